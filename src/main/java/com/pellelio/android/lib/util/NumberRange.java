/*
 * Holds a fixed numeric interval with lower <= upper and draws random floats from it.
 */
package com.pellelio.android.lib.util;

public class NumberRange<T extends Number & Comparable<? super T>> {
    private final T mLower;
    private final T mUpper;

    public NumberRange(T lower, T upper) {
        mLower = checkNotNull(lower, "lower must not be null");
        mUpper = checkNotNull(upper, "upper must not be null");
        // Equal bounds are allowed, and then getRand returns that single value.
        if (lower.compareTo(upper) > 0) {
            throw new IllegalArgumentException("lower must be less than or equal to upper");
        }
    }

    private static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Math.random is in [0, 1), so the float result runs from lower up to just below upper. For
     * bounds 2 and 5, a draw of 0.5 gives 2 + 0.5 * 3 = 3.5.
     */
    public Float getRand() {
        Float rand01 = (float) Math.random();
        return mLower.floatValue() + rand01 * (mUpper.floatValue() - mLower.floatValue());
    }
}
