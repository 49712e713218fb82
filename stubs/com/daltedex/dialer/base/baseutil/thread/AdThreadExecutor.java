// Stand-in for the maker's ad-work executor: runs the ad code's tasks one at a time, in order, on one background thread.
package com.daltedex.dialer.base.baseutil.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdThreadExecutor {
    private static final ExecutorService EXECUTOR =
            Executors.newSingleThreadExecutor(BackgroundExecutor.daemonThreads("AdThreadExecutor"));

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
