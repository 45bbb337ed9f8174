/*
 * Immutable description of one level: its config name, background resource, text colour and its
 * list of screens, with that list reference stored as given.
 */
package com.pellelio.android.speedcount.cfg;

import java.util.List;

public class LevelCfg {
    public final String mLevelCfgName;
    public final int mBackgroundResId;
    public final int mTextColor;
    public final List<ScreenCfg> mScreenCfgList;

    public LevelCfg(String levelCfgName, int backgroundResId, int textColor, List<ScreenCfg> screenCfgList) {
        mLevelCfgName = levelCfgName;
        mBackgroundResId = backgroundResId;
        mTextColor = textColor;
        mScreenCfgList = screenCfgList;
    }
}
