/*
 * Concrete resource whose add, delete, put and update do nothing and whose unique id is always
 * null.
 */
package com.galvitor.admin.model;

import java.io.Serializable;

/**
 * Simple resource.
 */
public class SimpleResource extends Resource {

	@Override
	public void add() {
	}

	@Override
	public void delete() {
	}

	@Override
	public Resource put() {
		return this;
	}

	@Override
	public void update() {
	}

	@Override
	public Serializable getUniqueId() {
		// A null id makes each instance equal only to itself under the inherited equals.
		return null;
	}
}
