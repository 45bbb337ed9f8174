package com.pellelio.android.lib.util;

import android.app.Activity;

public class SystemUtils {
    /**
     * True on a tablet-wide screen: the smallest width is 600 dp or more.
     */
    public static boolean isWideScreen(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
