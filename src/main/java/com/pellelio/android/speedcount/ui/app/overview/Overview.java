/*
 * Base for answer screens: holds the listener that receives the chosen answer and picks a random
 * start for a run of answer buttons, while subclasses build the view.
 */
package com.pellelio.android.speedcount.ui.app.overview;

import android.view.LayoutInflater;
import android.view.View;

import com.pellelio.android.lib.util.NumberRange;

public abstract class Overview
{
	protected OnOverviewInteractListener mListener;
	
	Overview(OnOverviewInteractListener listener)
	{
		mListener = listener;
	}
	
	protected void onOverviewEnd(String result)
	{
		mListener.onOverviewEnd(result);
	}
	
	protected Integer getRandStartGuess(int actualNum, int numButtons)
	{
		// This is the lowest start whose run of numButtons still reaches actualNum; a negative
		// draw becomes 0 below.
		Integer numMinIter = actualNum - numButtons + 1;
		Integer rangeEnd = actualNum;

		Integer rand = new NumberRange<Integer>(numMinIter, rangeEnd).getRand().intValue();
		if (rand < 0)
			rand = 0;

		return rand;
	}

	public interface OnOverviewInteractListener
	{
		void onOverviewEnd(String result);
	}
	
	public abstract View getView(LayoutInflater inflater);
}
