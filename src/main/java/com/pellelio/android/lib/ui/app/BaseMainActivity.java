/*
 * Base activity that applies a stored interface language, hosts fragments in a container view and
 * shows a touch-blocking loading overlay. onCreate installs a crash handler, points the shared
 * preference store at this activity's private preferences and applies the stored language. The
 * options menu then lets the user pick a language, reset all stored data or use the update and
 * share items. Language changes and resets both go through recreate, which empties the fragment
 * back stack first. While the loader is active, back presses are ignored and the overlay consumes
 * touches.
 */
package com.pellelio.android.lib.ui.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.pellelio.android.lib.R;
import com.pellelio.android.lib.data.PreferencesData;
import com.pellelio.android.lib.data.StringData;
import com.pellelio.android.lib.ui.view.GooglePlayMenuItem;
import com.pellelio.android.lib.ui.view.ShareMenuItem;
import com.pellelio.android.lib.util.MyLog;

import java.util.Locale;

public abstract class BaseMainActivity
	extends ActionBarActivity
	implements View.OnTouchListener {
	
	final String PROP_LANGUAGE_DEFAULT	= "languageDefault";
	final String PROP_LANGUAGE			= "language";
	
	private StringData mLanguage;
	private String mLanguageDefault;

	/**
	 * The timeout and retry count reach request code through the getters below; subclasses can
	 * change them because the fields are protected.
	 */
	protected int mVolleyDefaultRetryPolicyTimeoutMs		= 2500;
	protected int mVolleyDefaultRetryPolicyMaxRetries	= 1;
	
	public int getVolleyDefaultRetryPolicyTimeoutMs() {
		return mVolleyDefaultRetryPolicyTimeoutMs;
	}
	public int getVolleyDefaultRetryPolicyMaxRetries() {
		return mVolleyDefaultRetryPolicyMaxRetries;
	}
	
	private ShareMenuItem mShareMenuItem;
	private GooglePlayMenuItem mGooglePlayMenuItem;
	
	/**
	 * True between activateLoader and deactivateLoader; while it is set, onBackPressed does
	 * nothing.
	 */
	private boolean mIsLoaderActive										= false;

	protected abstract String getGooglePlayPkgName();
	
	/**
	 * Id of the view that fragReplace puts fragments into; a subclass must set it before calling
	 * fragReplace.
	 */
	protected int mContainerId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Becomes the handler for any thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
		
		// Must come before mLanguage is used, because StringData reads and writes through the
		// static store set here and setLocale reads mLanguage.
		PreferencesData.init(getPreferences(ActionBarActivity.MODE_PRIVATE));
		// Taken from the system resources, so it stays the device language even after setLocale
		// has changed this app's resources.
		mLanguageDefault = Resources.getSystem().getConfiguration().locale.getLanguage();
		mLanguage = new StringData(PROP_LANGUAGE, mLanguageDefault);
		
		setLocale();
	}
	 
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only this field changes; the stored language and the default that mLanguage was built
        // with stay as they were.
        mLanguageDefault = newConfig.locale.getLanguage();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_base_main, menu);
		// Both items are created here, so getShareIntent and the update item need the menu to
		// exist first.
		mShareMenuItem = new ShareMenuItem(menu, this, getGooglePlayPkgName());
		mGooglePlayMenuItem = new GooglePlayMenuItem(menu);
		return true;
	}
	
	@Override
	public void recreate() {
		// Both the language change and the reset path come through here, so each rebuild first
		// queues pops for every back stack entry.
		clearBackstack();
		super.recreate();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays blank unless a locale item matches below, and then the language check further down
		// skips any change.
		String language = "";
		int id = item.getItemId();
		
		if( id == R.id.action_check_for_updates ) {
			// Returns early, so this item never reaches the reset or language handling.
			return mGooglePlayMenuItem.onOptionsItemSelected(this, getGooglePlayPkgName());
		} else if( id == R.id.menu_action_locale_ar ) {
			language = "ar";
		} else if( id == R.id.menu_action_locale_bg ) {
			language = "bg";
		} else if( id == R.id.menu_action_locale_ca ) {
			language = "ca";
		} else if( id == R.id.menu_action_locale_cs ) {
			language = "cs";
		} else if( id == R.id.menu_action_locale_da ) {
			language = "da";
		} else if( id == R.id.menu_action_locale_de ) {
			language = "de";
		} else if( id == R.id.menu_action_locale_el ) {
			language = "el";
		} else if( id == R.id.menu_action_locale_en ) {
			language = "en";
		} else if( id == R.id.menu_action_locale_es ) {
			language = "es";
		} else if( id == R.id.menu_action_locale_fi ) {
			language = "fi";
		} else if( id == R.id.menu_action_locale_fr ) {
			language = "fr";
		} else if( id == R.id.menu_action_locale_iw ) {
			language = "iw";
		} else if( id == R.id.menu_action_locale_hi ) {
			language = "hi";
		} else if( id == R.id.menu_action_locale_hr ) {
			language = "hr";
		} else if( id == R.id.menu_action_locale_hu ) {
			language = "hu";
		} else if( id == R.id.menu_action_locale_id ) {
			language = "id";
		} else if( id == R.id.menu_action_locale_it ) {
			language = "it";
		} else if( id == R.id.menu_action_locale_ja ) {
			language = "ja";
		} else if( id == R.id.menu_action_locale_ko ) {
			language = "ko";
		} else if( id == R.id.menu_action_locale_lt ) {
			language = "lt";
		} else if( id == R.id.menu_action_locale_lv ) {
			language = "lv";
		} else if( id == R.id.menu_action_locale_nb ) {
			language = "nb";
		} else if( id == R.id.menu_action_locale_nl ) {
			language = "nl";
		} else if( id == R.id.menu_action_locale_pl ) {
			language = "pl";
		} else if( id == R.id.menu_action_locale_pt ) {
			language = "pt";
		} else if( id == R.id.menu_action_locale_ro ) {
			language = "ro";
		} else if( id == R.id.menu_action_locale_ru ) {
			language = "ru";
		} else if( id == R.id.menu_action_locale_sk ) {
			language = "sk";
		} else if( id == R.id.menu_action_locale_sl ) {
			language = "sl";
		} else if( id == R.id.menu_action_locale_sr ) {
			language = "sr";
		} else if( id == R.id.menu_action_locale_sv ) {
			language = "sv";
		} else if( id == R.id.menu_action_locale_th ) {
			language = "th";
		} else if( id == R.id.menu_action_locale_tl ) {
			language = "tl";
		} else if( id == R.id.menu_action_locale_tr ) {
			language = "tr";
		} else if( id == R.id.menu_action_locale_uk ) {
			language = "uk";
		} else if( id == R.id.menu_action_locale_vi ) {
			language = "vi";
		} else if( id == R.id.menu_action_locale_zh ) {
			language = "zh";
		}
		
		// Separate from the chain above, so for this item the language stays blank and only the
		// dialog runs.
		if( id == R.id.action_reset) {
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

	    	alertDialog.setTitle( R.string.str_reset );
	    	alertDialog.setMessage( getString(R.string.str_reset_alert) );
	    	alertDialog.setButton( AlertDialog.BUTTON_NEGATIVE, getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    		}
	    	});
	    	alertDialog.setButton( AlertDialog.BUTTON_POSITIVE, getString(R.string.str_ok), new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			// Wipes every preference, including the stored language, so the next onCreate
	    			// falls back to the system language; then rebuilds the activity.
	    			PreferencesData.clear();
	    			BaseMainActivity.this.recreate();
	    		}
	    	});
	    	alertDialog.show();
		}
		
		// Skips the rebuild when the picked language matches the stored one, e.g. choosing de
		// while de is stored does nothing.
		if( !language.equals("") && !language.equals(mLanguage.get()) ) {
			mLanguage.set(language);
			
			// Runs after set because setLocale reads the language from the store; recreate then
			// rebuilds the views with the new resources.
			setLocale();
			recreate();
		}
		
		// Every item except the update item ends here, including the locale and reset items.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Builds a Locale from the stored language code and applies it to both the process default and
	 * this activity's resources.
	 */
	private void setLocale() {
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Copies the current configuration so that only its locale differs.
		Configuration config = new Configuration(resources.getConfiguration());
		Locale locale = new Locale(mLanguage.get());
		// Also changes the process-wide default Locale, which affects any formatting that relies
		// on the default.
		Locale.setDefault(locale);
		config.setLocale(locale);
		resources.updateConfiguration(config, dm);
	}
	
	/**
	 * Only valid after onCreateOptionsMenu has created mShareMenuItem.
	 */
	protected Intent getShareIntent() {
		return mShareMenuItem.getShareIntent(this);
	}
	
	@Override
	public void onBackPressed() {
		// While the loader is shown, back presses are swallowed entirely.
		if(!mIsLoaderActive) {
			FragmentManager fragmentManager = getFragmentManager();
			if(fragmentManager.getBackStackEntryCount() != 0) {
				fragmentManager.popBackStack();
			} else {
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * Swaps the fragment in mContainerId in one transaction, optionally popping the current back
	 * stack entry first and recording the change under backStackTag.
	 */
	public void fragReplace(
			final Fragment newFrag,
			final boolean addToBackStack,
			final String backStackTag,
			final boolean popCurrent,
			final String logTag) {
		final FragmentManager fragmentManager = getFragmentManager();
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		if(popCurrent) {
			// Queued before the commit below, so the pop runs before the replacement.
			fragmentManager.popBackStack();
		}
		// A null fragment lets the call only pop or add a back stack entry.
		if(newFrag != null) {
			transaction.replace(mContainerId, newFrag);
		}
		if(addToBackStack) {
			transaction.addToBackStack(backStackTag);
		}
		
		// Permits committing after the activity's state was saved, at the cost that the change may
		// be lost if that state is restored.
		transaction.commitAllowingStateLoss();
	}
	
	protected void clearBackstack() {
		FragmentManager fragmentManager = getFragmentManager();
		// popBackStack is asynchronous, so the entry count stays the same during the loop
		for(int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
			// With 3 entries this queues 3 pops, which empty the stack once they run.
			fragmentManager.popBackStack();
		}
	}
	
	/**
	 * Logs the crash, schedules a fresh launch of the same activity class and then kills the
	 * process.
	 */
	public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	    private Activity mActivity;

	    public UncaughtExceptionHandler(Activity activity) {
	        mActivity = activity;
	    }

	    @Override
	    public void uncaughtException(Thread thread, Throwable exception) {
	        MyLog.e("main", "uncaught exception" + exception.toString());
	        exception.printStackTrace();
	        
	        // The crash extra marks the relaunch as following a crash.
	        Intent intent = new Intent(mActivity, mActivity.getClass());
	        intent.putExtra("crash", true);
	        // NEW_TASK with CLEAR_TASK starts the relaunch in a fresh task without the crashed
	        // task's activities.
	        intent.addFlags(
	        		Intent.FLAG_ACTIVITY_CLEAR_TOP |
	        		Intent.FLAG_ACTIVITY_CLEAR_TASK |
	                Intent.FLAG_ACTIVITY_NEW_TASK);
	        // FLAG_ONE_SHOT lets this pending intent be sent only once.
	        PendingIntent pendingIntent =
	        		PendingIntent.getActivity(
	        				BaseApplication.getInstance().getBaseContext(),
	        				0,
	        				intent,
	        				PendingIntent.FLAG_ONE_SHOT);
	        AlarmManager mgr =
	        		(AlarmManager)BaseApplication.getInstance().getBaseContext().getSystemService(Context.ALARM_SERVICE);
	        // Fires 100 ms from now on the wall clock; RTC does not wake a sleeping device, so in
	        // that case it fires on the next wake.
	        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
	        mActivity.finish();
	        // Ends the process with status 2 so that the alarm's launch starts from scratch.
	        System.exit(2);
	    }

	}
	
	/**
	 * Fades the overlay in over 200 ms, brings it above its siblings and marks the loader active
	 * so back presses are ignored.
	 */
	public void activateLoader() {
		FrameLayout loadingLayout = (FrameLayout)findViewById(R.id.progressBarHolder);
		AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
		alpha.setDuration(200);
		loadingLayout.setAnimation(alpha);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.bringToFront();
		// Sends overlay touches to onTouch, which consumes them so the views underneath get none.
		loadingLayout.setOnTouchListener(this);
		
		mIsLoaderActive = true;
	}
	
	public void deactivateLoader() {
		FrameLayout loadingLayout = (FrameLayout)findViewById(R.id.progressBarHolder);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(200);
		loadingLayout.setAnimation(alpha);
		// GONE stops the overlay from drawing and taking touches; its touch listener stays
		// attached.
		loadingLayout.setVisibility(View.GONE);
		
		mIsLoaderActive = false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the overlay's touches are consumed; any other view keeps its normal handling.
		if( v.getId() == R.id.progressBarHolder ) {
			return true;
		}
		return false;
	}
}
