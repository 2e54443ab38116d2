/*
 * Empty common parent for the metering output classes in this package.
 */
package com.galvitor.admin.model.metering;

public class OutputBase {
}
