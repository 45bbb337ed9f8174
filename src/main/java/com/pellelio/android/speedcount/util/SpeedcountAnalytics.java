/*
 * Logs three game events to Firebase Analytics, each tagged with the level and screen ids; the
 * result event also carries the score. The Firebase instance is fetched once in the constructor
 * and reused for every event.
 */
package com.pellelio.android.speedcount.util;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SpeedcountAnalytics
{
	public static class Event
	{
		/**
		 * Event and parameter names are sent to Firebase exactly as written, so renaming one logs
		 * later events under the new name.
		 */
		public final static String EVENT_GAME_START = "game_start";
		public final static String EVENT_GAME_END = "game_end";

		public final static String EVENT_GAME_RESULT = "game_result";
	}

	public static class Param
	{
		public final static String PARAM_LEVEL_ID = "level_id";
		public final static String PARAM_SCREEN_ID = "screen_id";
		public final static String PARAM_RESULT = "result";
	}

	private FirebaseAnalytics mFirebaseAnalytics;

	public SpeedcountAnalytics(Activity a)
	{
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(a);
	}

	// game event start
	public void eventGameStart(int levelId, int screenId)
	{
		Bundle params = new Bundle();
		params.putInt(Param.PARAM_LEVEL_ID, levelId);
		params.putInt(Param.PARAM_SCREEN_ID, screenId);
		mFirebaseAnalytics.logEvent(Event.EVENT_GAME_START, params);
	}

	// game event end
	public void eventGameEnd(int levelId, int screenId)
	{
		Bundle params = new Bundle();
		params.putInt(Param.PARAM_LEVEL_ID, levelId);
		params.putInt(Param.PARAM_SCREEN_ID, screenId);
		mFirebaseAnalytics.logEvent(Event.EVENT_GAME_END, params);
	}

	// game event result
	public void eventGameResult(int levelId, int screenId, int score)
	{
		Bundle bundle = new Bundle();
		bundle.putInt(Param.PARAM_LEVEL_ID, levelId);
		bundle.putInt(Param.PARAM_SCREEN_ID, screenId);
		// The score is logged as an integer under the result parameter.
		bundle.putInt(Param.PARAM_RESULT, score);
		mFirebaseAnalytics.logEvent(Event.EVENT_GAME_RESULT, bundle);
	}
}
