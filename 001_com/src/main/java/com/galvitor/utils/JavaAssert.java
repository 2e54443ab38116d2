package com.galvitor.utils;

/**
 * Reports whether the JVM has assertions enabled.
 */
public class JavaAssert {
  private static final boolean isEnabled;

  static {
    boolean b = false;
    try {
      // This throws only when assertions are enabled for this class, so the static initializer
      // records the setting once, at class load.
      assert false;
    } catch (AssertionError ae) {
      b = true;
    }
    isEnabled = b;
  }

  /**
   * Private constructor since there is no need to generate objects of this class.
   */
  private JavaAssert() { }

  /**
   * Tells whether assertions are enabled in this JVM.
   * @return if the VM has asserts enabled
   */
  public static boolean isEnabled() {
    return isEnabled;
  }
}
