// Stand-in for the platform's document database client (see README): one field of a secondary index.
package com.galvitor.db.index;

import org.ojai.FieldPath;

public interface IndexFieldDesc {
  enum Order { Asc, Desc, None }

  FieldPath getFieldPath();

  Order getSortOrder();

  boolean isFunctional();
}
