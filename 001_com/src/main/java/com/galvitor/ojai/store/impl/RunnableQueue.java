package com.galvitor.ojai.store.impl;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used to run Runnables in an ExecutorService in order of submission and
 * with only one runnable running in a thread at a time.
 */
public class RunnableQueue {

    private static final Logger logger = LoggerFactory.getLogger(RunnableQueue.class);

    private final LinkedList<Runnable> queue = new LinkedList<Runnable>();
    private boolean running;
    private Thread currentThread;
    private boolean terminated;
    private final ExecutorService executorService;
    private final int id;

    public RunnableQueue(ExecutorService executorService, int id) {
        this.executorService = executorService;
        this.id = id;
    }

    /**
     * Drains the queue on one pooled thread and exits once it is empty or terminated.
     */
    private class QueueRunner implements Runnable {

        @Override
        public void run() {

            logger.debug("QueueRunner[{}] starting", id);

            out:
            while (true) {
                Runnable runnable;
                synchronized (RunnableQueue.this) {
                    // Clearing running under the lock lets the next execute() start a fresh
                    // runner, so two runners never run together.
                    if (terminated || queue.size() == 0) {
                        running = false;
                        currentThread = null;
                        // Clears any interrupt set by terminate() so it does not leak to the
                        // pooled thread's next task.
                        Thread.interrupted();
                        break out;
                    }

                    runnable = queue.remove();
                    currentThread = Thread.currentThread();
                }

                logger.debug("QueueRunner[{}] running {}", id, runnable.getClass());
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    logger.error("QueueRunner[{}] runnable {} threw", id, runnable.getClass(), e);
                }
                logger.debug("QueueRunner[{}] finished {}", id, runnable.getClass());
            }

            logger.debug("QueueRunner[{}] ended", id);
        }
    }

    /**
     * @param runnable To be run asynchronously in first in, first out order.
     */
    public synchronized void execute(Runnable runnable) {
        // Runnables submitted after terminate() are silently dropped.
        if (!terminated) {
            queue.add(runnable);
            if (!running) {
                running = true;
                logger.debug("RunnableQueue[{}] executing new QueueRunner()", id);
                executorService.execute(new QueueRunner());
            }
        }
    }

    /**
     * May be called to interrupt the current runnable and cause the queue to exit
     * as soon as possible.
     */
    public synchronized void terminate() {
        if (!terminated) {
            if (running && currentThread != null) {
                // Only the runnable in progress is interrupted; ones still queued are skipped by
                // the runner.
                currentThread.interrupt();
            }
            terminated = true;
        }
    }
}
