package com.galvitor.admin.model;

/**
 * Base of the request bodies that the API reads as JSON.
 */
public abstract class AbstractInputObject {
}
