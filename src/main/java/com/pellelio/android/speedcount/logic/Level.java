/*
 * Describes one level: its config name, background, text color and one Screen per ScreenCfg. The
 * constructor builds every Screen through the ScreenFactory singleton, so ScreenFactory.init must
 * run first. The per-screen getters pass the screen's list index to the matching Screen, and the
 * title methods build the labels shown to the player.
 */
package com.pellelio.android.speedcount.logic;

import android.app.Activity;
import android.content.Context;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.ui.gl.GL2ObjectRendererConfig;
import com.pellelio.android.lib.ui.gl.GL2SurfaceViewConfig;
import com.pellelio.android.speedcount.cfg.ScreenCfg;

import java.util.ArrayList;
import java.util.List;

public class Level {
	private final List<Screen> mScreenList;
	private final int mLevelId;
	private final String mLevelCfgName;
	private final int mBackgroundResId;
	private final int mTextColor;

	private final String PROP_IS_LOCKED = "stars";

	public Level(Context context, int levelId, String levelCfgName, int backgroundResId,
			int textColor, List<ScreenCfg> screenCfgList) {
		mLevelId = levelId;
		mLevelCfgName = levelCfgName;
		mBackgroundResId = backgroundResId;
		mTextColor = textColor;
		mScreenList = new ArrayList<Screen>();
		// Each screen's id is its index in screenCfgList, so ids run from 0 to size minus one, and
		// the screen getters below use the same index.
		for (int screenId = 0; screenId < screenCfgList.size(); screenId++) {
			ScreenCfg screenCfg = screenCfgList.get(screenId);
			addScreen(ScreenFactory.getInstance().getScreen(levelId, screenId, screenCfg));
		}
	}

	public String getCfgName() {
		return mLevelCfgName;
	}

	public int getBackgroundResId() {
		return mBackgroundResId;
	}

	public int getTextColor() {
		return mTextColor;
	}

	private void addScreen(Screen screen) {
		mScreenList.add(screen);
	}

	private String getPropertyName(String propPrefix) {
		return propPrefix + "_" + mLevelId;
	}

	public int getNumScreens() {
		return mScreenList.size();
	}

	public String getTitle(Activity activity) {
		// The shown number is one-based: level id 0 gives the localized level word followed by "
		// 1".
		return activity.getString(R.string.str_level) + " " + String.valueOf(mLevelId + 1);
	}

	public String getScreenTitle(Activity activity, int screenId) {
		String title = getTitle(activity);
		// Example: level id 0 and screen id 1 give the level title, then ", ", the lowercased
		// screen word and " 2".
		String screenStr = ", " + activity.getString(R.string.str_screen).toLowerCase() + " " + String.valueOf(screenId + 1);
		return title + screenStr;
	}

	public int getScreenBackgroundResId(int screenId) {
		// Each screen getter indexes mScreenList directly, so a screenId outside 0 to
		// getNumScreens() minus one throws IndexOutOfBoundsException.
		return mScreenList.get(screenId).getBackgroundResId();
	}

	public int getScreenTextColor(int screenId) {
		return mScreenList.get(screenId).getTextColor();
	}

	public ArrayList<Observe> getScreenObserveList(int screenId) {
		return mScreenList.get(screenId).getObserveList();
	}

	public String getOverviewType(int screenId) {
		return mScreenList.get(screenId).getOverviewType();
	}

	public List<GL2ObjectRendererConfig> getObjectRendererConfigList(Activity activity, int screenId) {
		return mScreenList.get(screenId).getObjectRendererConfigList();
	}

	public GL2SurfaceViewConfig getSurfaceViewConfig(Activity activity, int screenId) {
		return mScreenList.get(screenId).getSurfaceViewConfig();
	}
}
