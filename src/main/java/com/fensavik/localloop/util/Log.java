/*
 * Forwards error and debug messages to the Android log while the DEBUG constant is true; setting
 * it to false silences both methods.
 */
package com.fensavik.localloop.util;

/**
 * 日志
 */
public class Log {
    private static final boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG) android.util.Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) android.util.Log.d(tag, msg);
    }
}
