/*
 * Supplies grid cells for the screens of one level, the count coming from that level's
 * configuration. Each cell shows the screen's background and a 1-based number in the screen's text
 * color. When the whole level is locked the cell shows a lock image; otherwise it gets a click
 * handler that reports the level and screen to the activity. Unlocked screens with at least one
 * star also show a check mark tinted in the screen's text color.
 */
package com.pellelio.android.speedcount.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.util.SystemUtils;
import com.pellelio.android.speedcount.cfg.ConfigurationManager;
import com.pellelio.android.speedcount.cfg.GameManager;
import com.pellelio.android.speedcount.logic.Level;
import com.pellelio.android.speedcount.ui.app.ScreenSelectFragment;

public class ScreenSelectAdapter extends BaseAdapter
{
	private Context mContext;

	private int mLevelId;
	private ScreenSelectFragment.OnScreenSelectInteractListener mListener;
	
	public ScreenSelectAdapter(Context c, Activity a, int levelId)
	{
		mContext = c;
		mLevelId = levelId;
		
		// The activity must implement ScreenSelectFragment.OnScreenSelectInteractListener;
		// otherwise the cast throws ClassCastException.
		mListener = (ScreenSelectFragment.OnScreenSelectInteractListener) a;
	}

	@Override
	public int getCount()
	{
		// The count is read on each call, so it follows the current level configuration rather
		// than a value fixed at construction.
		Level level = ConfigurationManager.getInstance().getLevel(mLevelId);
		return level.getNumScreens();
	}

	@Override
	public Object getItem(int items)
	{
		return null;
	}

	@Override
	public long getItemId(int id)
	{
		return 0;
	}

	@Override
	public View getView(int id, View view, ViewGroup parent)
	{
		// Each position gets a cell built for it. A recycled view is not reused, since it keeps
		// the number, background, check mark and click target of the position it was built for.
		{
			final int screenId = id;

			Level level = ConfigurationManager.getInstance().getLevel(mLevelId);
			int imageResource = level.getScreenBackgroundResId(screenId);
			int textColor = level.getScreenTextColor(screenId);
			
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View cell = inflater.inflate(R.layout.gridcell_screen_select, parent, false);
			
			// icon
			ImageButton imgBtn = (ImageButton)cell.findViewById(R.id.screenSelectImageButton);
			imgBtn.setBackground(mContext.getResources().getDrawable(imageResource));
			
			// text
			TextView tv = (TextView)cell.findViewById(R.id.screenSelectTextView);
			tv.setText(String.valueOf(screenId+1));
			tv.setTextColor(textColor);

			// This casts the context to Activity, so the adapter must be given an Activity as its
			// context as well as its activity argument.
			boolean isWideScreen = SystemUtils.isWideScreen((Activity) mContext);
			if (isWideScreen)
				tv.setTextSize(32);
			else
				tv.setTextSize(16);
			
			// Lock state is per level, so all cells of a locked level look and behave the same.
			boolean isLevelLocked = GameManager.getInstance().isLevelLocked(mLevelId);
			if (isLevelLocked)
			{
				imgBtn.setClickable(false);

				ImageView mainImageView = (ImageView)cell.findViewById(R.id.lockImageView);
				mainImageView.setVisibility(View.VISIBLE);
			}
			else
			{
				imgBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mListener.onClickScreenSelect(mLevelId, screenId);
					}
				});

				ImageView yesCheckImageView = (ImageView)cell.findViewById(R.id.yesCheckImageView);
				// Stars only decide whether the check mark shows; a screen with zero stars is
				// still clickable.
				int screenStars = GameManager.getInstance().getScreenStars(mLevelId, screenId);
				if (screenStars >= 1)
				{
					yesCheckImageView.setVisibility(View.VISIBLE);

					Drawable checkDrawable = mContext.getResources().getDrawable(com.pellelio.android.lib.R.drawable.ic_done);
					// The drawable is mutated so the tint applies to this cell's check mark only.
					checkDrawable = checkDrawable.mutate();
					checkDrawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);

					yesCheckImageView.setBackground(checkDrawable);
				}
			}

			view = cell;
		}
		
		return view;
	}
}
