/*
 * Sends log lines to android.util.Log under one shared tag set by init.
 */
package com.pellelio.android.lib.util;

import android.util.Log;

public class MyLog {
    /**
     * This is empty until init is called, and the value then applies to every later call from any
     * class.
     */
    static String sPrefix = "";

    public static void init(String prefix) {
        sPrefix = prefix;
    }

    public static void i(String msg) {
        Log.i(sPrefix, msg);
    }

    /**
     * The tag argument goes into the message, not the Log tag: init("App") followed by e("Net",
     * "boom") logs tag App with message "Net: boom".
     */
    public static void i(String tag, String msg) {
        Log.i(sPrefix, tag + ": " + msg);
    }

    public static void e(String msg) {
        Log.e(sPrefix, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(sPrefix, tag + ": " + msg);
    }
}
