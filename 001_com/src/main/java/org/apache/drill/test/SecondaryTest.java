package org.apache.drill.test;

/**
 * Marker interface added to allow JUnit category-based test
 * selection.
 */

public interface SecondaryTest {}
