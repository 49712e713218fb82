/*
 * Keeps a process-wide record of named start-up timestamps and writes each event to the log tagged
 * with one launch id. All state is static; the timestamp map is only touched inside synchronized
 * methods, which share the class lock.
 */
package com.daltedex.smartdialer.performance;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Start-up timings (named timestamps), foreground and background changes and memory use, written
 * to the log under one id per launch.
 */
public class PerformanceMonitor {
    private static final String TAG = "PerformanceMonitor";
    /**
     * Made once when the class loads, so every log line from one process carries the same id.
     */
    private static final String LAUNCH_ID = UUID.randomUUID().toString();
    private static final Map<String, Long> sTimestamps = new HashMap<>();

    public static String getLaunchId() {
        return LAUNCH_ID;
    }

    public static synchronized void clearPageEnterTimestamp() {
        sTimestamps.clear();
    }

    public static synchronized void recordTimestamp(String name, long timeMillis) {
        // A second record under the same name replaces the first in the map; the log still keeps
        // both lines.
        sTimestamps.put(name, timeMillis);
        TLog.i(TAG, "launch=[%s] %s=[%d]", LAUNCH_ID, name, timeMillis);
    }

    public static void onAppForeground() {
        TLog.i(TAG, "launch=[%s] foreground", LAUNCH_ID);
    }

    public static void onAppBackground() {
        TLog.i(TAG, "launch=[%s] background", LAUNCH_ID);
    }

    /**
     * Logs the memory the app uses, delayMillis from now.
     */
    public static void monitorMemoryUsage(final String scene, long delayMillis) {
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                // Java heap in use, in KB with integer division: total 50331648 bytes with
                // 16777216 free gives 32768.
                TLog.i(TAG, "launch=[%s] memory %s: used=[%d]KB", LAUNCH_ID, scene,
                        (runtime.totalMemory() - runtime.freeMemory()) / 1024);
            }
        }, delayMillis);
    }
}
