// Stand-in for the platform's document database client (see README): one tablet of a table (the stand-in keeps one per table).
package com.galvitor.db;

import org.ojai.store.QueryCondition;

public interface TabletInfo {
  QueryCondition getCondition();

  String[] getLocations();
}
