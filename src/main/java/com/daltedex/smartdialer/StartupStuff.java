package com.daltedex.smartdialer;

import android.app.Activity;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.commercial.AdsLocalStorageImpl;

/**
 * Start-up work the main screen does not wait for, run on a background thread once it is created:
 * ad files not used for a week are deleted.
 */
public class StartupStuff {

    public static void doInThreadAfterActivityCreate(Activity activity) {
        // Runs on an IO thread, so deleting files stays off the main thread; the activity is not
        // used.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdsLocalStorageImpl.clearAdData();
                AdsLocalStorageImpl.clearPrefetchAdData();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }
}
