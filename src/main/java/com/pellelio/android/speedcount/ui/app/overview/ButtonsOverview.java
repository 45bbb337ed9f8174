/*
 * Shows the answer step of a round: a title asking about the observed item and a numRows by
 * numColumns grid of buttons holding consecutive numbers from a random start. getView builds the
 * layout, filling rows through addRow and addRowButton, and every button uses this object as its
 * click listener. onClick hands the tapped caption, the guessed number as text, to onOverviewEnd.
 */
package com.pellelio.android.speedcount.ui.app.overview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pellelio.android.free.R;
import com.pellelio.android.speedcount.logic.OverviewData;

public class ButtonsOverview extends Overview implements View.OnClickListener
{
	private Context mContext;

	OverviewData mOverviewData;
	private int mNumRows;
	private int mNumColumns;

	public ButtonsOverview(Context ctx, OnOverviewInteractListener listener, OverviewData overviewData, int numRows, int numColumns)
	{
		super(listener);
		
		mContext = ctx;

		mOverviewData = overviewData;
		mNumRows = numRows;
		mNumColumns = numColumns;
	}

	private TableRow addRow()
	{
		TableRow row = new TableRow(mContext);
		row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private void addRowButton(TableRow row, String caption)
	{
		Button btn = new Button(mContext);
		btn.setText(caption);
		btn.setTextSize(24);
		btn.setBackgroundResource(R.drawable.rc_gray);
		btn.setPadding(5, 5, 5, 5);

		TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		lp.setMargins(3, 3, 3 ,3);
		btn.setLayoutParams(lp);
		btn.setOnClickListener(this);

		row.addView(btn);
	}

	@Override
	public View getView(LayoutInflater inflater)
	{
		LinearLayout root = (LinearLayout)inflater.inflate(R.layout.layout_how_many_buttons, null);
		Integer completeNum = mOverviewData.mNumShapesActual;

		// observe
		TextView observeTitle = (TextView)root.findViewById(R.id.howManyObserveTitle);
		observeTitle.setText(mOverviewData.mObserve.toString(mContext) + "?");
		// answer-buttons
		TableLayout table = (TableLayout)root.findViewById(R.id.howManyTableLayout);
		// The start is drawn so the run can cover the actual count. An actual count of 7 with 3
		// rows and 4 columns gives 12 buttons and a start drawn from -4 to 7, with any negative
		// draw raised to 0; a start of 2 shows 2 through 13.
		Integer iterNumStart = getRandStartGuess(completeNum, mNumRows * mNumColumns);
		for (int i = 0; i < mNumRows; ++i)
		{
			TableRow row = addRow();

			for (int j = 0; j < mNumColumns; ++j)
			{
				addRowButton(row, iterNumStart.toString());
				// The counter is not reset per row, so numbers run left to right, then top to
				// bottom.
				++iterNumStart;
			}

			TableLayout.LayoutParams tlp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
			table.addView(row, tlp);
		}

		return root;
	}

	@Override
	public void onClick(View view)
	{
		Button btn = (Button)view;
		onOverviewEnd(btn.getText().toString());
	}
}
