/*
 * Holds the settings for one shape list and builds new shapes for it. addObject records each shape
 * variant and keeps a running total of their weights. getShape then creates a positioner whose
 * speed scales with the surface height and picks one variant at random, with chances in proportion
 * to its weight. It hands that variant's colour and names to the shared GL2ObjectFactory, which
 * must be initialised first.
 */
package com.pellelio.android.lib.ui.gl;

import com.pellelio.android.lib.ui.gl.drawer.TopDownGL2Positioner;
import com.pellelio.android.lib.ui.gl.shape.GL2Object;
import com.pellelio.android.lib.ui.gl.shape.GL2ObjectFactory;
import com.pellelio.android.lib.util.NumberRange;

import java.util.ArrayList;
import java.util.List;

public class GL2ObjectRendererConfig {
    public class GL2ObjectCfg {
        public final String mShapeName;
        public final String mColorName;
        public final int mWeight;
        public final float[] mColor;
        public final int mMinSpeedFactor;
        public final int mMaxSpeedFactor;
        public final String mPositionerStrategy;
        public final String mRotationStrategy;
        public final int mStartAngle;
        public final int mEndAngle;

        public GL2ObjectCfg(String shapeName,
                            String colorName,
                            int weight,
                            float[]color,
                            int minSpeedFactor,
                            int maxSpeedFactor,
                            String positionerStrategy,
                            String rotationStrategy,
                            int startAngle,
                            int endAngle) {
            mShapeName = shapeName;
            mColorName = colorName;
            mWeight = weight;
            mColor = color;
            mMinSpeedFactor = minSpeedFactor;
            mMaxSpeedFactor = maxSpeedFactor;
            mPositionerStrategy = positionerStrategy;
            mRotationStrategy = rotationStrategy;
            mStartAngle = startAngle;
            mEndAngle = endAngle;
        }
    }

    public final int[] mConfigChooser;
    public final float[] mClearColor;
    public final Integer mShapeNum;
    public final NumberRange<Float> mShapeFreqHz;
    public final NumberRange<Float> mShapeMotionAngleRange;
    public final NumberRange<Float> mShapeSpeedFactorRange;
    public final boolean mShapeRecycle;
    public final long mLastShapeAgedTimeMs;

    /**
     * The sum of every added variant's weight, kept in step by addObject; it sets the upper bound
     * of the random draw in getShape.
     */
    private float mTotalWeight;
    private List<GL2ObjectCfg> mGL2ObjectCfgList;

    public GL2ObjectRendererConfig(int[] configChooser,
                                   float[] clearColor,
                                   Integer shapeNum,
                                   NumberRange<Float> shapeFreqHz,
                                   NumberRange<Float> shapeMotionAngleRange,
                                   NumberRange<Float> shapeSpeedFactorRange,
                                   boolean shapeRecycle,
                                   long lastShapeAgedTimeMs)
    {
        mConfigChooser = configChooser;
        mClearColor = clearColor;
        mShapeNum = shapeNum;
        mShapeFreqHz = shapeFreqHz;
        mShapeMotionAngleRange = shapeMotionAngleRange;
        mShapeSpeedFactorRange =  shapeSpeedFactorRange;
        mShapeRecycle = shapeRecycle;
        mLastShapeAgedTimeMs = lastShapeAgedTimeMs;

        mTotalWeight = 0;
        mGL2ObjectCfgList = new ArrayList<GL2ObjectCfg>();
    }

    public void addObject(String shapeName,
                          String colorName,
                          int weight,
                          float[] color,
                          int minSpeedFactor,
                          int maxSpeedFactor,
                          String positionerStrategy,
                          String rotationStrategy,
                          int startAngle,
                          int endAngle) {
        GL2ObjectCfg cfg = new GL2ObjectCfg(shapeName,
                                            colorName,
                                            weight,
                                            color,
                                            minSpeedFactor,
                                            maxSpeedFactor,
                                            positionerStrategy,
                                            rotationStrategy,
                                            startAngle,
                                            endAngle);
        // The weight is added before the variant is stored, so the total always covers the whole
        // list and a variant with weight 0 can never be picked.
        mTotalWeight += cfg.mWeight;
        mGL2ObjectCfgList.add(cfg);
    }

    // Picks an object config at random, weighted by mWeight
    public GL2Object getShape(int width, int height) {
        // The speed is measured in surface heights: a draw of 0.5 on a 1920-pixel-high surface
        // gives 960.
        float speedFactor = mShapeSpeedFactorRange.getRand() * height;
        TopDownGL2Positioner positioner = new TopDownGL2Positioner(speedFactor);

        NumberRange<Float> objectNumberRange = new NumberRange<Float>(0f, mTotalWeight);
        Float randomWeight = objectNumberRange.getRand();
        // Each variant owns the span from previousWeight up to previousWeight plus its weight, so
        // the spans stack end to end across the total.
        int previousWeight = 0;

        for (int i = 0; i < mGL2ObjectCfgList.size(); i++) {
            GL2ObjectCfg cfg = mGL2ObjectCfgList.get(i);
            // With weights 2, 3 and 5 and a draw of 4.2, the first test fails (4.2 < 2), the sum
            // moves to 2, and the second test passes (4.2 < 5), so the second variant is chosen.
            if (randomWeight < (previousWeight + cfg.mWeight)) {
                return GL2ObjectFactory.getInstance().getObject(width,
                                                                height,
                                                                positioner,
                                                                cfg.mColor,
                                                                cfg.mShapeName,
                                                                cfg.mColorName);

            } else {
                previousWeight += cfg.mWeight;
            }
        }

        // Reached when no variant has been added, or when the draw falls on or past the end of the
        // last span.
        return null;
    }
}
