/*
 * Talks to the game's web service. Each call posts a JSON body, built from getAppJson plus any
 * call-specific fields, to a path under the API base URL from string resources, and turns the JSON
 * reply into a success or error callback. gameInit expects a cfg object, while gameSummaryEnd and
 * gameFinished expect an action of url and hand back that url. HTTP failures, missing fields and
 * other actions all reach the caller's onError. Each callback here ends by calling exactly one of
 * the caller's two methods.
 */
package com.pellelio.android.speedcount.util;

import android.app.Activity;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.util.MyLog;
import com.pellelio.android.lib.util.NetworkUtils;
import com.pellelio.android.speedcount.cfg.ConfigurationManager;

import org.json.JSONObject;

public class Api
{
	public interface GameInitInterface
	{
		void onSuccess(JSONObject data);
		void onError();
	}

	public interface GameSummaryEndInterface
	{
		void onSuccess(String url, Object arg);
		void onError(Object arg);
	}

	public interface GameFinishedInterface
	{
		void onSuccess(String url, Object arg);
		void onError(Object arg);
	}

	/**
	 * These are the keys of the request body; the three summary-end keys are added only by
	 * gameSummaryEnd.
	 */
	public class JsonKey
	{
		/* JSON Keys */
		public final static String KEY_OS_PLATFORM = "osPlatform";
		public final static String KEY_OS_API_VERSION = "osApiVersion";
		public final static String KEY_GAME_VERSION = "gameVersion";
		public final static String KEY_GAME_LICENSE = "gameLicense";
		public final static String KEY_GAME_BUILD_TYPE = "gameBuildType";
		public final static String KEY_GAME_SUMMARY_END_INTERVAL  = "gameSummaryEndInterval";
		public final static String KEY_GAME_SUMMARY_END_INITIAL_CNT = "gameSummaryEndInitialCnt";
		public final static String KEY_GAME_SUMMARY_END_CNT = "gameSummaryEndCnt";
		public final static String KEY_GAME_LOCALE_LANG = "localeLang";
	}

	public static JSONObject getAppJson()
	{
		final JSONObject data = new JSONObject();
		final ConfigurationManager cm = ConfigurationManager.getInstance();

		// A failing put is ignored, which leaves that key and all later keys out of the body
		// instead of failing the request.
		try
		{
			data.put(JsonKey.KEY_OS_PLATFORM, "android");
			data.put(JsonKey.KEY_OS_API_VERSION, cm.getApiVersion());
			data.put(JsonKey.KEY_GAME_VERSION, cm.getVersion());
			data.put(JsonKey.KEY_GAME_LICENSE, cm.getLicense());
			data.put(JsonKey.KEY_GAME_BUILD_TYPE, cm.getBuild());
			data.put(JsonKey.KEY_GAME_LOCALE_LANG, cm.getLocaleLang());
		}
		catch (Exception ex)
		{
		}

		return data;
	}

	public static void gameInit(final Activity a, final GameInitInterface initInterface)
	{
		final JSONObject data = getAppJson();
		// No extra argument is passed through postJson, since GameInitInterface callbacks take
		// none.
		NetworkUtils.postJson(a, a.getString(R.string.str_api_url) + "game/init", data, new NetworkUtils.GetJsonCallbackInterface()
		{
			@Override
			public void onSuccess(JSONObject jsonObject, Object arg)
			{
				JSONObject ret = null;

				try
				{
					// A reply without a cfg field, or whose cfg is not an object, throws here and
					// so ends in onError.
					ret = jsonObject.getJSONObject("cfg");
				}
				catch (Exception ex)
				{
					MyLog.e("api game init", "unexpected error while parsing repsonse: " + ex + jsonObject);
				}

				if (ret != null)
					initInterface.onSuccess(ret);
				else
					initInterface.onError();
			}

			@Override
			public void onError(Exception ex, Object arg)
			{
				MyLog.i("api game init", "http error: " + ex.toString());
				initInterface.onError();
			}
		}, null);
	}

	public static void gameSummaryEnd(final Activity a, final GameSummaryEndInterface summaryEndInterface, int roundDelta, int initialRounds, int currentRound, final Object arg)
	{
		String url = a.getString(R.string.str_api_url) + "game/summary-end";
		JSONObject data = getAppJson();

		// This uses the same handling as getAppJson: a failing put drops the remaining summary
		// keys but the request is still sent.
		try
		{
			data.put(JsonKey.KEY_GAME_SUMMARY_END_INTERVAL, roundDelta);
			data.put(JsonKey.KEY_GAME_SUMMARY_END_INITIAL_CNT, initialRounds);
			data.put(JsonKey.KEY_GAME_SUMMARY_END_CNT, currentRound);
		}
		catch (Exception ex)
		{
		}

		NetworkUtils.postJson(a, url, data, new NetworkUtils.GetJsonCallbackInterface()
		{
			@Override
			public void onSuccess(JSONObject jsonObject, Object arg)
			{
				// An action other than url, or a missing action or url field, leaves ret null and
				// ends in onError(arg); a reply with action url and a url string succeeds.
				String ret = null;

				try
				{
					String action = jsonObject.getString("action");

					if (action.equals("url"))
					{
						ret = jsonObject.getString("url");
					}
				}
				catch (Exception ex)
				{
					MyLog.e("api game summary-end", "unexpected error while parsing repsonse: " + ex + jsonObject);
				}

				// arg here is the callback's own parameter, which shadows the method's arg; it is
				// whatever postJson hands back after being given arg as its last argument.
				if (ret != null)
					summaryEndInterface.onSuccess(ret, arg);
				else
					summaryEndInterface.onError(arg);
			}

			@Override
			public void onError(Exception ex, Object arg)
			{
				MyLog.i("api game summary-end", "http error: " + ex.toString());
				summaryEndInterface.onError(arg);
			}
		}, arg);
	}

	/**
	 * This follows the same flow as gameSummaryEnd, but with only the base body and the
	 * game/finished path.
	 */
	public static void gameFinished(final Activity a, final GameFinishedInterface finishedInterface, final Object arg)
	{
		final JSONObject data = getAppJson();
		NetworkUtils.postJson(a, a.getString(R.string.str_api_url) + "game/finished", data, new NetworkUtils.GetJsonCallbackInterface()
		{
			@Override
			public void onSuccess(JSONObject jsonObject, Object arg)
			{
				String ret = null;

				try
				{
					String action = jsonObject.getString("action");

					if (action.equals("url"))
					{
						ret = jsonObject.getString("url");
					}
				}
				catch (Exception ex)
				{
					MyLog.e("api game finished", "unexpected error while parsing repsonse: " + ex + jsonObject);
				}

				if (ret != null)
					finishedInterface.onSuccess(ret, arg);
				else
					finishedInterface.onError(arg);
			}

			@Override
			public void onError(Exception ex, Object arg)
			{
				MyLog.i("api game finished", "http error: " + ex.toString());
				finishedInterface.onError(arg);
			}
		}, arg);
	}
}
