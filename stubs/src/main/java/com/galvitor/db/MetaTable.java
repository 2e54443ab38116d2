// Stand-in for the platform's document database client (see README): the table's scan ranges and statistics.
package com.galvitor.db;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import com.galvitor.db.scan.ScanRange;
import com.galvitor.db.scan.ScanStats;
import org.ojai.store.QueryCondition;

public interface MetaTable extends Closeable {
  List<ScanRange> getScanRanges() throws IOException;

  List<ScanRange> getScanRanges(QueryCondition condition);

  ScanStats getScanStats() throws IOException;

  ScanStats getScanStats(QueryCondition condition) throws IOException;

  @Override
  void close();
}
