// Stand-in for the maker's thread helper: runs a Runnable off the main thread.
package com.daltedex.dialer.base.baseutil.thread;

import android.os.Looper;

public class ThreadUtil {
    /** On the main thread the runnable goes to a background thread; on any other thread it runs right here. */
    public static void runInNonUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BackgroundExecutor.execute(runnable, BackgroundExecutor.ThreadType.IO);
        } else {
            runnable.run();
        }
    }
}
