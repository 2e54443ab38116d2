package com.galvitor.utils;

import java.util.AbstractMap;

/**
 * This is a generic Key-Value tuple object class.
 */
public class Pair<K, V> extends AbstractMap.SimpleEntry<K, V> {
  /**
   * Kept fixed because SimpleEntry is Serializable. Changing it stops previously serialized pairs
   * from being read.
   */
  private static final long serialVersionUID = 2806400744677649875L;

  /**
   * The pair constructor, creating an object consisting of the key key and value value.
   * @param key
   * @param value
   */
  public Pair(final K key, final V value) {
    // equals and hashCode come from SimpleEntry and compare both key and value.
    super(key, value);
  }

  /**
   * Returns the first value of the pair.  This is basically the Key.
   * @return the key
   */
  public K getFirst() {
    return this.getKey();
  }

  /**
   * Returns the second value of the pair.  This is basically the value.
   * @return
   */
  public V getSecond() {
    return this.getValue();
  }
}
