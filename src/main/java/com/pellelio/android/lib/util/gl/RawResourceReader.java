/*
 * Reads a raw resource as text, line by line, and returns it as one string, or null if a read
 * fails.
 */
package com.pellelio.android.lib.util.gl;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {

    public static String readTextFileFromRawResource(final Context context, final int resourceId) {
        final InputStream inputStream = context.getResources().openRawResource(resourceId);
        // Bytes are decoded with the platform default charset.
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String nextLine;
        final StringBuilder body = new StringBuilder();

        try {
            // readLine drops each line ending and '\n' is put back after every line, so "a\r\nb"
            // comes back as "a\nb\n", with a newline added to the last line too.
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                // Closing the buffered reader also closes the stream under it. A failed close is
                // ignored, and this block runs even when null is returned.
                bufferedReader.close();
            } catch (IOException e) {
            }
        }

        return body.toString();
    }

}
