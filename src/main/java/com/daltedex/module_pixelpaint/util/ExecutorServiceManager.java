package com.daltedex.module_pixelpaint.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The module's shared pool for background work (copying and unzipping materials and the like).
 * Note that submit() keeps a task's exception in its Future: a failing Runnable fails silently.
 */
public class ExecutorServiceManager {
    /**
     * volatile makes the double-checked locking in getIns() publish a fully built instance.
     */
    private static volatile ExecutorServiceManager sInstance;

    /**
     * A cached pool has no thread limit: each concurrent task gets a thread, and idle threads end
     * after 60 s.
     */
    private final ExecutorService mExecutorService = Executors.newCachedThreadPool();

    private ExecutorServiceManager() {
    }

    public static ExecutorServiceManager getIns() {
        if (sInstance == null) {
            synchronized (ExecutorServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new ExecutorServiceManager();
                }
            }
        }
        return sInstance;
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }
}
