/*
 * Static wrappers over android.util.Log for the verbose, debug, info, warning and error levels,
 * each with and without a throwable. Every wrapper passes the message through String.valueOf, so a
 * null message is logged as the text "null" instead of being handed to Log as null.
 */
package com.alvorix.lanvilin.core;

import android.util.Log;

/**
 * App log: the android.util.Log levels under the caller's tag.
 */
public final class LOG {

    /**
     * The private constructor blocks instantiation, since the class holds only static methods.
     */
    private LOG() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable tr) {
        Log.v(tag, String.valueOf(msg), tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
