/*
 * Robolectric tests that drive the options menu through AppDriver, as a player would. Each test
 * starts a fresh activity, picks a menu item through the shadow activity, lets the main looper
 * run, and then checks one of these: the stored locale, progress after a reset, the intent that is
 * started, the share intent, the banner fragment, or back navigation. Progress and the chosen
 * language outlive one AppDriver, so later starts in a test see what earlier ones stored.
 */
package com.pellelio.android.lib.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.pellelio.android.lib.R;
import com.pellelio.android.speedcount.AppDriver;
import com.pellelio.android.speedcount.cfg.GameManager;
import com.pellelio.android.speedcount.ui.app.AdFragment;
import com.pellelio.android.speedcount.ui.app.LevelSelectFragment;
import com.pellelio.android.speedcount.ui.app.ScreenInstructionsFragment;
import com.pellelio.android.speedcount.ui.app.ScreenSelectFragment;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    private static final String WEB_ADDRESS = "https://play.google.com/store/apps/details?id=com.pellelio.android.free";

    /**
     * Clicks the item as if it were chosen from the menu, then idles the main looper, so that
     * posted work such as recreating the activity has run before the caller asserts.
     */
    private static void select(AppDriver app, int itemId) {
        shadowOf(app.activity).clickMenuItem(itemId);
        app.idle();
    }

    @Test
    public void aLanguageIsStoredAppliedAndKeptAfterANewStart() {
        AppDriver app = new AppDriver();
        select(app, R.id.menu_action_locale_de);

        // Picking German changes both the JVM default locale and the activity's resource
        // configuration, and the activity is destroyed so that it can be rebuilt in the new
        // language.
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", app.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(app.activity.isDestroyed()); // recreated

        // Setting the default back to US first means the "de" seen after the next start can only
        // come from the stored choice.
        Locale.setDefault(Locale.US);
        AppDriver next = new AppDriver();
        assertEquals("de", Locale.getDefault().getLanguage());
        // Choosing the language that is already in use leaves the activity alive, with no
        // recreation.
        select(next, R.id.menu_action_locale_de);
        assertFalse(next.activity.isDestroyed());
    }

    @Test
    public void resetAsksThenClearsProgressAndLanguage() {
        AppDriver app = new AppDriver();
        select(app, R.id.menu_action_locale_fr);
        // The first activity was destroyed by the locale change, so a new start is needed. This
        // one runs with French stored.
        app = new AppDriver();
        // Stars screens 0, 1 and 2 of level 0, which opens level 1, so the reset checks can watch
        // isLevelLocked(1).
        AppDriver.star(0, 0, 1, 2);

        select(app, R.id.action_reset);
        // The negative button cancels the reset: the activity survives and level 1 stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        app.idle();
        assertFalse(app.activity.isDestroyed());
        assertFalse(GameManager.getInstance().isLevelLocked(1));

        select(app, R.id.action_reset);
        // The positive button confirms the reset: the activity is rebuilt, level 1 is locked
        // again, and the stored French gives way to English.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.idle();
        assertTrue(app.activity.isDestroyed());
        assertTrue(GameManager.getInstance().isLevelLocked(1));
        assertEquals("en", Locale.getDefault().getLanguage());
    }

    @Test
    public void checkForUpdatesOpensTheStoreOrElseItsWebPage() {
        AppDriver app = new AppDriver();
        select(app, R.id.action_check_for_updates);
        // Under default Robolectric settings any intent starts, so the first attempt, the store
        // app's market scheme address, is what gets recorded.
        assertEquals("market://details?id=com.pellelio.android.free",
                shadowOf(app.activity).getNextStartedActivity().getDataString());

        // Where no app takes the store's address, a browser takes the web address.
        shadowOf(app.activity.getApplication()).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(app.activity.getPackageManager());
        // Registers a browser activity whose filter takes ACTION_VIEW on https in the default
        // category, so only the web address can now resolve.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
        select(app, R.id.action_check_for_updates);
        assertEquals(WEB_ADDRESS, shadowOf(app.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersTheAppsWebAddressAsText() {
        AppDriver app = new AppDriver();
        // The share item is looked up on the support toolbar, and its action provider must be a
        // ShareActionProvider.
        Toolbar bar = (Toolbar) app.activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertTrue(MenuItemCompat.getActionProvider(bar.getMenu().findItem(R.id.action_share))
                instanceof ShareActionProvider);

        Intent share = app.activity.getShareIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(WEB_ADDRESS, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theBannerIsPlacedAtStartAndOnlyOnceWhenTheActivityIsRebuilt() {
        AppDriver app = new AppDriver();
        // At start the banner container already holds an AdFragment.
        assertTrue(app.activity.getSupportFragmentManager().findFragmentById(
                com.pellelio.android.free.R.id.adFragmentLayout) instanceof AdFragment);

        // After a rebuild from saved state the container must hold exactly one child: restoring
        // the saved fragment must not be followed by adding a second banner.
        app.recreate(com.pellelio.android.free.R.id.levelSelectGridView);
        ViewGroup banners = (ViewGroup) app.activity.findViewById(com.pellelio.android.free.R.id.adFragmentLayout);
        assertEquals(1, banners.getChildCount());
    }

    @Test
    public void backPopsOneScreenExceptWhileTheLoaderShows() {
        AppDriver app = new AppDriver();
        // Opening a level and then a screen stacks level select, screen select and instructions,
        // so each back press should remove one of them.
        app.openLevel(0);
        app.openScreen(0);
        assertTrue(app.screen() instanceof ScreenInstructionsFragment);

        app.activity.onBackPressed();
        app.idle();
        assertTrue(app.screen() instanceof ScreenSelectFragment);

        // While the loader is active, back is ignored and screen select stays.
        app.activity.activateLoader();
        app.activity.onBackPressed();
        app.idle();
        assertTrue(app.screen() instanceof ScreenSelectFragment);

        // Once the loader is gone, back pops again to level select.
        app.activity.deactivateLoader();
        app.activity.onBackPressed();
        app.idle();
        assertTrue(app.screen() instanceof LevelSelectFragment);
    }
}
