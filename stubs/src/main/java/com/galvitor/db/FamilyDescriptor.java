// Stand-in for the platform's document database client (see README): a column family (a field path of the table kept apart).
package com.galvitor.db;

import org.ojai.FieldPath;

public class FamilyDescriptor {
  public enum Compression { None, LZ4, LZF, ZLIB }

  private String name;
  private FieldPath jsonFieldPath;
  private long ttl = 0;
  private boolean inMemory = false;
  private Compression compression = Compression.LZ4;

  public FamilyDescriptor(String name, FieldPath jsonFieldPath) {
    this.name = name;
    this.jsonFieldPath = jsonFieldPath;
  }

  public String getName() {
    return name;
  }

  public FieldPath getJsonFieldPath() {
    return jsonFieldPath;
  }

  public long getTTL() {
    return ttl;
  }

  public FamilyDescriptor setTTL(long ttl) {
    this.ttl = ttl;
    return this;
  }

  public boolean isInMemory() {
    return inMemory;
  }

  public FamilyDescriptor setInMemory(boolean inMemory) {
    this.inMemory = inMemory;
    return this;
  }

  public Compression getCompression() {
    return compression;
  }

  public FamilyDescriptor setCompression(Compression compression) {
    this.compression = compression;
    return this;
  }
}
