/*
 * Static logging front end whose state is set by init and shared by all callers without locking.
 * Every level method funnels into printLog, which checks that init ran, appends a LogEntry to a
 * bounded in-memory history, notifies the listener, and only then, if enabled, writes to logcat in
 * pieces of at most 4000 chars. History and listener calls happen even when output is disabled.
 */
package app.util;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.LinkedList;

/**
 * 应用日志工具类
 */
public final class Logger {
    private static boolean enabled;
    private static int historyLimit;
    private static String tag;
    private static LoggerBuilder config = null;
    private static LogListener listener = null;
    /**
     * The same list is handed out by getHistory, so callers see later additions and removals.
     */
    private static LinkedList<LogEntry> history = new LinkedList<>();

    /**
     * Calling init again replaces the settings but keeps the history; since printLog removes at
     * most one entry per call, lowering the limit from 20 to 5 leaves the history at 20 entries.
     */
    public static void init(@NonNull LoggerBuilder builder) {
        config = builder;
        tag = builder.tag;
        historyLimit = builder.historyLimit;
        enabled = builder.enabled;
    }

    /**
     * Log HANDLER 参数<br/>
     * tag:使用默认的<br/>
     * level:Log.INFO
     *
     * @param msg msg
     */
    public static void info(Object msg) {
        printLog(tag, msg, Log.INFO);
    }

    public static void infoWithTag(String tag, Object msg) {
        printLog(tag, msg, Log.INFO);
    }

    public static void debug(Object msg) {
        printLog(tag, msg, Log.DEBUG);
    }

    public static void debugWithTag(String tag, Object msg) {
        printLog(tag, msg, Log.DEBUG);
    }

    public static void warn(Object msg) {
        printLog(tag, msg, Log.WARN);
    }

    public static void warnWithTag(String tag, Object msg) {
        printLog(tag, msg, Log.WARN);
    }

    public static void error(Object msg) {
        printLog(tag, msg, Log.ERROR);
    }

    public static void errorWithTag(String tag, Object msg) {
        printLog(tag, msg, Log.ERROR);
    }

    private static void printLog(String tag, Object msg, int level) {
        if (config == null) {
            throw new NullPointerException("LogUitl Builder is null ! ");
        }

        // This checks the configured default tag, even for the WithTag variants.
        if (Logger.tag == null || Logger.tag.isEmpty()) {
            throw new IllegalStateException("tag cant not be null or empty ! ");
        }

        // One entry is dropped before the add, so history peaks at historyLimit. With the
        // default of 20, it holds 20.
        if (history.size() >= historyLimit) {
            history.removeFirst();
        }

        // 防止规则:如果参数是字符串,String.valueOf返回的字符串和参数对象是同一个对象
        final String message = String.valueOf(msg);
        final LogEntry entry = new LogEntry(level, message);

        history.addLast(entry);

        // The listener runs synchronously on the logging thread, after the entry is already in
        // history.
        if (listener != null) {
            // noinspection ConstantConditions
            listener.onLog(entry);
        }

        if (enabled) {
            // android平台过长的log信息无法完整输出，所以让他分段打印
            int strLength = message.length();
            int start = 0;
            int end = 4000;
            // Example: 9000 chars print as [0,4000), [4000,8000) and [8000,9000); a message of
            // exactly 4000 takes the else branch and prints once.
            if (strLength > 4000) {
                for (int i = 0; i < strLength; i += 4000) {
                    if (i + 4000 < strLength) {
                        Log.println(level, tag, message.substring(start, end));
                    } else {
                        Log.println(level, tag, message.substring(start, strLength));
                    }
                    start += 4000;
                    end += 4000;
                }
            } else {
                Log.println(level, tag, message);
            }
        }
    }

    public static void setListener(LogListener listener) {
        Logger.listener = listener;
    }

    public static LinkedList<LogEntry> getHistory() {
        return history;
    }

    /**
     * Defaults: enabled, tag "Logger", history of 20; init reads these package-private fields
     * directly.
     */
    public static final class LoggerBuilder {
        boolean enabled = true;
        String tag = Logger.class.getSimpleName();
        int historyLimit = 20;

        public LoggerBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public LoggerBuilder setTag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Must be at least 1: the annotation is only a lint hint, and with 0 the first log call
         * reaches removeFirst on an empty list, which throws NoSuchElementException.
         */
        public LoggerBuilder setHistoryLimit(@IntRange(from = 1) int historyLimit) {
            this.historyLimit = historyLimit;
            return this;
        }
    }

    public interface LogListener {
        void onLog(LogEntry entry);
    }

    public static class LogEntry {
        private final int level;
        private final String message;

        LogEntry(int level, String message) {
            this.level = level;
            this.message = message;
        }

        public int getLevel() {
            return this.level;
        }

        public String getMessage() {
            return this.message;
        }
    }
}
