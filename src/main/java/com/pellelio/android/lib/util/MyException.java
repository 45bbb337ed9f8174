/*
 * Constructing the exception also logs its tag and message through MyLog at error level.
 */
package com.pellelio.android.lib.util;

public class MyException extends Exception {
    public MyException(String tag, String msg) {
        super(msg);
        MyLog.e(tag, msg);
    }
}
