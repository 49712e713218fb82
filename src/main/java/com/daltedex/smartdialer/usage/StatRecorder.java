package com.daltedex.smartdialer.usage;

import java.util.Map;

/**
 * The app's stat calls, handed on to the base library's recorder.
 */
public class StatRecorder {

    public static void record(String path, Map<String, Object> values) {
        com.daltedex.dialer.base.stat.StatRecorder.record(path, values);
    }

    public static void record(String path, String key, Object value) {
        com.daltedex.dialer.base.stat.StatRecorder.record(path, key, value);
    }

    public static void recordCustomEvent(String event, Map<String, Object> values) {
        // The event name is used as the record's path.
        com.daltedex.dialer.base.stat.StatRecorder.record(event, values);
    }

    public static void recordActive(String path, String key, String value) {
        // Goes through the same call as record, with nothing marking the value as active.
        com.daltedex.dialer.base.stat.StatRecorder.record(path, key, value);
    }

    /** Records are written at once, so there is nothing queued to send. */
    public static void realTimeSend() {
    }
}
