/*
 * Immutable settings for one kind of moving object: type, colour, weight, a speed-factor range,
 * positioner and rotation strategy names, and an angle range. ScreenCfg hands these to the
 * renderer config.
 */
package com.pellelio.android.speedcount.cfg;

public class ObjectCfg {
    public final String mType;
    public final int mWeight;
    public final String mColor;
    public final int mMinSpeedFactor;
    public final int mMaxSpeedFactor;
    public final String mPositionerStrategy;
    public final String mRotationStrategy;
    public final int mStartAngle;
    public final int mEndAngle;

    /**
     * The argument order differs from the field order: weight comes before type, and minAngle and
     * maxAngle are stored as mStartAngle and mEndAngle.
     */
    public ObjectCfg(int weight, String type, String color, int
            minSpeedFactor, int maxSpeedFactor, String positionerStrategy,
                     String rotationStrategy, int minAngle, int maxAngle) {
        mType = type;
        mWeight = weight;
        mColor = color;
        mMinSpeedFactor = minSpeedFactor;
        mMaxSpeedFactor = maxSpeedFactor;
        mPositionerStrategy = positionerStrategy;
        mRotationStrategy = rotationStrategy;
        mStartAngle = minAngle;
        mEndAngle = maxAngle;
    }
}
