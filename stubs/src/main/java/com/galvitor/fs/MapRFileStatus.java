// Stand-in for the platform's distributed file system client (see README): a file status that also tells a table.
package com.galvitor.fs;

import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.permission.FsPermission;

/** A table (a folder holding the .dbtable marker) is neither a directory nor a plain file. */
public class MapRFileStatus extends FileStatus {
  private static final long serialVersionUID = 1L;
  private static final long BLOCK_SIZE = 256L << 20;

  private final boolean table;

  public MapRFileStatus(long length, boolean isDirectory, long modificationTime, long accessTime,
                        FsPermission permission, String owner, String group, Path path, boolean table) {
    super(length, isDirectory, 1, BLOCK_SIZE, modificationTime, accessTime, permission, owner, group, path);
    this.table = table;
  }

  public boolean isTable() {
    return table;
  }
}
