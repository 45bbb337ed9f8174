/*
 * Shows the instructions for one screen before it is played. The screen's background image and
 * text colour come from the level config. The text is the screen title, a count prompt, and one
 * bullet line per Observe item. Play and Back clicks go to the activity through OnPlayListener,
 * carrying the level and screen ids read from the arguments that newInstance sets.
 */
package com.pellelio.android.speedcount.ui.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.util.SystemUtils;
import com.pellelio.android.speedcount.cfg.ConfigurationManager;
import com.pellelio.android.speedcount.logic.Level;
import com.pellelio.android.speedcount.logic.Observe;

import java.util.ArrayList;

public class ScreenInstructionsFragment extends Fragment implements View.OnClickListener {

    /**
     * The hosting activity must implement this interface, since onCreateView casts the activity to
     * it.
     */
    public interface OnPlayListener {
        void onScreenInstructionsPlay( int levelId, int screenId);

        void onScreenInstructionsBack(int levelId, int screenId);

    }

    /**
     * Set in onCreateView, before the buttons can deliver any click, because both buttons get
     * their click listener in the same method.
     */
    private OnPlayListener mListener;

    /**
     * Ids travel in the arguments bundle, so a fragment rebuilt by the system shows the same
     * screen.
     */
    public static ScreenInstructionsFragment newInstance(int levelId, int screenId) {
        ScreenInstructionsFragment fragment = new ScreenInstructionsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LEVEL_ID, levelId);
        args.putInt(ARG_SCREEN_ID, screenId);
        fragment.setArguments(args);
        return fragment;
    }

    // Arguments
    private static final String ARG_LEVEL_ID = "levelId";
    private static final String ARG_SCREEN_ID = "screenId";
    private int mLevelId;
    private int mScreenId;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLevelId = getArguments().getInt(ARG_LEVEL_ID);
        mScreenId = getArguments().getInt(ARG_SCREEN_ID);

        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.fragment_screen_instructions, container, false);

        Level level = ConfigurationManager.getInstance().getLevel(mLevelId);
        // The background resource id and the text colour are both chosen per screen by the level.
        int imageResId = level.getScreenBackgroundResId(mScreenId);
        int fontColor = level.getScreenTextColor(mScreenId);

        layout.setBackground(getResources().getDrawable( imageResId ));

        String levelScreenInstructions = getInstructions( level, mScreenId );
        TextView screenLevelTextView = (TextView)layout.findViewById(R.id.screenInstructionsTextView);
        screenLevelTextView.setText(levelScreenInstructions);
        // Set color
        screenLevelTextView.setTextColor(fontColor);
        // Set size
        if (SystemUtils.isWideScreen(getActivity())) screenLevelTextView.setTextSize(32);
        else screenLevelTextView.setTextSize(20);

        Button playButton = (Button)layout.findViewById(R.id.screenInstructionsPlayButton);
        playButton.setOnClickListener(this);
        Button backButton = (Button)layout.findViewById(R.id.screenInstructionsBackButton);
        backButton.setOnClickListener(this);

        // The cast throws ClassCastException if the activity does not implement OnPlayListener.
        mListener =(OnPlayListener)getActivity();

        return layout;
    }


    @Override
    public void onClick(View clickedView) {
        // Only the Play and Back buttons register this listener, so any click that is not Play is
        // treated as Back.
        if (clickedView.getId() == R.id.screenInstructionsPlayButton)
            mListener.onScreenInstructionsPlay(mLevelId, mScreenId);
        else
            mListener.onScreenInstructionsBack(mLevelId, mScreenId);
    }

    /**
     * Builds one string joined with the platform line separator. For title T, prompt P and
     * observes A and B, it gives T, then "P:", then "  - A" and "  - B", each on its own line. An
     * empty observe list leaves just the title and prompt lines. It uses getActivity(), so it must
     * be called while the fragment is attached.
     */
    public String getInstructions(Level level, int screenId){
        // Get line separator
        String newline = System.getProperty("line.separator");
        ArrayList<Observe> observeList = level.getScreenObserveList(screenId);
        // Start with the screen title and the count prompt
        String instructions = level.getScreenTitle(getActivity(), screenId) + newline + getString(R.string.str_you_should_count) + ":";
        // Add a line with each of the items you have to count
        for ( int i = 0; i < observeList.size(); i++){
            Observe observe = observeList.get(i);
            // Each Observe turns itself into display text using the activity as the context.
            instructions += newline + "  - " + observe.toString(getActivity());
        }

        return instructions;
    }
}
