// Stand-in for the platform's document database client (see README): a table's settings and column families.
package com.galvitor.db;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.fs.Path;

public class TableDescriptor {
  private Path path;
  private boolean autoSplit = true;
  private boolean bulkLoad = false;
  private long splitSize = 4096;
  private final List<FamilyDescriptor> families = new ArrayList<>();

  public TableDescriptor(Path path) {
    this.path = path;
  }

  public Path getPath() {
    return path;
  }

  public boolean isAutoSplit() {
    return autoSplit;
  }

  public TableDescriptor setAutoSplit(boolean autoSplit) {
    this.autoSplit = autoSplit;
    return this;
  }

  public boolean isBulkLoad() {
    return bulkLoad;
  }

  public TableDescriptor setBulkLoad(boolean bulkLoad) {
    this.bulkLoad = bulkLoad;
    return this;
  }

  public long getSplitSize() {
    return splitSize;
  }

  public TableDescriptor setSplitSize(long splitSize) {
    this.splitSize = splitSize;
    return this;
  }

  public List<FamilyDescriptor> getFamilies() {
    return families;
  }

  public FamilyDescriptor getFamily(String name) {
    for (FamilyDescriptor family : families) {
      if (family.getName().equals(name)) {
        return family;
      }
    }
    return null;
  }

  public TableDescriptor addFamily(FamilyDescriptor family) {
    families.add(family);
    return this;
  }
}
