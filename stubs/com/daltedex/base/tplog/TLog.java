// Stand-in for the maker's logging library: writes the app's log lines to android.util.Log, with String.format arguments.
package com.daltedex.base.tplog;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

public class TLog {
    private static volatile Config sConfig = new Config();

    /**
     * The settings given to {@link #initialize}. Only the console ones act: lines below the console level are dropped,
     * and a unified tag puts every line under that one tag with the caller's tag in front of the message. Nothing is
     * written to a file, so the file settings, the console minimum and the tiny-format flags are taken and not used.
     */
    public static class Config {
        private int consoleLogLevel = Log.VERBOSE;
        private String consoleUnifiedTag;

        public Config setConsoleLogLevel(int level) {
            consoleLogLevel = level;
            return this;
        }

        public Config setConsoleUnifiedTag(String tag) {
            consoleUnifiedTag = tag;
            return this;
        }

        public Config setConsoleLogLevelMin(int level) {
            return this;
        }

        public Config setFileLogLevel(int level) {
            return this;
        }

        public Config setFileLogLevelMin(int level) {
            return this;
        }

        public Config setFileMaxSize(long size) {
            return this;
        }

        public Config setEnableTinyFormat(int flags) {
            return this;
        }

        public Config setFilePath(String path) {
            return this;
        }
    }

    public static Config createConfig() {
        return new Config();
    }

    public static void initialize(Context context, Config config) {
        if (config != null) sConfig = config;
    }

    public static void d(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format, args);
    }

    public static void d(Class<?> tag, String format, Object... args) {
        log(Log.DEBUG, tag.getSimpleName(), format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(Log.INFO, tag, format, args);
    }

    public static void i(Class<?> tag, String format, Object... args) {
        log(Log.INFO, tag.getSimpleName(), format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(Log.WARN, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format, args);
    }

    public static void printStackTrace(Throwable throwable) {
        if (throwable != null) log(Log.WARN, "TLog", Log.getStackTraceString(throwable));
    }

    private static void log(int priority, String tag, String format, Object... args) {
        Config config = sConfig;
        if (priority < config.consoleLogLevel) return;
        String message = String.valueOf(format);
        if (format != null && args != null && args.length > 0) {
            try {
                message = String.format(Locale.US, format, args);
            } catch (IllegalFormatException e) {
                message = format + " " + Arrays.toString(args);
            }
        }
        String unifiedTag = config.consoleUnifiedTag;
        if (unifiedTag != null && !unifiedTag.isEmpty()) {
            Log.println(priority, unifiedTag, "[" + tag + "] " + message);
        } else {
            Log.println(priority, String.valueOf(tag), message);
        }
    }
}
