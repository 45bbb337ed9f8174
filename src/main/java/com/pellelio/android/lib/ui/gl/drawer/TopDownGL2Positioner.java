package com.pellelio.android.lib.ui.gl.drawer;

import android.os.SystemClock;

/**
 * Where a falling shape is over time, in surface pixels from the top-left corner. The shape's
 * centre starts on the top edge at a random x and falls straight down at speedFactor / 50 pixels
 * a second: a factor of 10 times the surface height crosses it in 5 s.
 */
public class TopDownGL2Positioner {
    private final float mSpeedPxPerMs;
    private final float mXFraction;
    private long mStartTimeMs;

    public TopDownGL2Positioner(float speedFactor) {
        mSpeedPxPerMs = speedFactor / 50 / 1000;
        mXFraction = (float) Math.random();
        restart();
    }

    /**
     * Puts the shape back on the top edge, at the same x.
     */
    public void restart() {
        mStartTimeMs = SystemClock.uptimeMillis();
    }

    public float getX(int width) {
        return mXFraction * width;
    }

    public float getY() {
        return (SystemClock.uptimeMillis() - mStartTimeMs) * mSpeedPxPerMs;
    }

    public boolean isOut(int height) {
        return getY() > height;
    }
}
