// Stand-in for the platform's document database client (see README): scan estimates.
package com.galvitor.db.impl.scan;

import com.galvitor.db.scan.ScanStats;

public class ScanStatsImpl implements ScanStats {
  private final long rows;
  private final int partitions;
  private final int tablets;

  public ScanStatsImpl(long rows, int partitions, int tablets) {
    this.rows = rows;
    this.partitions = partitions;
    this.tablets = tablets;
  }

  @Override
  public long getEstimatedNumRows() {
    return rows;
  }

  @Override
  public int getPartitionCount() {
    return partitions;
  }

  public int getTabletCount() {
    return tablets;
  }
}
