/*
 * Lazily builds one fixed pool of three threads that every caller shares, wrapped in a proxy that
 * only forwards runnables to it. Tasks beyond three wait in the pool's queue.
 */
package com.cyjh.feedback.lib.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's thread pools for background work.
 */
public class ThreadPoolProxyFactory {
    private static ThreadPoolProxy sNormalThreadPool;

    /**
     * synchronized so two first calls can't each build a pool.
     */
    public static synchronized ThreadPoolProxy getNormalThreadPool() {
        if (sNormalThreadPool == null) {
            sNormalThreadPool = new ThreadPoolProxy(Executors.newFixedThreadPool(3));
        }
        return sNormalThreadPool;
    }

    public static class ThreadPoolProxy {
        private final ExecutorService mExecutor;

        private ThreadPoolProxy(ExecutorService executor) {
            mExecutor = executor;
        }

        public void executeRunnable(Runnable runnable) {
            mExecutor.execute(runnable);
        }
    }
}
