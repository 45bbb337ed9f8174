package com.pellelio.android.speedcount.ui.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.util.MyLog;
import com.pellelio.android.speedcount.ui.widget.LevelSelectAdapter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LevelSelectFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class LevelSelectFragment extends Fragment {

	/**
	 * Shows the level grid.
	 */
	public LevelSelectFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment LevelSelectFragment.
	 */
	public static LevelSelectFragment newInstance() {
		return new LevelSelectFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		MyLog.i("Levels Fragment onCreateView start"); 
		// Inflated with attachToRoot false, because the framework adds the returned view to the
		// container itself.
		View fragmentView =  inflater.inflate(R.layout.fragment_level_select, container, false);
		
		// The grid is looked up in the inflated view, since the fragment's view isn't attached to
		// the activity yet.
		final GridView levelSelectGridView = (GridView)fragmentView.findViewById(R.id.levelSelectGridView);
		// The adapter gets both the view's context and the hosting activity.
		levelSelectGridView.setAdapter(new LevelSelectAdapter(fragmentView.getContext(), getActivity()));
		MyLog.i("Levels Fragment onCreateView end"); 
		return fragmentView;
	}
}
