// Stand-in for the platform's document database client (see README): a secondary index of a table.
package com.galvitor.db.index;

import java.util.Collection;
import java.util.List;

public interface IndexDesc {
  enum NullOrdering { NullFirst, NullLast }

  String getIndexName();

  String getIndexFid();

  String getPrimaryTablePath();

  List<IndexFieldDesc> getIndexedFields();

  Collection<IndexFieldDesc> getIncludedFields();

  boolean isHashed();

  boolean isDisabled();
}
