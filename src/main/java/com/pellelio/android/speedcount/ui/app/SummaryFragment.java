/*
 * Shows the result of one round. If every guess was right, it hides the table and offers Next;
 * otherwise it fills a table comparing each item's guess with the actual count, marks wrong rows
 * red and offers Replay. The list arrives in the arguments bundle and is read in onCreate, before
 * onCreateView builds the view from it. Both buttons report one of three options to the host
 * activity, which must implement OnSummaryInteractListener.
 */
package com.pellelio.android.speedcount.ui.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pellelio.android.free.R;
import com.pellelio.android.speedcount.cfg.ConfigurationManager;
import com.pellelio.android.speedcount.cfg.GameManager;
import com.pellelio.android.speedcount.logic.OverviewData;

import java.io.Serializable;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SummaryFragment.OnSummaryInteractListener} interface
 * to handle interaction events.
 * Use the {@link SummaryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SummaryFragment
			extends Fragment
			implements View.OnClickListener
{
	/**
	 * Taken from the host activity in onCreateView; onClick depends on it being set.
	 */
	private OnSummaryInteractListener mListener;
	/**
	 * Read from the arguments, so a fragment that the system rebuilds shows the same results.
	 */
	private static final String ARG_OVERVIEW_DATA_LIST = "overviewDataList";
	private List<OverviewData> 			mOverviewDataList;
	/**
	 * Set in setOverviewInfo and read again in onClick to choose between next and replay.
	 */
	private boolean							mIsCorrect;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment SummaryFragment.
	 */
	public static SummaryFragment
	newInstance(List<OverviewData> overviewDataList) {
		final SummaryFragment fragment = new SummaryFragment();
		Bundle args = new Bundle();
		// The list is cast to Serializable, so it must be a serializable list type, or the cast
		// throws.
		args.putSerializable(ARG_OVERVIEW_DATA_LIST, (Serializable) overviewDataList);
		fragment.setArguments(args);
		return fragment;
	}

	public
	SummaryFragment() {
		// Required empty public constructor
	}

	@Override
	public void
	onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		// Read in onCreate, so the list is ready before onCreateView calls setOverviewInfo.
		mOverviewDataList = (List<OverviewData>) getArguments().getSerializable(ARG_OVERVIEW_DATA_LIST);
	}

	@Override
	public View
	onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_summary, container, false);

		// Fills the view before the listeners are attached, so mIsCorrect is set before any click
		// can arrive.
		setOverviewInfo(view);
		final Button button =
				 (Button) view.findViewById(R.id.button_screen_select);
		button.setOnClickListener(this);
		final Button buttonNextOrRepeat =
				 (Button) view.findViewById(R.id.screenSelectButtonNextOrReplay);
		 buttonNextOrRepeat.setOnClickListener(this);

		// The cast throws if the host activity does not implement the listener.
		mListener = (OnSummaryInteractListener) getActivity();

		return view;
	}

	/**
	 * setTextSize with a single float argument takes this value in sp.
	 */
	static final int text_size_small = 12;
	private TableRow
	addRow() {
		TableRow row = new TableRow(getActivity());
		TableRow.LayoutParams layoutParams =
			new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT);
		 row.setLayoutParams(layoutParams);

		return row;
	}
	private void
	addRowTextView(TableRow row, String str, boolean right_align, int color) {
		TextView col = new TextView(getActivity());
		 col.setText(str);
		 col.setTextSize(text_size_small);
		 col.setPadding(3,3,3,3);
		 // A color of -1 means no background; any other value is a color resource id.
		 if (-1!=color) {
			 col.setBackgroundColor(getResources().getColor(color));
		 }

		TableRow.LayoutParams layoutParams =
			new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		 col.setLayoutParams(layoutParams);

		 row.addView(col);
	}
	private void
	setOverviewInfo( View view ) {
		TableLayout table = (TableLayout) view.findViewById(R.id.table_layout);
		final Button buttonNextOrRepeat = (Button) view.findViewById(R.id.screenSelectButtonNextOrReplay);

		// The table is filled only when at least one guess is wrong.
		mIsCorrect = GameManager.isCorrect(mOverviewDataList);
		if (!mIsCorrect) {
			int i_things = 0;
			TableRow row = addRow();
			addRowTextView(row, "", false, -1);
			addRowTextView(row, getString(R.string.str_your_guess), true, -1);
			addRowTextView(row, getString(R.string.str_actual), true, -1);
			// The header row goes at index 0, so data row i is inserted at i+1.
			table.addView(row, 0);
			for (i_things = 0; i_things < mOverviewDataList.size(); ++i_things) {
				OverviewData aData = mOverviewDataList.get(i_things);
				// The guess and the actual count are compared as strings, so a guess typed as 05
				// against an actual 5 counts as wrong.
				boolean isWrong = !aData.mShapeNumUserGuess.equals(aData.mNumShapesActual.toString());
				int wrongColor = isWrong? com.pellelio.android.lib.R.color.red :  -1;
				TableRow row2 = addRow();
				addRowTextView(row2, aData.mObserve.toString(getActivity()), false, -1);
				addRowTextView(row2, aData.mShapeNumUserGuess, true, wrongColor);
				addRowTextView(row2, aData.mNumShapesActual.toString(), true, wrongColor);
				table.addView(row2, i_things+1);
			}
		}

		int messageId = -1;
		if (mIsCorrect) {
			//begin ui
			table.setVisibility(View.INVISIBLE);
			buttonNextOrRepeat.setText(getString(R.string.str_next));
			// Congratulations replaces the plain correct message only for the gabi license, and
			// only once the game is finished.
			boolean lastLevelGabi =
				 ConfigurationManager.getInstance().getLicense().equals("gabi") &&
					GameManager.getInstance().isGameFinished();
			messageId = lastLevelGabi? R.string.str_congratulations : R.string.str_correct;
			//end ui
		} else {
			//begin ui
			table.setVisibility(View.VISIBLE);
			buttonNextOrRepeat.setText(getString(R.string.str_replay));
			messageId = R.string.str_incorrect;
			//end ui
		}
		final TextView summaryTitle = (TextView) view.findViewById(R.id.summary_header);
		summaryTitle.setText(getString(messageId));

		// The tip appears only for a wrong result with more than one item.
		if (!mIsCorrect && mOverviewDataList.size()>1) {
			final TextView summaryTip = (TextView) view.findViewById(R.id.summaryTip);
			summaryTip.setVisibility(View.VISIBLE);
		}
	}

	public interface
	OnSummaryInteractListener {
		public enum SummaryEndOptions { SUMMARY_REPLAY, SUMMARY_SCREEN_SELECT, SUMMARY_NEXT };
		public void onSummaryEnd(SummaryEndOptions param);
	}

	@Override
	public void onClick(View v) {
		OnSummaryInteractListener.SummaryEndOptions param;
		// The screen-select button always sends SUMMARY_SCREEN_SELECT. The other button sends
		// SUMMARY_NEXT or SUMMARY_REPLAY, depending on mIsCorrect.
		if (v.getId() == R.id.button_screen_select) {
			param = OnSummaryInteractListener.SummaryEndOptions.SUMMARY_SCREEN_SELECT;
		} else {
			param = mIsCorrect?
					OnSummaryInteractListener.SummaryEndOptions.SUMMARY_NEXT:
						OnSummaryInteractListener.SummaryEndOptions.SUMMARY_REPLAY;
		}
		mListener.onSummaryEnd(param);
	}
}
