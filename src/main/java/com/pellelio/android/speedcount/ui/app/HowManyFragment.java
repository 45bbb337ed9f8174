/*
 * Asks the player how many of each configured shape they saw, one question at a time, each with a
 * 10-second timer. newInstance runs setParams to pair every Observe of the screen with the true
 * count taken from the drawn-object tallies, and stores that list in the arguments. onCreate reads
 * the list back, each drawOverview shows one question and restarts the timer, and onOverviewEnd
 * records the answer and moves on. After the last question, or after a timeout, the filled list
 * goes to the activity through OnHowManyEndListener.
 */
package com.pellelio.android.speedcount.ui.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelio.android.free.R;
import com.pellelio.android.speedcount.cfg.ConfigurationManager;
import com.pellelio.android.speedcount.logic.Observe;
import com.pellelio.android.speedcount.logic.OverviewData;
import com.pellelio.android.speedcount.ui.app.overview.ButtonsOverview;
import com.pellelio.android.speedcount.ui.app.overview.Overview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HowManyFragment extends Fragment implements Overview.OnOverviewInteractListener {
    /**
     * Answer recorded when a question's timer runs out; onFinish passes this same String object to
     * onOverviewEnd.
     */
    protected static String sTimeoutIndicator = "--";
    private static final String ARG_LEVEL_ID = "levelId";
    private static final String ARG_SCREEN_ID = "screenId";
    private static final String ARG_OVERVIEW_DATA_LIST = "overviewDataList";
    private List<OverviewData> mOverviewDataList;
    private LinearLayout mHowManyLayout;
    private final int countdownTimerSec = 10;
    private CountDownTimer mCountDownTimer;
    /**
     * Index of the question being shown; a rebuilt fragment starts again at 0.
     */
    private int mOverviewIdx;
    private OnHowManyEndListener mListener;
    private int mLevelId;
    private int mScreenId;
    private Context mContext;

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param levelId Id of the level played in this screen.
     * @param screenId Id of the screen played.
     * @return A new instance of fragment HowManyFragment.
     */
    public static HowManyFragment newInstance(Activity activity, int levelId, int screenId,
            List<Pair<String, Integer>> obsList) {
        HowManyFragment fragment = new HowManyFragment();
        fragment.setParams(activity, levelId, screenId, obsList);
        Bundle args = new Bundle();
        args.putInt(ARG_LEVEL_ID, levelId);
        args.putInt(ARG_SCREEN_ID, screenId);
        // The ArrayList built by setParams is stored as a Serializable, so the true counts reach
        // onCreate even when the system rebuilds the fragment.
        args.putSerializable(ARG_OVERVIEW_DATA_LIST, (Serializable) fragment.mOverviewDataList);
        fragment.setArguments(args);
        return fragment;
    }

    public static String getTimeoutIndicator() {
        return sTimeoutIndicator;
    }

    public void setParams(Activity activity, int levelId, int screenId,
            List<Pair<String, Integer>> obsList) {
        mLevelId = levelId;
        mScreenId = screenId;
        mOverviewIdx = 0;
        mListener = (OnHowManyEndListener)activity;
        mContext = activity;
        mOverviewDataList = new ArrayList<OverviewData>();
        // Requires ConfigurationManager to hold this level; there is one OverviewData per Observe,
        // in the screen's own order.
        ArrayList<Observe> levelObsList = ConfigurationManager.getInstance().getLevel(mLevelId).
                getScreenObserveList(mScreenId);
        for (int i = 0; i < levelObsList.size(); i++) {
            Observe levelObserve = levelObsList.get(i);
            int numShapesActual = 0;
            for (int j = 0; j < obsList.size(); j++) {
                Pair<String, Integer> shapeNumPair = obsList.get(j);
                // Each key has the form "x:shape|y:color". For example, "s:circle|c:red" gives
                // shape "circle" and color "red". A key without "|" or ":" throws
                // ArrayIndexOutOfBoundsException.
                String shape = shapeNumPair.first.split("\\|")[0].split(":")[1];
                String color = shapeNumPair.first.split("\\|")[1].split(":")[1];
                Integer numShapes = shapeNumPair.second;
                if (levelObserve.isMatchObject(shape, color)) {
                    // The counts of all matching objects add up: for Observe("all", "red") with
                    // red circles 2, red squares 3 and blue circles 1, the true count is 5.
                    numShapesActual += numShapes;
                }
            }
            mOverviewDataList.add(new OverviewData(levelObserve, numShapesActual));
        }
    }

    public HowManyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // What setParams worked out, read back from the arguments so that a fragment that the
        // system rebuilds asks the same questions.
        mLevelId = getArguments().getInt(ARG_LEVEL_ID);
        mScreenId = getArguments().getInt(ARG_SCREEN_ID);
        mOverviewDataList = (List<OverviewData>) getArguments().getSerializable(ARG_OVERVIEW_DATA_LIST);
        mListener = (OnHowManyEndListener) getActivity();
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHowManyLayout = (LinearLayout)inflater.inflate(R.layout.fragment_how_many, container, false);
        drawOverview(mOverviewIdx);
        return mHowManyLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The question's timer ends with the screen; onCreateView starts it again.
        mCountDownTimer.cancel();
    }

    @Override
    public void onOverviewEnd(String userGuess) {
        // The timer is cancelled first so that it cannot fire onFinish for a question that has
        // already been answered.
        mCountDownTimer.cancel();
        OverviewData od = mOverviewDataList.get(mOverviewIdx);
        od.mShapeNumUserGuess = userGuess;
        mOverviewDataList.set(mOverviewIdx, od);
        mOverviewIdx++;
        // The comparison is by reference, and it matches when the timer's onFinish passes
        // sTimeoutIndicator.
        if (userGuess == sTimeoutIndicator) {
            // On timeout, mark all remaining observations as timed out as well.
            while (mOverviewIdx < mOverviewDataList.size()) {
                od = mOverviewDataList.get(mOverviewIdx);
                od.mShapeNumUserGuess = userGuess;
                mOverviewDataList.set(mOverviewIdx, od);
                mOverviewIdx++;
            }
        }
        // The list goes to the listener only once every question holds a guess; otherwise the next
        // question is drawn, and that call starts a new timer.
        if (mOverviewIdx == mOverviewDataList.size()) {
            mListener.onHowManyEnd(mLevelId, mScreenId, mOverviewDataList);
        } else {
            // Draw the overview for the next observation.
            drawOverview(mOverviewIdx);
        }
    }

    public void drawOverview(int overviewIdx) {
        Overview overview = getOverview(overviewIdx);
        LinearLayout ll = (LinearLayout)mHowManyLayout.findViewById(R.id.howManyOverview);
        // Old content is removed so that only the current question's view is shown.
        ll.removeAllViews();
        ll.addView(overview.getView(getActivity().getLayoutInflater()));
        startCountdownTimer();
    }

    private Overview getOverview(int overviewIdx) {
        String overviewType = ConfigurationManager.getInstance().getLevel(mLevelId).
                getOverviewType(mScreenId).split(":")[0];
        Overview overview = null;
        switch(overviewType) {
        case "buttons":
            overview = new ButtonsOverview(mContext, this, mOverviewDataList.get(overviewIdx), 3, 2);
            break;
        default:
            overview = new ButtonsOverview(mContext, this, mOverviewDataList.get(overviewIdx), 3, 2);
            break;
        }
        return overview;
    }

    public String getCountdownTimerText(int seconds) {
        // Always prints a zero minute: 7 gives "00:07" and 10 gives "00:10".
        return "00:" + String.format("%02d", seconds);
    }

    public void startCountdownTimer() {
        final TextView countdownTextView = (TextView)mHowManyLayout.findViewById(R.id.howManyCountdownTextView);
        countdownTextView.setText(getCountdownTimerText(countdownTimerSec));
        countdownTextView.setBackgroundResource(R.drawable.rc_lightgreen);
        // Ticks every 100 ms so that the display follows the ceiling of the seconds left.
        mCountDownTimer = new CountDownTimer(countdownTimerSec * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 6400 ms shows 7 and 5900 ms shows 6.
                int timeLeft = (int)Math.ceil((double)millisUntilFinished / 1000);
                String timeStr = getCountdownTimerText(timeLeft);
                countdownTextView.setText(timeStr);
                // Colors change as time runs out: light green through 7, yellow from 6 down to 4,
                // and red from 3. The background is set only when a threshold is crossed.
                if (timeLeft < 4) {
                    countdownTextView.setBackgroundResource(R.drawable.rc_red);
                } else if (timeLeft < 7) {
                    countdownTextView.setBackgroundResource(R.drawable.rc_yellow);
                }
            }
            public void onFinish() {
                // A timeout ends this question and, through the timeout branch of onOverviewEnd,
                // all remaining questions.
                onOverviewEnd(sTimeoutIndicator);
            }
        };
        mCountDownTimer.start();
    }

    public interface OnHowManyEndListener {
        public void onHowManyEnd(int levelId, int screenId, List<OverviewData> overviewDataList);
    }
}
