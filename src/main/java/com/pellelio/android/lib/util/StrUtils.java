/*
 * Small helpers: a one-button message dialog, a yyyy-MM-dd formatter for a year, month and day,
 * and builders for key=value& fragments that drop unset values.
 */
package com.pellelio.android.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StrUtils {

    public static void showDialog(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Back presses and outside taps don't dismiss the dialog. The OK listener is empty because
        // a positive button dismisses the dialog by itself.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static String getFormattedDate(int y, int m, int d) {
        String pattern = "yyyy-MM-dd";
        // Formats in the device's default locale and time zone.
        DateFormat df = new SimpleDateFormat(pattern);
        Calendar cal = Calendar.getInstance();
        // Calendar months count from 0, so m = 0 formats as 01 and m = 11 as 12. Out-of-range
        // values roll over, so d = 32 moves into the next month.
        cal.set(y, m, d);
        return df.format(cal.getTime());
    }

    public static String createHintStr(String key, String val) {
        String hint;
        // Fragments are meant to be concatenated. Key a with val b gives "a=b&", an empty val
        // gives "", and a null val throws.
        if (!val.equals("")) {
            hint = key + "=" + val + "&";
        } else {
            hint = "";
        }
        return hint;
    }

    public static String createHintInt(String key, Integer val) {
        String hint;
        // -1 marks an unset value and yields "". Any other number, zero included, gives
        // key=number&, and a null val throws on unboxing.
        if (-1 != val) {
            hint = key + "=" + val.toString() + "&";
        } else {
            hint = "";
        }
        return hint;
    }

}
