// Stand-in for part of the ad SDK's common library that the project does not hold.
package com.oppo.cmn.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPoolUtil {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ThreadPoolUtil");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
