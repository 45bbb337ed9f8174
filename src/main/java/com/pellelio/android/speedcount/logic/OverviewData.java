package com.pellelio.android.speedcount.logic;

import java.io.Serializable;

/**
 * Pairs one observation with its true count and the player's answer. Fields are public and changed
 * in place. Serializable, so the screens can keep a list of them in their arguments.
 */
public class OverviewData implements Serializable {
    public Observe mObserve;
    public String mShapeNumUserGuess;
    public Integer mNumShapesActual;

    public OverviewData(Observe observe, Integer numShapesActual) {
        mObserve = observe;
        mNumShapesActual = numShapesActual;
        // The guess stays empty until the player answers or time runs out.
        mShapeNumUserGuess = "";
    }
}
