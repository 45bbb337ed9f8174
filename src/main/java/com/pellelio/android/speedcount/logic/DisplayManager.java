/*
 * Keeps one app-wide screen-flow state in a static instance that init replaces and getInstance
 * returns; getInstance returns null until init has run. handleEvent acts on INIT only, where it
 * moves the state to SCREEN_SELECTION; the other events leave the state as it is.
 */
package com.pellelio.android.speedcount.logic;

import android.content.Context;

import com.pellelio.android.lib.ui.app.BaseMainActivity;
import com.pellelio.android.speedcount.ui.app.LevelSelectFragment;

public class DisplayManager {

	public enum Event {
		INIT,
		NEXT,
		BACK,
		HOW_MANY_OK,
		HOW_MANY_FAIL
	}

	public enum State {
		INIT,
		PRESENT_NEW_OBSTACLE,
		SCREEN_SELECTION,
		INSTRUCTIONS,
		PLAYING,
		OVERVIEW,
		SUMMARY,
		WEBVIEW,
		SHARE,
		BUY_PASS,
		PRESENT_UPGRADE_OPTION,
	}

	private State mState;
	private static DisplayManager sDisplayManager;

	private DisplayManager(Context context) {
		mState = State.INIT;
	}

	public static void init(Context context) {
		sDisplayManager = new DisplayManager(context);
	}

	public static DisplayManager getInstance() {
		return sDisplayManager;
	}

	public void handleEvent(BaseMainActivity context, Event event, int levelId, int numObs) {
		switch (event) {
		case INIT:
			LevelSelectFragment.newInstance();
			mState = State.SCREEN_SELECTION;
			break;
		default:
			break;
		}
	}
}
