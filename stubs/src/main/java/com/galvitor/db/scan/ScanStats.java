// Stand-in for the platform's document database client (see README): estimates for a scan.
package com.galvitor.db.scan;

public interface ScanStats {
  long getEstimatedNumRows();

  int getPartitionCount();
}
