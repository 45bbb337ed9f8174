/*
 * Shows the screen-selection grid for one level. The title gives the level number counted from
 * one, and the grid is filled by ScreenSelectAdapter. The Prev, level-select and Next buttons
 * forward clicks to the activity's OnScreenSelectInteractListener. Prev appears only when an
 * earlier level exists. Next appears only when a later level exists and is unlocked. newInstance
 * records the last selected level in GameManager, and onViewCreated tells the activity once the
 * view is ready.
 */
package com.pellelio.android.speedcount.ui.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.util.MyLog;
import com.pellelio.android.lib.util.SystemUtils;
import com.pellelio.android.speedcount.cfg.ConfigurationManager;
import com.pellelio.android.speedcount.cfg.GameManager;
import com.pellelio.android.speedcount.ui.widget.ScreenSelectAdapter;

public class ScreenSelectFragment extends Fragment implements View.OnClickListener {


    // Arguments
    private static final String ARG_LEVEL_ID = "levelId";
    /**
     * Zero-based level index, read from the arguments in onCreate.
     */
    public int mLevelId;

    /**
     * An empty public constructor lets the framework recreate the fragment; the level then comes
     * back from the saved arguments.
     */
    public ScreenSelectFragment() {
    }

    public static ScreenSelectFragment newInstance(int levelId) {
        ScreenSelectFragment fragment = new ScreenSelectFragment();
        // The selected level is recorded as soon as the fragment is created, even before it is
        // shown.
        GameManager.getInstance().setLastLevelSelected(levelId);
        Bundle args = new Bundle();
        args.putInt(ARG_LEVEL_ID, levelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs before onCreateView, so the layout code can already use it.
        mLevelId = getArguments().getInt(ARG_LEVEL_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyLog.i("LevelScreens Fragment onCreateView start");
        View view = inflater.inflate(R.layout.fragment_screen_select, container, false);

        TextView levelTextView = (TextView) view.findViewById(R.id.screenSelectTitle);
        // The title shows the index plus one, so levelId 0 reads as level 1.
        levelTextView.setText(getString(R.string.str_level) + " " + String.valueOf(mLevelId + 1));
        // Set size
        if (SystemUtils.isWideScreen(getActivity())) levelTextView.setTextSize(32);
        else levelTextView.setTextSize(16);

        // Initialize the grid view.
        GridView gridView = (GridView) view.findViewById(R.id.screenSelectGridView);
        gridView.setAdapter(new ScreenSelectAdapter(view.getContext(), getActivity(),mLevelId));

        Button prevLevelButton = (Button) view.findViewById(R.id.screenSelectButtonPrev);
        // For level 0 the button is made INVISIBLE and gets no click listener, so its space stays
        // in the layout but taps do nothing.
        if (mLevelId > 0) {
            prevLevelButton.setVisibility(View.VISIBLE);
            prevLevelButton.setClickable(true);
            prevLevelButton.setOnClickListener(this);
        } else {
            prevLevelButton.setVisibility(View.INVISIBLE);
        }

        Button levelSelectButton = (Button) view.findViewById(R.id.screenSelectButtonLevelSelect);
        levelSelectButton.setOnClickListener(this);
        Button nextLevelButton = (Button) view.findViewById(R.id.screenSelectButtonNextOrReplay);
        // With five levels, levelId 4 fails the first test and Next is hidden. For levelId 2, Next
        // shows only if level 3 is unlocked. The && means isLevelLocked is only asked about an
        // index that exists.
        if (mLevelId < ConfigurationManager.getInstance().getLevelNum() - 1
                && !GameManager.getInstance().isLevelLocked(mLevelId + 1)) {
            nextLevelButton.setVisibility(View.VISIBLE);
            nextLevelButton.setClickable(true);
            nextLevelButton.setOnClickListener(this);
        } else {
            nextLevelButton.setVisibility(View.INVISIBLE);
        }

        // Assigned here because onViewCreated, which the lifecycle runs right after onCreateView
        // returns, uses it at once.
        mListener = (OnScreenSelectInteractListener) getActivity();
        MyLog.i("LevelScreens Fragment onCreateView end");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells the activity the selection view now exists, after the base class has handled the
        // view.
        mListener.onScreenSelectViewCreated();
    }

    @Override
    public void onClick(View clickedView) {
        // Prev and Next pass the current level id, not the target level; clicks from any other
        // view fall through and do nothing.
        if (clickedView.getId() == R.id.screenSelectButtonPrev) {
            mListener.onClickScreenSelectPrev(mLevelId);
        } else if (clickedView.getId() == R.id.screenSelectButtonLevelSelect) {
            mListener.onClickScreenSelectLevelSelect();
        } else if (clickedView.getId() == R.id.screenSelectButtonNextOrReplay) {
            mListener.onClickScreenSelectNext(mLevelId);
        }
    }

    // -----------------
    // Interaction with fragment activity
    // All activities containing an instance of this fragment implement this interface

    public interface OnScreenSelectInteractListener {
        /**
         * Methods receive the current level id; onClickScreenSelect also carries the chosen screen
         * index.
         */
        void onClickScreenSelectPrev(int levelId);

        void onClickScreenSelect(int levelId, int levelScreenSelected);

        void onClickScreenSelectLevelSelect();

        void onClickScreenSelectNext(int levelId);

        void onScreenSelectViewCreated();
    }

    /**
     * Assigned in onCreateView, so it is null until the view has been built.
     */
    private OnScreenSelectInteractListener mListener;


};
