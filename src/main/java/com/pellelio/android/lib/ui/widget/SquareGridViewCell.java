/*
 * A relative layout measured with its width constraint for both dimensions, so a cell comes out
 * square in a grid.
 */
package com.pellelio.android.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareGridViewCell extends RelativeLayout {
    public SquareGridViewCell(Context context) {
        super(context);
    }

    public SquareGridViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareGridViewCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // widthMeasureSpec is passed as the height spec too and heightMeasureSpec is ignored, so
        // an exact 120px column width yields a 120x120 cell.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
