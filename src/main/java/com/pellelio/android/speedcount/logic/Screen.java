/*
 * Holds one playable screen's settings: background, text color, the questions to ask, the overview
 * type and the renderer and surface configs. Screens are built by ScreenFactory and read through
 * Level's per-screen getters. The constructor stores the lists and config objects it is given
 * without copying them.
 */
package com.pellelio.android.speedcount.logic;

import com.pellelio.android.lib.ui.gl.GL2ObjectRendererConfig;
import com.pellelio.android.lib.ui.gl.GL2SurfaceViewConfig;

import java.util.ArrayList;
import java.util.List;

public class Screen {
    private final int mLevelId;
    private final int mScreenId;
    private final int mBackgroundResId;
    private final int mTextColor;
    private final ArrayList<Observe> mObserveList;
    private final String mOverviewType;
    private final List<GL2ObjectRendererConfig> mObjectRendererConfigList;
    private final GL2SurfaceViewConfig mSurfaceViewConfig;
    private final String PROP_STARS = "stars";

    public Screen(int levelId, int screenId, int backgroundResId, int textColor,
            ArrayList<Observe> observeList, String overviewType,
            List<GL2ObjectRendererConfig> objectRendererConfigList,
            GL2SurfaceViewConfig surfaceViewConfig) {
        mLevelId = levelId;
        mScreenId = screenId;
        mBackgroundResId = backgroundResId;
        mTextColor = textColor;
        mObserveList = observeList;
        mOverviewType = overviewType;
        mObjectRendererConfigList = objectRendererConfigList;
        mSurfaceViewConfig = surfaceViewConfig;
    }

    public int getBackgroundResId() {
        return mBackgroundResId;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also shows in this
     * Screen.
     */
    public ArrayList<Observe> getObserveList() {
        return mObserveList;
    }

    /**
     * HowManyFragment reads the part before the first ":" to choose the answer view.
     */
    public String getOverviewType() {
        return mOverviewType;
    }

    public List<GL2ObjectRendererConfig> getObjectRendererConfigList() {
        return mObjectRendererConfigList;
    }

    public GL2SurfaceViewConfig getSurfaceViewConfig() {
        return mSurfaceViewConfig;
    }
}
