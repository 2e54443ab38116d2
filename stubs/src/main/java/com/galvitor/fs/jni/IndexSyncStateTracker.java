// Stand-in for the platform's distributed file system client (see README): tells whether a table's indexes have caught up with a commit.
package com.galvitor.fs.jni;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The table that creates the tracker supplies the check and the wait it estimates between checks. */
public class IndexSyncStateTracker {
  private final BooleanSupplier synced;
  private final long estimatedWaitMs;

  public IndexSyncStateTracker(BooleanSupplier synced, long estimatedWaitMs) {
    this.synced = synced;
    this.estimatedWaitMs = estimatedWaitMs;
  }

  public boolean haveIndexesSynced() throws IOException {
    return synced.getAsBoolean();
  }

  public long getEstimatedWaitMs() {
    return estimatedWaitMs;
  }
}
