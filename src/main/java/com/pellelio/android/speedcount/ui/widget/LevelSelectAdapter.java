/*
 * Supplies grid cells for choosing a level, one per level counted by ConfigurationManager. Each
 * cell shows the level's background, grayed when GameManager reports the level locked, a 1-based
 * level caption, and a lock or open-lock icon. The icon is red when locked and otherwise in the
 * level's text color. Only unlocked cells get a click handler, which reports the position as the
 * level id to the activity passed in. Text size and margin depend on whether that activity counts
 * as wide screen, which is checked once in the constructor.
 */
package com.pellelio.android.speedcount.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.ui.graphics.DrawableUtils;
import com.pellelio.android.lib.util.SystemUtils;
import com.pellelio.android.speedcount.cfg.ConfigurationManager;
import com.pellelio.android.speedcount.cfg.GameManager;
import com.pellelio.android.speedcount.logic.Level;

public class LevelSelectAdapter extends BaseAdapter
{
	private Context mContext;

	private boolean mIsWideScreen;
	private OnLevelSelectInteractListener mListener;
	
	public LevelSelectAdapter(Context c, Activity a)
	{
		mContext = c;
		// The activity must implement OnLevelSelectInteractListener, or this cast throws
		// ClassCastException.
		mListener = (OnLevelSelectInteractListener) a;
		mIsWideScreen = SystemUtils.isWideScreen(a);
	}

	@Override
	public int getCount()
	{
		return ConfigurationManager.getInstance().getLevelNum();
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
		// the level, lock state and click target of the position it was built for.
		{
			// It is boxed and final so the click listener below can capture it; the grid position
			// doubles as the level id.
			final Integer levelId = id;
			Level level = ConfigurationManager.getInstance().getLevel(levelId);
			boolean isLevelLocked = GameManager.getInstance().isLevelLocked(levelId);
			int textColor = level.getTextColor();

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View cell = inflater.inflate(R.layout.gridcell_level_select, parent, false);

			// button
			ImageButton imgBtn = (ImageButton)cell.findViewById(R.id.levelSelectImageButton);

			// mutate() gives this cell its own drawable state, so graying it does not alter the
			// same resource shown elsewhere.
			Drawable drawable = mContext.getResources().getDrawable(level.getBackgroundResId()).mutate();
			if (isLevelLocked)
				drawable = DrawableUtils.convertToGrayscale(drawable);

			imgBtn.setBackground(drawable);

			// text
			TextView tv = (TextView) cell.findViewById(R.id.levelSelectTextView);
			// The caption is 1-based: position 0 reads as the level string followed by 1.
			tv.setText(mContext.getString(R.string.str_level) + " " + String.valueOf(levelId+1));

			if (isLevelLocked)
				tv.setTextColor(Color.RED);
			else
				tv.setTextColor(textColor);

			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)tv.getLayoutParams();
			if (mIsWideScreen)
			{
				tv.setTextSize(32);
				rlp.setMarginStart(10);
			}
			else
			{
				tv.setTextSize(16);
				rlp.setMarginStart(3);
			}

			tv.setLayoutParams(rlp);

			// locked
			ImageView mainImageView = (ImageView) cell.findViewById(R.id.levelSelectLockImageView);
			int lockIconResource;

			if (isLevelLocked)
			{
				lockIconResource = com.pellelio.android.lib.R.drawable.ic_lock;

				// Locked cells get no listener, so tapping them does nothing.
				imgBtn.setClickable(false);
			}
			else
			{
				lockIconResource = com.pellelio.android.lib.R.drawable.ic_lock_open;

				imgBtn.setClickable(true);
				imgBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mListener.onLevelSelectClick(levelId);
					}
				});
			}

			Drawable lockIcon = mContext.getResources().getDrawable(lockIconResource);
			// The icon is mutated before the color filter so the tint stays on this cell's icon
			// and not on other uses of the same lock drawable.
			lockIcon = lockIcon.mutate();

			if (isLevelLocked)
				lockIcon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
			else
				lockIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);

			mainImageView.setBackground(lockIcon);

			view = cell;
		}
		
		return view;
	}

	public interface OnLevelSelectInteractListener
	{
		void onLevelSelectClick(int levelId);
	}
}
