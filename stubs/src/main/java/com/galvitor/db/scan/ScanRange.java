// Stand-in for the platform's document database client (see README): a key range of a table to scan.
package com.galvitor.db.scan;

import org.ojai.store.QueryCondition;

public interface ScanRange {
  QueryCondition getCondition();

  String[] getLocations();
}
