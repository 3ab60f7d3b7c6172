// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.game.sdk.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs each task on a pooled thread, so a task that waits does not hold up the others. */
public class GCExecutor {

    private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "GCExecutor");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
