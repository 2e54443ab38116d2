package com.galvitor.utils;

import java.util.Collection;

/**
 * Helpers for converting collections of boxed numbers into primitive arrays.
 */
public class Collections {
  /**
   * Converts a Collection of Integers into an int[].
   * If input collection is empty, the result is an empty array.
   * @param collection
   * @return
   */
  public static int[] toIntArray(final Collection<Integer> collection) {
    int i = 0;
    int[] array = new int[collection.size()];
    // Array order follows the collection's iteration order. A null element throws
    // NullPointerException on unboxing.
    for (int item : collection) {
      array[i++] = item;
    }
    return array;
  }

  /**
   * Converts a Collection of Long into an long[].
   * If input collection is empty, the result is an empty array.
   * @param collection
   * @return
   */
  public static long[] toLongArray(final Collection<Long> collection) {
    int i = 0;
    long[] array = new long[collection.size()];
    // Same rules as toIntArray: iteration order is kept, and null elements fail on unboxing.
    for (long item : collection) {
      array[i++] = item;
    }
    return array;
  }
}
