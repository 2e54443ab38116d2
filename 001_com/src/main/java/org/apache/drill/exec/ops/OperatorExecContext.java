package org.apache.drill.exec.ops;

import io.netty.buffer.DrillBuf;

import org.apache.drill.exec.memory.BufferAllocator;
import org.apache.drill.exec.testing.ExecutionControls;

/**
 * An operator-specific execution context.
 */

public interface OperatorExecContext {
  /**
   * Replace the existing memory buffers for Drill to manage.
   *
   * @param currentBuf
   * @param newSize
   * @return the input buffer if Drill owns it (and thus will release it) else
   * returns the new buffer.
   */
  DrillBuf replace(DrillBuf currentBuf, int newSize);

  /**
   * Managed buffer that will be released when the fragment context completes.
   */
  DrillBuf getManagedBuffer();

  /**
   * Managed buffer that will be released when the fragment context completes.
   */
  DrillBuf getManagedBuffer(int size);

  /**
   * Get the buffer allocator.
   *
   * @return buffer allocator
   */
  BufferAllocator getAllocator();

  /**
   * Interface for injecting controlled exceptions and pauses.
   */

  ExecutionControls getExecutionControls();

  /**
   * Get the stats writer to write stats for the operator
   * this context is created for.
   * @return stats writer
   */
  OperatorStatReceiver getStatsWriter();

  /**
   * No checked exception is declared, so implementations cannot propagate checked exceptions such
   * as IOException when releasing resources here.
   */
  void close();
}
