/*
 * A counting question made of a shape and a color, where either one may be "all" to match any
 * value. The match methods test a drawn object's shape and color against it, and toString(Context)
 * picks a localized question string for the pair. It is Serializable so that it can sit inside the
 * OverviewData list that HowManyFragment keeps in its arguments.
 */
package com.pellelio.android.speedcount.logic;

import android.content.Context;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.util.MyLog;

import java.io.Serializable;

public class Observe implements Serializable {
    private final String mShape;
    private final String mColor;

    public Observe(String shape, String color) {
        mShape = shape;
        mColor = color;
    }

    /**
     * Chooses a string resource by color first, then by shape. With color "all", the shape picks
     * the all-shapes, triangles, squares or circles string; with a named color, shape "all" picks
     * that color's all-shapes string, and any other shape picks the string for that color and
     * shape. The comparisons are exact and case-sensitive, and any shape or color outside these
     * values is logged through MyLog.e.
     */
    public String toString(Context context) {
        int resId = 0;
        if (mColor.equals("all")) {
            if (mShape.equals("all")) {
                resId = R.string.str_all_shapes;
            } else if (mShape.equals("triangle")) {
                resId = R.string.str_all_triangles;
            } else if (mShape.equals("square")) {
                resId = R.string.str_all_squares;
            } else if (mShape.equals("circle")) {
                resId = R.string.str_all_circles;
            } else {
            	MyLog.e("unknown shape: " + mShape);
            }
        } else {
            if (mShape.equals("all")) {
                if (mColor.equals("green")) {
                    resId = R.string.str_all_green_shapes;
                } else if (mColor.equals("red")) {
                    resId = R.string.str_all_red_shapes;
                } else if (mColor.equals("blue")) {
                    resId = R.string.str_all_blue_shapes;
                } else {
                	MyLog.e("unknown color: " + mColor);
                }
            } else if (mColor.equals("green")) {
                if (mShape.equals("triangle")) {
                    resId = R.string.str_all_green_triangles;
                } else if (mShape.equals("square")) {
                    resId = R.string.str_all_green_squares;
                } else if (mShape.equals("circle")) {
                    resId = R.string.str_all_green_circles;
                } else {
                	MyLog.e("unknown shape: " + mShape);
                }
            } else if (mColor.equals("red")) {
                if (mShape.equals("triangle")) {
                    resId = R.string.str_all_red_triangles;
                } else if (mShape.equals("square")) {
                    resId = R.string.str_all_red_squares;
                } else if (mShape.equals("circle")) {
                    resId = R.string.str_all_red_circles;
                } else {
                	MyLog.e("unknown shape: " + mShape);
                }
            } else if (mColor.equals("blue")) {
                if (mShape.equals("triangle")) {
                    resId = R.string.str_all_blue_triangles;
                } else if (mShape.equals("square")) {
                    resId = R.string.str_all_blue_squares;
                } else if (mShape.equals("circle")) {
                    resId = R.string.str_all_blue_circles;
                } else {
                	MyLog.e("unknown shape: " + mShape);
                }
            } else {
            	MyLog.e("unknown color: " + mColor);
            }
        }
        return context.getString(resId);
    }

    public boolean isMatchShape(String shape) {
        // "all" matches any shape; otherwise the match is exact and case-sensitive.
        return (mShape.equals("all") || mShape.equals(shape));
    }

    public boolean isMatchColor(String color) {
        return (mColor.equals("all") || mColor.equals(color));
    }

    public boolean isMatchObject(String shape, String color) {
        // Both parts must match: Observe("all", "red") matches ("circle", "red") but not
        // ("circle", "blue").
        return (isMatchShape(shape) && isMatchColor(color));
    }
}
