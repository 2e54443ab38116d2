/*
 * Reads typed option values, treating a missing options document, a missing field and an explicit
 * null all as absent.
 */
package com.galvitor.ojai.store.impl;

import org.ojai.Document;
import org.ojai.Value;

/** The options a store was opened with; a missing option gives the caller's default. */
public class OjaiOptions {
  private final Document options;

  public OjaiOptions(Document options) {
    this.options = options;
  }

  public Value getValue(String name) {
    return options == null ? null : options.getValue(name);
  }

  public boolean getBoolean(String name, boolean defaultValue) {
    Value value = getValue(name);
    if (value == null || value.getType() == Value.Type.NULL) {
      return defaultValue;
    }
    // String values are parsed with Boolean.parseBoolean, so only "true" in any letter case gives
    // true; "yes" or "1" give false, not the default.
    if (value.getType() == Value.Type.STRING) {
      return Boolean.parseBoolean(value.getString());
    }
    return value.getBoolean();
  }

  public Boolean getBooleanObj(String name) {
    Value value = getValue(name);
    // A present value goes through getBoolean, so the false passed there is never returned as a
    // default.
    return value == null || value.getType() == Value.Type.NULL ? null : getBoolean(name, false);
  }

  public String getString(String name) {
    Value value = getValue(name);
    return value == null || value.getType() == Value.Type.NULL ? null : String.valueOf(value.getObject());
  }
}
