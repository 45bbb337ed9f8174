/*
 * Wires the menu's share item to a plain-text send intent. Its text is a prefix resource followed
 * by the package name, and the intent is built once, in the constructor.
 */
package com.pellelio.android.lib.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;

import com.pellelio.android.lib.R;

public class ShareMenuItem {
    private final String mPkgName;
    private ShareActionProvider mShareActionProvider = null;

    public ShareMenuItem(Menu menu, Activity activity, String pkgName) {
        MenuItem action_share = menu.findItem(R.id.action_share);
        // mPkgName must be set before getShareIntent runs below, because the share text reads it.
        mPkgName = pkgName;

        // If the item's provider is some other type, the cast throws. If the item has no provider,
        // this is null and setShareIntent does nothing.
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(action_share);
        setShareIntent(getShareIntent(activity));
    }

    private void setShareIntent(Intent shareIntent) {
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    /**
     * Each call builds a fresh intent but does not hand it to the provider, so calling it from
     * outside leaves the shared intent unchanged.
     */
    public Intent getShareIntent(Activity activity) {// an intent to share something
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.str_google_play_http_prefix) + mPkgName);
        shareIntent.setType("text/plain");
        return shareIntent;
    }
}
