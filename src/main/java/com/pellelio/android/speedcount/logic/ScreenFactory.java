/*
 * Process-wide singleton that turns a ScreenCfg into a Screen; init must run before Level is
 * constructed, because Level calls getInstance for every screen.
 */
package com.pellelio.android.speedcount.logic;

import android.content.Context;

import com.pellelio.android.speedcount.cfg.ScreenCfg;

public class ScreenFactory {
    private static ScreenFactory sScreenFactory = null;

    public enum ScreenType {
        SCREEN_SKIES,
    }

    private ScreenFactory(Context context) {
    }

    public static void init(Context context) {
        sScreenFactory = new ScreenFactory(context);
    }

    public static ScreenFactory getInstance() {
        return sScreenFactory;
    }

    public Screen getScreen(int levelId, int screenId, ScreenCfg screenCfg) {
        // Builds a new Screen on every call and passes the ScreenCfg fields straight through, so
        // the Screen shares the cfg's list and config objects.
        return new Screen(levelId, screenId, screenCfg.mBackgroundResId,
                screenCfg.mTextColor, screenCfg.mObserveList, screenCfg.mOverviewType,
                screenCfg.mObjectRendererConfigList, screenCfg.mSurfaceViewConfig);
    }
}
