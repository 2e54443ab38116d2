// Stand-in for the platform's document database client (see README): what a checking tool's workers
// report a difference to, and ask whether to stop.
package com.galvitor.db.mapreduce.tools.impl;

public interface FailureTracker {
  void notifyMismatch();

  boolean shouldExit();
}
