// Stand-in for the platform's distributed file system client (see README): the attributes of a table, read from its .dbtable marker.
package com.galvitor.fs.tables;

public class TableProperties {
  private final TableAttr attr;

  public TableProperties(TableAttr attr) {
    this.attr = attr;
  }

  public TableAttr getAttr() {
    return attr;
  }

  /** json: a document (JSON) table rather than a binary one; isMarlinTable: a stream. */
  public static class TableAttr {
    private final boolean json;
    private final boolean isMarlinTable;

    public TableAttr(boolean json, boolean isMarlinTable) {
      this.json = json;
      this.isMarlinTable = isMarlinTable;
    }

    public boolean getJson() {
      return json;
    }

    public boolean getIsMarlinTable() {
      return isMarlinTable;
    }
  }
}
