/*
 * Holds the app-wide singleton that reads package metadata and builds the ordered list of playable
 * levels from the bundled game XML. init must run first: its constructor reads the package info,
 * passes the license part of the version name to ConfigurationParser, checks level names for
 * uniqueness, and creates each Level, registering it with GameManager under the same index.
 * getInstance returns null until init has run.
 */
package com.pellelio.android.speedcount.cfg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.data.IntData;
import com.pellelio.android.lib.util.MyException;
import com.pellelio.android.speedcount.logic.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConfigurationManager {

    /**
     * Replaced wholesale on each successful init call; there is no lazy creation.
     */
    private static ConfigurationManager sConfigurationManager = null;

    // members
    private final PackageInfo mPackageInfo;
    private final List<Level> mLevelList;
    private final IntData mNumScreenPlayed;
    private final IntData mCurLevelFinishedScreens;
    private final IntData mMaxLevelReached;
    private final String PROP_NUM_SCREEN_END = "numScreenEnd";
    private final String PROP_NUM_SCREEN_FULL_SUCCESS = "numScreenFullSuccess";
    private final String PROP_MAX_LEVEL_REACHED = "maxLevelReached";

    // package info
    public String getPackageName() { return mPackageInfo.packageName; }
    public int getApiVersion() { return Build.VERSION.SDK_INT; }
    /**
     * Expects versionName in the form version-license, e.g. "2.1-free" gives version "2.1", and
     * getLicense below returns "free".
     */
    public String getVersion() { return mPackageInfo.versionName.split("-")[0]; }
    public String getLicense() { return mPackageInfo.versionName.split("-")[1]; }
    public String getBuild() {
        // The package name is split on literal dots, so "a.b.debug" reports debug and any other
        // last segment reports release.
        String[] segments = mPackageInfo.packageName.split("\\.");
        if (segments[segments.length-1].equals("debug")) {
            return "debug";
        }
        else {
            return "release";
        }
    }
    public String getLocaleLang() {
        return Locale.getDefault().getLanguage();
    }

    static public void init(Context context) throws Exception {
        sConfigurationManager = new ConfigurationManager(context);
    }

    // ctor
    private ConfigurationManager(Context context) throws Exception {
        // get package info
        try {
            mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (Exception e) {
            throw e;
        }

        // parse xml
        mLevelList = new ArrayList<Level>();
        ArrayList<String> levelCfgNameList = new ArrayList<String>(); // local list to check for uniqueness of levelCfg

        // Must follow the package info assignment, since getLicense reads mPackageInfo; the
        // license decides which levels and screens the parser keeps.
        ConfigurationParser cp = new ConfigurationParser(context, R.xml.game, getLicense());

        List<LevelCfg> levelCfgList;

        try {
            levelCfgList = cp.parse();
        }
        catch (Exception ex) {
            throw ex;
        }

        // levelNum is the position in the already filtered list, so level numbers stay contiguous
        // from 0 and match indexes in mLevelList.
        for (int levelNum = 0; levelNum < levelCfgList.size(); ++levelNum) {
            LevelCfg levelCfg = levelCfgList.get(levelNum);

            // Linear search over earlier names; a repeated name aborts construction, so init
            // throws and any previous instance stays in place.
            if (levelCfgNameList.contains(levelCfg.mLevelCfgName)) {
                throw new MyException("cfg manager", "levelCfgName must be unique: " + levelCfg.mLevelCfgName);
            }
            levelCfgNameList.add(levelCfg.mLevelCfgName);

            Level level = new Level(context, levelNum, levelCfg.mLevelCfgName, levelCfg.mBackgroundResId,
                    levelCfg.mTextColor, levelCfg.mScreenCfgList);

            // GameManager must already have an instance, since it is used here while this object
            // is still being built.
            GameManager.getInstance().addLevel(levelNum,
                    level.getCfgName(), level.getNumScreens());

            mLevelList.add(level);
        }

        // init counter for statistics purpose
        mNumScreenPlayed = new IntData(PROP_NUM_SCREEN_END, 0);
        mCurLevelFinishedScreens = new IntData(PROP_NUM_SCREEN_FULL_SUCCESS, 0);
        mMaxLevelReached = new IntData(PROP_MAX_LEVEL_REACHED, 0);
    }

    public static ConfigurationManager getInstance() {
        return sConfigurationManager;
    }

    /**
     * Returns the count of loaded levels, not an index; valid indexes for getLevel run from 0 to
     * this value minus one.
     */
    public int getLevelNum() {
        return mLevelList.size();
    }

    public Level getLevel(int i) {
        return mLevelList.get(i);
    }
}
