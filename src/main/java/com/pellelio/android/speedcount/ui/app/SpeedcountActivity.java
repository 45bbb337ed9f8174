/*
 * Runs the game's screen flow in one activity: each fragment reports a user action through its
 * listener interface, and the activity answers by swapping in the next fragment through replace,
 * which hands off to the base activity's fragReplace. A round goes from level select to screen
 * select, instructions, the play screen, the how-many guess and the summary. The guesses go to
 * GameManager and analytics before the summary appears. Server calls through Api can insert a web
 * page at start-up, when the game is finished and on some summary ends; a WebFragmentMetaObject
 * carries the callback that resumes the flow when that page is cancelled.
 */
package com.pellelio.android.speedcount.ui.app;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.MobileAds;
import com.pellelio.android.free.R;
import com.pellelio.android.lib.data.BooleanData;
import com.pellelio.android.lib.ui.app.BaseMainActivity;
import com.pellelio.android.lib.util.MyLog;
import com.pellelio.android.speedcount.cfg.ConfigurationManager;
import com.pellelio.android.speedcount.cfg.GameManager;
import com.pellelio.android.speedcount.logic.DisplayManager;
import com.pellelio.android.speedcount.logic.OverviewData;
import com.pellelio.android.speedcount.logic.ScreenFactory;
import com.pellelio.android.speedcount.ui.widget.LevelSelectAdapter;
import com.pellelio.android.speedcount.util.Api;
import com.pellelio.android.speedcount.util.SpeedcountAnalytics;

import java.util.List;

import org.json.JSONObject;

public class SpeedcountActivity 		extends BaseMainActivity
										implements
										LevelSelectAdapter.OnLevelSelectInteractListener,
										ScreenSelectFragment.OnScreenSelectInteractListener,
										ScreenInstructionsFragment.OnPlayListener,
										CountDownFragment.OnCountDownInteractListener,
										ScreenFragment.OnScreenInteractListener,
										HowManyFragment.OnHowManyEndListener,
										SummaryFragment.OnSummaryInteractListener,
										WebFragment.OnWebInteractListener
{
	private SpeedcountAnalytics		mSpeedcountAnalytics;
	//api config
	final String	PROP_API_GAME_FINISHED_WEB_SHOWED = "api_game_finished_web_showed";
	/**
	 * Sets how many summary ends apart the web page requests are. The server's init response can
	 * overwrite it.
	 */
	private int						mSummaryEndWebInterval = 10;
	/**
	 * Offset added to the summary-end count so the first request comes sooner: with interval 10
	 * and offset 7, the third summary end gives (7+3)%10 == 0.
	 */
	private int						mSummaryEndInitialCnt = mSummaryEndWebInterval-3;
	/**
	 * Counts the summary ends of this activity instance and starts at zero with each new instance.
	 */
	private int						mSummaryEndCnt = 0;
	/**
	 * Flag under the property name above, default false; once it is true, onHowManyEnd no longer
	 * asks for the game-finished web page.
	 */
	private BooleanData				mApiGameFinishedWebShowed = new BooleanData(PROP_API_GAME_FINISHED_WEB_SHOWED, false);

	//BaseMainActivity
	@Override protected String	getGooglePlayPkgName()					{ return ConfigurationManager.getInstance().getPackageName(); }

	@Override
	protected void		onCreate(Bundle savedInstanceState) {
		// The container id and analytics are set before the base onCreate runs, so they already
		// exist while it runs.
		mContainerId = R.id.container;
		mSpeedcountAnalytics = new SpeedcountAnalytics(this);
		super.onCreate(savedInstanceState);
		boolean failedToLoadCfg = false;
		setContentView(R.layout.activity);

		// Portrait is locked before any fragment is shown.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Log.i("SpeedcountInfo", "init start");
		MyLog.init("SpeedcountInfo");
		MyLog.i("MyLog initialized");
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		MyLog.i("MobileAds initialized");
		// A rebuilt activity gets its ad fragment back from the saved state.
		if (savedInstanceState == null) adFragmentInit();
		// ScreenFactory and GameManager are initialized before ConfigurationManager, and
		// DisplayManager after it.
		ScreenFactory.init(this);
		MyLog.i("ScreenFactory initialized");
		GameManager.init(this);
		MyLog.i("GameManager initialized");
		//configuration manager
		try { ConfigurationManager.init(this); failedToLoadCfg = false; }
		catch (Exception e)
		{ failedToLoadCfg = true; }

		MyLog.i("ConfigurationManager initialized");

		DisplayManager.init(this);
		MyLog.i("DisplayManager initialized");
		// The first screen is shown only when the configuration loaded. The back stack is emptied
		// first, so level select becomes its root.
		if (!failedToLoadCfg)
		{
			clearBackstack();
			// Not added to the back stack, so pressing back here does not return to an empty
			// container.
			replace(LevelSelectFragment.newInstance(),false,"",false,"");
		}

		gameCfgInit();
	}

	/**
	 * Sets the summary-end web page schedule and the network retry values, first from the build
	 * type and then from the server's gameInit response. It opens that response's initUrl, if any,
	 * in a web fragment.
	 */
	public void
	gameCfgInit() {
		if (ConfigurationManager.getInstance().getBuild().equals("debug")) {
			// In a debug build the offset is interval-1, so the first summary end already hits the
			// interval: (9+1)%10 == 0.
			mSummaryEndInitialCnt = mSummaryEndWebInterval-1;
		}

		// Each key is read in its own try, so a missing or non-integer value leaves only that one
		// setting at its earlier value.
		Api.GameInitInterface cb = new Api.GameInitInterface() {
									public void onSuccess(JSONObject responseObj) {
											try {
													mSummaryEndWebInterval = responseObj.getInt("apiGameSummaryEndInterval");
											} catch (Exception e) {}
											try {
													mSummaryEndInitialCnt = responseObj.getInt("apiGameSummaryEndInitialCnt");
											} catch (Exception e) {}
											try {
													// These two retry fields come from the base
													// activity.
													mVolleyDefaultRetryPolicyTimeoutMs = responseObj.getInt("volleyDefaultRetryPolicyTimeoutMs");
											} catch (Exception e) {}
											try {
													mVolleyDefaultRetryPolicyMaxRetries = responseObj.getInt("volleyDefaultRetryPolicyMaxRetries");
											} catch (Exception e) {}

											String url = null;
											try {
													url = responseObj.getString("initUrl");
											} catch (Exception e) {}
											// A missing or empty initUrl opens nothing.
											if (url != null && !url.equals("")) {
													// Cancelling the start-up page only pops it through
													// onWebCancel; this callback adds nothing.
													OnWebCancelCallbackInterface onWebCancelCallbackInterface = new OnWebCancelCallbackInterface() {
																							public void callback(Object meta) { }
																						};
													WebFragmentMetaObject meta = new WebFragmentMetaObject(onWebCancelCallbackInterface,null);
													gotoWeb(url, meta);
											}
										}
									// On error every setting keeps its earlier value.
									public void onError() {}
								};
		Api.gameInit(this,cb);
	}

	/**
	 * Adds the ad fragment to its own layout slot through the support fragment manager, apart from
	 * the main container that replace uses.
	 */
	public void adFragmentInit() {
			AdFragment adFragment = new AdFragment();
			FragmentManager fragmentManager =  getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.add(R.id.adFragmentLayout, adFragment);
				ft.commit();
	}

	//ActionBar/overflow menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		return true;
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	//! //////////////////////////////////////////////////////////////////////
	//! FRAGMENT INTERFACES
	//! //////////////////////////////////////////////////////////////////////

	//LevelSelectFragment
	@Override
	public void
	onLevelSelectClick(int level)
	{
		gotoScreenSelect(level);
	}
	//ScreenSelectFragment
	@Override
	public void
	onScreenSelectViewCreated()
	{
	}
	@Override
	public void
	onClickScreenSelect(int level, int screen)
	{
		// Instructions go on the back stack, so back returns to the screen list.
		replace(ScreenInstructionsFragment.newInstance(level, screen),true,"",false,"");
	}
	//ScreenSelectFragment
	@Override
	public void
	onClickScreenSelectPrev(int level)
	{
		// The level is passed on as level-1 with no range check here; the next handler below does
		// the same with level+1.
		gotoScreenSelect(level-1);
	}
	@Override
	public void
	onClickScreenSelectLevelSelect()
	{
		gotoLevelSelect();
	}
	@Override
	public void
	onClickScreenSelectNext(int level)
	{
		gotoScreenSelect(level+1);
	}
	//ScreenInstructionsFragment
	@Override
	public void
	onScreenInstructionsPlay(int level, int screen)
	{
		// Starts play through gotoScreen, which also logs the game start.
		gotoScreen(level, screen);
	}
	@Override
	public void
	onScreenInstructionsBack(int level, int screen)
	{
		gotoScreenSelect(level);
	}
	//CountDownFragment
	@Override
	public void
	onCountDownEnd(int level, int screen)
	{
	}
	//ScreenFragment
	@Override
	public void
	onScreenEnd(int level, int screen, List<Pair<String,Integer>> items)
	{
		gotoHowMany(level, screen, items);
	}

	//HowManyFragment
	@Override
	public void
	onHowManyEnd(final int level, final int screen, final List<OverviewData> overviewDataList) {
	  // The guesses go to GameManager first, then the result to analytics; then the finished check
	  // chooses between the web page request and the plain summary.
	  GameManager gm = GameManager.getInstance();
	  gm.onUserGuess(level,screen,overviewDataList);
		mSpeedcountAnalytics.eventGameResult(
			level, screen, GameManager.getResult(overviewDataList));

		// show the game finished web page only once
		if (!mApiGameFinishedWebShowed.get() && gm.isGameFinished()) {
			Api.GameFinishedInterface cb = new Api.GameFinishedInterface() {
																			public void onSuccess(String url,Object meta) {
                    // The loader shown before the request is hidden on success and on error alike.
                    deactivateLoader();

																				OnWebCancelCallbackInterface onWebCancelCallbackInterface = new OnWebCancelCallbackInterface() {
																										public void callback(Object meta) {
																											// This meta is the object Api handed to onSuccess,
																											// carried here inside meta2; cancelling the web page
																											// shows a summary for it.
																											List<OverviewData> list = (List<OverviewData>) meta;
																											gotoSummary(list);
																										}
																									};
																				WebFragmentMetaObject meta2 = new WebFragmentMetaObject(onWebCancelCallbackInterface, meta);
																				// The flag is set before the pages are pushed. The
																				// summary goes on first and the web page on top of
																				// it, so the web page is seen first.
																				mApiGameFinishedWebShowed.set(true);
																				gotoSummary(overviewDataList);
																				gotoWeb(url, meta2);
																			}
																		public void onError(Object meta) {
                    deactivateLoader();

																			// On error the list comes back as meta, and the
																			// summary is shown without a web page.
																			List<OverviewData> list = (List<OverviewData>) meta;
																			gotoSummary(list);
																		}
																	};
      // The loader stays up until one of the two callbacks runs.
      activateLoader();
			Api.gameFinished(this,cb,overviewDataList);
		} else
		{
			gotoSummary(overviewDataList);
		}
	}

	//SummaryFragment
	@Override public	void
	onSummaryEnd(final SummaryFragment.OnSummaryInteractListener.SummaryEndOptions param ) {
		// every mSummaryEndWebInterval-th summary end shows a web page

    mSummaryEndCnt++;

		// With interval 10 and offset 7, the 3rd, 13th, 23rd and later summary ends make the
		// request; every other end continues at once.
		if ((mSummaryEndInitialCnt+mSummaryEndCnt)%mSummaryEndWebInterval == 0) {

		  // The request carries the schedule values and the chosen option, and the option comes
		  // back as meta.
		  Api.GameSummaryEndInterface cb = new Api.GameSummaryEndInterface() {
																				public void onSuccess(String url,Object meta) {
            deactivateLoader();

																					// An empty url skips the web page and continues at
																					// once. The url must not be null here, since equals
																					// is called on it.
																					if (!url.equals("")) {
																	 					OnWebCancelCallbackInterface onWebCancelCallbackInterface = new OnWebCancelCallbackInterface() {
																															public void callback(Object meta) {
																																																		SummaryFragment.OnSummaryInteractListener.SummaryEndOptions param = (SummaryFragment.OnSummaryInteractListener.SummaryEndOptions) meta;
																																																		onSummaryEndAsync(param);
																																																	}
																															};
																	 					WebFragmentMetaObject meta2 = new WebFragmentMetaObject(onWebCancelCallbackInterface, meta);
																						gotoWeb(url, meta2);
																					} else {
																						// This branch uses the method's own param; the
																						// cancel callback above uses the meta sent back
																						// instead.
																						onSummaryEndAsync(param);
																					}
																			}
																			public void onError(Object meta) {
                    deactivateLoader();

																				SummaryFragment.OnSummaryInteractListener.SummaryEndOptions param = (SummaryFragment.OnSummaryInteractListener.SummaryEndOptions) meta;
																				onSummaryEndAsync(param);
																			}
																		};
            activateLoader();
			Api.gameSummaryEnd(this,cb,mSummaryEndWebInterval,mSummaryEndInitialCnt,mSummaryEndCnt,param);
		} else {
			onSummaryEndAsync(param);
		}
	}
	/**
	 * Leaves the summary and routes by option, using the last level and screen that GameManager
	 * recorded. Replay restarts that screen, screen select opens that level's list, and next moves
	 * to the following screen's instructions or, after a level's last screen, to the next level.
	 */
	private void	onSummaryEndAsync( final SummaryFragment.OnSummaryInteractListener.SummaryEndOptions param ) {
	  GameManager gm = GameManager.getInstance();
	  int lastLevel = gm.getLastLevelPlayed();
	  int lastScreen = gm.getLastScreenPlayed();

			// A null fragment with popCurrent true only pops the summary and adds nothing.
			replace(null, false,"",true,"");

		if (param == SummaryFragment.OnSummaryInteractListener.SummaryEndOptions.SUMMARY_REPLAY)
		{
			gotoScreen(lastLevel,lastScreen);
		} else {
			// Every option except replay starts from an empty back stack.
			clearBackstack();
  		if (param == SummaryFragment.OnSummaryInteractListener.SummaryEndOptions.SUMMARY_SCREEN_SELECT)
			{
				gotoScreenSelect(lastLevel);
			}
			else
			{
				// With 5 screens, lastScreen 4 is the last one, since 4 >= 5-1.
				if (lastScreen >= ConfigurationManager.getInstance().getLevel(lastLevel).getNumScreens()-1) {
			  	int nextLevel = lastLevel+1;
			  	// A locked next level keeps the player on the current level's list. This check
			  	// runs before the bound check below.
			  	if (GameManager.getInstance().isLevelLocked(nextLevel)) {
						gotoScreenSelect(lastLevel);
					} else if (nextLevel>=ConfigurationManager.getInstance().getLevelNum()) {
						gotoLevelSelect();
					} else {
							gotoScreenSelect(nextLevel);
					}
			  } else {
					// The screen list is pushed under the instructions, so back from them lands on
					// it; screen 2 leads to the instructions for screen 3.
					gotoScreenSelect(lastLevel);
					++lastScreen;
					gotoScreenInstructions(lastLevel,lastScreen);
				}
			}
		}
	}

  //WebFragment
	public interface
	OnWebCancelCallbackInterface {
		 public void callback (Object meta);
	}
	/**
	 * Pairs a cancel callback with the data it needs. It travels to WebFragment as that fragment's
	 * meta and comes back in onWebCancel.
	 */
	public class
	WebFragmentMetaObject {
			public
			WebFragmentMetaObject(OnWebCancelCallbackInterface onWebCancelCallbackInterface,Object meta) {
					mOnWebCancelCallbackInterface = onWebCancelCallbackInterface;
					mMeta = meta;
			}

			OnWebCancelCallbackInterface mOnWebCancelCallbackInterface;
			Object mMeta;
	}

	/**
	 * Pops the web page first, then runs its callback with the stored data. Meta must be a
	 * WebFragmentMetaObject, or the cast throws.
	 */
	@Override public	void
	onWebCancel(Object meta) {
		WebFragmentMetaObject meta2 =  (WebFragmentMetaObject)meta;
		replace(null, false,"",true,"");
		meta2.mOnWebCancelCallbackInterface.callback(meta2.mMeta);
	}
	private void	gotoLevelSelect() {
		replace(LevelSelectFragment.newInstance(),true,"",false,"");
	}
	private void	gotoScreenSelect(final int level) {
		replace(ScreenSelectFragment.newInstance(level),true,"",false,"");
	}
	private void	gotoScreenInstructions(final int level, final int screen) {
		replace(ScreenInstructionsFragment.newInstance(level,screen),true,"",false,"");
	}
	private void	gotoScreen(final int level, final int screen) {
		// Every game start is logged before the screen is shown.
		mSpeedcountAnalytics.eventGameStart(level, screen);
		replace(ScreenFragment.newInstance(level,screen),true,"",false,"");
	}
	private void	gotoHowMany(final int level, final int screen, List<Pair<String,Integer>> items) {
		mSpeedcountAnalytics.eventGameEnd(level, screen);
		// The how-many and summary screens pop the screen before them off the back stack first.
		replace(HowManyFragment.newInstance(this,level,screen,items),true,"",true,"");
	}
	private void	gotoSummary(List<OverviewData> overviewDataList) {
	   // Pops the screen below before adding the summary, so back skips the how-many screen.
	   replace(SummaryFragment.newInstance(overviewDataList),true,"",true,"");
	}
	private void	gotoWeb(String url, WebFragmentMetaObject meta) {
		// The web page is pushed without popping, so the fragment beneath it stays and is shown
		// again once onWebCancel pops the page.
		replace(WebFragment.newInstance(url, meta),true,"",false,"");
	}

	/**
	 * Public wrapper over the base activity's fragReplace, so every screen change goes through one
	 * place.
	 */
	public void
	replace(
					Fragment 	fragment,
					boolean 	addToBackstack,
					String 	backStackTag,
					boolean	popCurrent,
					String	logTag
	) {
			super.fragReplace(fragment,addToBackstack,backStackTag,popCurrent,logTag);
	}
}
