/*
 * Tracks player progress in the counting game. Levels registered with addLevel each hold one star
 * record per screen, and a level counts as completed once every screen has at least one star.
 * Answers for a screen are scored by calcStarNum and stored through onUserGuess, and those scores
 * drive isLevelLocked and isGameFinished. A single instance is created by init and returned by
 * getInstance, so init must run first or getInstance returns null. Last-played, last-selected and
 * maximum-reached values sit in IntData objects keyed by fixed property names.
 */
package com.pellelio.android.speedcount.cfg;

import android.content.Context;

import com.pellelio.android.lib.data.IntData;
import com.pellelio.android.speedcount.logic.OverviewData;
import com.pellelio.android.speedcount.ui.app.HowManyFragment;

import java.util.HashMap;
import java.util.List;

public class GameManager {
    /**
     * Outcome codes returned by getResult; RESULT_SUCCESS only when every answer matches.
     */
    public class Result {
        public static final int RESULT_SUCCESS = 0;
        public static final int RESULT_FAIL = 1;
        public static final int RESULT_TIMEOUT = 2;
    }

    /**
     * Star record for one screen of one level. The IntData key combines the level config name, the
     * screen index and the property, so screens with the same index in different levels get
     * separate keys as long as their config names differ.
     */
    private class ScreenState {
        private final String PROP_SCREEN_STARS = "screenStars";
        private int mLevelId;
        private String mLevelCfgName;
        private int mScreenId;
        private IntData mStars;

        private ScreenState(int levelId, String levelCfgName, int screenId) {
            mLevelId = levelId;
            mLevelCfgName = levelCfgName;
            mScreenId = screenId;
            mStars = new IntData(getPropertyName(PROP_SCREEN_STARS), 0);
        }

        /**
         * For example, config name "forest" and screen 2 give "forest_2_screenStars".
         */
        private String getPropertyName(String key) {
            return mLevelCfgName + "_" + mScreenId + "_" + key;
        }

        /**
         * Keeps the best score: a lower or equal value is ignored, so replaying a screen badly
         * never lowers its stars.
         */
        public void setStars(int stars) {
            if (stars > mStars.get()) {
                mStars.set(stars);
            }
        }

        public int getStars() {
            return mStars.get();
        }
    }

    /**
     * Screen records are created up front for indexes 0 to screenNum-1, so a lookup of any index
     * in that range never returns null.
     */
    private class LevelState {
        private int mLevelId;
        private String mLevelCfgName;
        private int mScreenNum;
        private HashMap<Integer, ScreenState> mScreenStates;

        private LevelState(int levelId, String levelCfgName, int screenNum) {
            mLevelId = levelId;
            mLevelCfgName = levelCfgName;
            mScreenNum = screenNum;
            mScreenStates = new HashMap<Integer, ScreenState>();
            for (int i = 0; i < mScreenNum; i++) {
                mScreenStates.put(i, new ScreenState(mLevelId, mLevelCfgName, i));
            }
        }

        /**
         * Stops at the first screen with zero stars; a level with screenNum 0 counts as completed.
         */
        public boolean isCompleted() {
            for (int i = 0; i < mScreenNum; i++) {
                if (mScreenStates.get(i).getStars() == 0) {
                    return false;
                }
            }
            return true;
        }

        /**
         * A screenId outside 0 to screenNum-1 gets null from the map and throws
         * NullPointerException.
         */
        public int getStars(int screenId) {
            return mScreenStates.get(screenId).getStars();
        }

        public void setStars(int screenId, int stars) {
            mScreenStates.get(screenId).setStars(stars);
        }
    }

    private enum GameState {
        STATE_INIT,
        STATE_SELECT,
        STATE_PLAYING,
        STATE_OVERVIEW,
        STATE_SUMMARY,
        STATE_WEB,
        STATE_SHARE,
        STATE_LAST
    }

    private enum GameEvent {
        EVENT_SELECT_COMPLETE,
        EVENT_PLAYING_COMPLETE,
        EVENT_OVERVIEW_COMPLETE,
        EVENT_SUMMARY_NEXT,
        EVENT_SUMMARY_REPLAY,
        EVENT_SUMMARY_SELECT,
        EVENT_WEB_CANCEL,
        EVENT_SHARE_CANCEL,
        EVENT_LAST
    }

    private static GameManager sGameManager = null;

    private final String PROP_LAST_LEVEL_PLAYED = "lastLevelPlayed";
    private final String PROP_LAST_SCREEN_PLAYED = "lastScreenPlayed";
    private final String PROP_CUR_LEVEL_PLAYING = "curLevelPlaying";
    private final String PROP_CUR_SCREEN_PLAYING = "curScreenPlaying";
    private final String PROP_MAX_LEVEL_REACHED = "maxLevelReached";
    private final String PROP_MAX_SCREEN_REACHED = "maxScreenReached";
    private final String PROP_LAST_LEVEL_SELECTED = "lastLevelSelected";
    private final String PROP_NUM_SCREEN_END = "numScreenEnd";
    private final String PROP_NUM_SCREEN_FULL_SUCCESS = "numScreenFullSuccess";
    private HashMap<Integer, LevelState> mLevelStates;

    private final IntData mLastLevelPlayed;
    private final IntData mLastScreenPlayed;
    private final IntData mCurLevelPlaying;
    private final IntData mCurScreenPlaying;

    private final IntData mMaxLevelReached;
    private final IntData mMaxScreenReached;
    private final IntData mLastLevelSelected;
    private final IntData mNumScreenPlayed;
    private final IntData mCurLevelFinishedScreens;

    private GameManager(Context context) {
        mLevelStates = new HashMap<Integer, LevelState>();

        mLastLevelPlayed = new IntData(PROP_LAST_LEVEL_PLAYED, 0);
        mLastScreenPlayed = new IntData(PROP_LAST_SCREEN_PLAYED, 0);
        mCurLevelPlaying = new IntData(PROP_CUR_LEVEL_PLAYING, 0);
        mCurScreenPlaying = new IntData(PROP_CUR_SCREEN_PLAYING, 0);
        mMaxLevelReached = new IntData(PROP_MAX_LEVEL_REACHED, 0);
        mMaxScreenReached = new IntData(PROP_MAX_SCREEN_REACHED, 0);
        mLastLevelSelected = new IntData(PROP_LAST_LEVEL_SELECTED, 0);
        mNumScreenPlayed = new IntData(PROP_NUM_SCREEN_END, 0);
        mCurLevelFinishedScreens = new IntData(PROP_NUM_SCREEN_FULL_SUCCESS, 0);

        for (GameState state : GameState.values()) {
            for (GameEvent event : GameEvent.values()) {
            }
        }
    }

    /**
     * Replaces any earlier instance along with its registered levels, so call it once before any
     * addLevel.
     */
    public static void init(Context context) {
        sGameManager = new GameManager(context);
    }

    public static GameManager getInstance() {
        return sGameManager;
    }

    /**
     * Adding the same levelId again replaces the earlier LevelState with new ScreenState objects.
     */
    public void addLevel(int levelId, String levelCfgName, int screenNum) {
        mLevelStates.put(levelId, new LevelState(levelId, levelCfgName, screenNum));
    }

    /**
     * levelId must have been passed to addLevel first; otherwise the map lookup returns null and
     * the call throws NullPointerException.
     */
    public int getScreenStars(int levelId, int screenId) {
        return mLevelStates.get(levelId).getStars(screenId);
    }

    public void setScreenStars(int levelId, int screenId, int stars) {
        mLevelStates.get(levelId).setStars(screenId, stars);
    }

    public boolean isLevelCompleted(int levelId) {
        return mLevelStates.get(levelId).isCompleted();
    }

    /**
     * Level 0 is never locked, and level n unlocks once level n-1 is completed. For example, level
     * 2 stays locked while any screen of level 1 has zero stars.
     */
    public boolean isLevelLocked(int levelId) {
        return levelId > 0 && !isLevelCompleted((levelId - 1));
    }

    /**
     * Scores a screen all-or-nothing: 0 at the first guess that differs from the actual count's
     * text, otherwise 1. An empty list scores 1.
     */
    private int calcStarNum(List<OverviewData> overviewDataList) {
        for (OverviewData overviewData : overviewDataList) {
            if (!overviewData.mShapeNumUserGuess.equals(overviewData.mNumShapesActual.toString())) {
                return 0;
            }
        }

        return 1;
    }

    /**
     * Uses the same string comparison as calcStarNum. For example, guess "4" against actual 4
     * matches, but "04" does not.
     */
    public static boolean isCorrect(List<OverviewData> overviewDataList) {
        for (int i = 0; i < overviewDataList.size(); i++) {
            OverviewData overviewData = overviewDataList.get(i);

            if (!overviewData.mShapeNumUserGuess.equals(overviewData.mNumShapesActual.toString())) {
                return false;
            }
        }

        //all correct
        return true;
    }

    /**
     * The first mismatching entry decides the outcome: RESULT_TIMEOUT if that guess equals the
     * timeout indicator from HowManyFragment, RESULT_FAIL otherwise. Later entries are not
     * examined, and an empty list gives RESULT_SUCCESS.
     */
    public static int getResult(List<OverviewData> overviewDataList) {
        String timeoutIndicator = HowManyFragment.getTimeoutIndicator();

        for (int i = 0; i < overviewDataList.size(); i++) {
            OverviewData overviewData = overviewDataList.get(i);

            if (!overviewData.mShapeNumUserGuess.equals(overviewData.mNumShapesActual.toString())) {
                if (overviewData.mShapeNumUserGuess.equals(timeoutIndicator)) {
                    return Result.RESULT_TIMEOUT;
                } else {
                    return Result.RESULT_FAIL;
                }
            }
        }

        //all correct
        return Result.RESULT_SUCCESS;
    }

    /**
     * Stars go through setScreenStars, so a wrong answer never erases a star the screen already
     * earned. The return value is false in every case.
     */
    public boolean onUserGuess(int levelId, int screenId, List<OverviewData> overviewDataList) {
        setScreenStars(levelId, screenId, calcStarNum(overviewDataList));

        return false;
    }

    /**
     * Looks up ids 0 to size-1, so levels must have been added with contiguous ids starting at 0;
     * otherwise a lookup returns null and throws NullPointerException.
     */
    public boolean isGameFinished() {
        for (int i = 0; i < mLevelStates.size(); i++) {
            if (!mLevelStates.get(i).isCompleted()) {
                return false;
            }
        }

        return true;
    }

    public int getMaxLevelReached() {
        return mMaxLevelReached.get();
    }

    public int getLastLevelSelected() {
        return mLastLevelSelected.get();
    }

    public void setLastLevelSelected(int levelId) {
        mLastLevelSelected.set(levelId);
    }

    public int getLastLevelPlayed() {
        return mLastLevelPlayed.get();
    }

    public int getLastScreenPlayed() {
        return mLastScreenPlayed.get();
    }

    /**
     * Sets both values together so the stored level and screen always describe the same play.
     */
    public void setLastScreenPlayed(int levelId, int screenId) {
        mLastLevelPlayed.set(levelId);
        mLastScreenPlayed.set(screenId);
    }
}
