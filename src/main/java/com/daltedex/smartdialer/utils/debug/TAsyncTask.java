package com.daltedex.smartdialer.utils.debug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A task whose doInBackground runs on one of the app's background threads.
 */
public abstract class TAsyncTask {
    private static ExecutorService sExecutor;

    /**
     * Makes the background threads (execute makes them too when it comes first).
     */
    public static synchronized void init() {
        if (sExecutor == null) {
            // Cached pool: idle threads are reused, and new ones are made with no upper limit.
            sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "TAsyncTask");
                    // Daemon threads do not keep the process alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    protected abstract Object doInBackground(Object[] params);

    public void execute(final Object... params) {
        init();
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The return value is ignored.
                doInBackground(params);
            }
        });
    }
}
