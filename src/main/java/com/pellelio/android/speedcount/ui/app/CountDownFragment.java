/*
 * Shows a 3-2-1 countdown before a screen is played, then calls the hosting activity, which must
 * implement OnCountDownInteractListener. onCreateView reads the level and screen ids from the
 * arguments and starts the sequence. Each step is a new PreStartRunnableDelayed posted on
 * mHandler, and mRunnable always holds the latest one so that onDestroy can remove it.
 */
package com.pellelio.android.speedcount.ui.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelio.android.free.R;

public class CountDownFragment extends Fragment {
	private int mLevelId;
	private int mScreenId;
	private static final String ARG_LEVEL_ID = "levelId";
	private static final String ARG_SCREEN_ID = "screenId";
	private Handler mHandler = new Handler();
	private Runnable mRunnable;
	/**
	 * Next digit to show, starting at 3, and whether the next step hides the digit now on screen;
	 * together they set the order of steps in PreStartRunnableDelayed.
	 */
	private Integer mPreStartPhase;
	private boolean mIsBetweenCountDown;

	/**
	 * Use to communicate with the Activity running this Fragment.
	 */
	OnCountDownInteractListener mListener;

	/**
	 * Use this factory method to create a new instance of this fragment using the provided parameters.
	 *
	 * @param levelId	level Id.
	 * @param screenId	screen Id.
	 * @return A new instance of fragment CountDownFragment.
	 */
	public static CountDownFragment newInstance(int levelId, int screenId) {
		CountDownFragment fragment = new CountDownFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_LEVEL_ID, levelId);
		args.putInt(ARG_SCREEN_ID, screenId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLevelId = getArguments().getInt(ARG_LEVEL_ID);
		mScreenId = getArguments().getInt(ARG_SCREEN_ID);
		RelativeLayout countDownLayout = (RelativeLayout)inflater.inflate(R.layout.fragment_countdown, container, false);
		// The cast throws ClassCastException if the activity does not implement the listener.
		mListener = (OnCountDownInteractListener)getActivity();
        preStart();
		return countDownLayout;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
        if (mRunnable != null) {
        	mHandler.removeCallbacks(mRunnable);
        }
	}

    private void preStart() {
        mPreStartPhase = 3;
        mIsBetweenCountDown = false;
        mRunnable = new PreStartRunnableDelayed();
        // The first digit appears one second after the view is created.
        mHandler.postDelayed(mRunnable, 1000);
    }

    class PreStartRunnableDelayed implements Runnable {
    	public void run() {
    		// The layout is looked up in the activity's view tree, so the fragment's view must be
    		// attached when each step runs.
    		RelativeLayout countDownLayout = (RelativeLayout)CountDownFragment.this.getActivity().findViewById(R.id.countDownLayout);
    		// Ends only after the digit 1 has been shown and then hidden. Timeline: wait 1000 ms,
    		// then show and hide 3, 2 and 1 for 700 ms and 200 ms each, so onCountDownEnd fires
    		// about 3700 ms after preStart.
    		if (mPreStartPhase <= 0 && mIsBetweenCountDown == false) {
    			if (mListener != null) {
        			mListener.onCountDownEnd(mLevelId, mScreenId);
    			}
    		} else {
        		TextView countDownTextView = (TextView)countDownLayout.findViewById(R.id.countDownTextView);
          		long postTime = 0;
   			   	// The steps alternate between hiding the digit and showing the next one.
   			   	// mIsBetweenCountDown records which step is due.
   			   	if (mIsBetweenCountDown) {
   			   		countDownTextView.setVisibility(View.INVISIBLE);
   			   		mIsBetweenCountDown = false;
   			   		postTime = 200;
	   		    } else {
			   		countDownTextView.setText(mPreStartPhase.toString());
			   		countDownTextView.setVisibility(View.VISIBLE);
			   		mPreStartPhase--;
			   		mIsBetweenCountDown = true;
			   		postTime = 700;
	       		}
		    	// The new step is stored in mRunnable before it is posted, so onDestroy removes
		    	// the pending step rather than one that has already run.
		    	mRunnable = new PreStartRunnableDelayed();
		    	mHandler.postDelayed(mRunnable, postTime);
    		}
    	}
    }

	public interface OnCountDownInteractListener {
		public void onCountDownEnd(int levelId, int screenId);
	}
}
