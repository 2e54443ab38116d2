// Stand-in for the platform's document database client (see README): a secondary index of a table.
package com.galvitor.db.index;

import java.util.Collection;
import java.util.List;

import com.galvitor.fs.proto.Dbserver;

public interface IndexDesc {
  enum NullOrdering { NullFirst, NullLast }

  String getIndexName();

  String getIndexFid();

  String getPrimaryTablePath();

  List<IndexFieldDesc> getIndexedFields();

  Collection<IndexFieldDesc> getIncludedFields();

  boolean isHashed();

  boolean isDisabled();

  /** The server's record of the index (its row layout version). */
  Dbserver.SIndexInfo getIndexInfo();
}
