/*
 * Opens a package's store page. It first tries a view intent on a URI built from one string
 * resource, then falls back to a second resource's URI if nothing handles the first.
 */
package com.pellelio.android.lib.ui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import com.pellelio.android.lib.R;

public class GooglePlayMenuItem {
    public GooglePlayMenuItem(Menu menu) {
    }

    /**
     * Google Play アプリを開く / http:// をフォールバック
     *
     * @param activity アプリケーションアクティビティ
     * @param pkgName  パッケージ名
     */
    public boolean onOptionsItemSelected(Activity activity, String pkgName) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // The URI is the resource prefix followed directly by pkgName, with no separator or
        // encoding added.
        sendIntent.setData(
                Uri.parse(
                        activity.getString(R.string.str_google_play_market_prefix) + pkgName));

        try {
            activity.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            // The same intent object is reused with only its data replaced, so the action stays
            // ACTION_VIEW.
            sendIntent.setData(
                    Uri.parse(
                            activity.getString(R.string.str_google_play_http_prefix) + pkgName));

            // If neither URI finds a handler, the error is swallowed and the user sees nothing.
            try {
                activity.startActivity(sendIntent);
            } catch (ActivityNotFoundException e2) {
                // pass
            }
        }

        // The result is true whether or not an activity started.
        return true;
    }
}
