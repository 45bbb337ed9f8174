/*
 * Builds everything needed to show one screen from its configuration. Each ObjectGroupCfg becomes
 * a GL2ObjectRendererConfig holding all of that group's object kinds, a single surface-view config
 * uses the screen background, and the observe string is parsed into Observe facts. All the work
 * happens in the constructor, so the random object counts are fixed once for each ScreenCfg
 * instance.
 */
package com.pellelio.android.speedcount.cfg;

import android.graphics.PixelFormat;

import com.pellelio.android.lib.ui.gl.GL2ObjectRendererConfig;
import com.pellelio.android.lib.ui.gl.GL2SurfaceViewConfig;
import com.pellelio.android.lib.ui.graphics.DrawableUtils;
import com.pellelio.android.lib.util.NumberRange;
import com.pellelio.android.speedcount.logic.Observe;

import java.util.ArrayList;
import java.util.List;

public class ScreenCfg {
    public final int mBackgroundResId;
    public final int mTextColor;
    public final ArrayList<Observe> mObserveList;
    public final String mOverviewType;
    public final List<GL2ObjectRendererConfig> mObjectRendererConfigList;
    public final GL2SurfaceViewConfig mSurfaceViewConfig;
    public final List<ObjectGroupCfg> mObjectGroupCfgList;

    public ScreenCfg(List<ObjectGroupCfg> objectGroupCfgList, int backgroundResId,
                     int textColor, String observeList, String overviewType) {
        // mBackgroundResId is assigned here, before mSurfaceViewConfig reads it below.
        mBackgroundResId = backgroundResId;
        mTextColor = textColor;
        mObserveList = observeListStrParse(observeList);
        mOverviewType = overviewType;

        mObjectGroupCfgList = objectGroupCfgList;

        List<GL2ObjectRendererConfig> rendererConfigList = new ArrayList<GL2ObjectRendererConfig>();

        for (int k = 0; k < mObjectGroupCfgList.size(); k++) {
            ObjectGroupCfg objectGroupCfg = mObjectGroupCfgList.get(k);

            // The object count is drawn once here from the group's min and max through
            // NumberRange.getRand, while the rate range is passed whole. For example, a group with
            // min 3 and max 6 fixes a single count from that range for this screen.
            GL2ObjectRendererConfig rendererConfig =
                    new GL2ObjectRendererConfig(
                            new int[] {8, 8, 8, 8, 16, 0},
                            new float[] {2.0f, 2.0f, 2.0f, 1.0f},
                            new NumberRange<Integer>(
                                    objectGroupCfg.mMinNum,
                                    objectGroupCfg.mMaxNum)
                                    .getRand().intValue(),
                            new NumberRange<Float>(
                                    objectGroupCfg.mMinRateHz,
                                    objectGroupCfg.mMaxRateHz),
                            null,
                            new NumberRange<Float>(
                                    10.0f,
                                    100.0f),
                            false,
                            5000L);


            for (int i = 0; i < objectGroupCfg.mObjectCfgList.size(); i++) {
                ObjectCfg objectCfg = objectGroupCfg.mObjectCfgList.get(i);

                // The colour is passed twice: as the raw string and as the value converted by
                // DrawableUtils.colorToRGBA.
                rendererConfig.addObject(
                        objectCfg.mType,
                        objectCfg.mColor,
                        objectCfg.mWeight,
                        DrawableUtils.colorToRGBA(objectCfg.mColor),
                        objectCfg.mMinSpeedFactor,
                        objectCfg.mMaxSpeedFactor,
                        objectCfg.mPositionerStrategy,
                        objectCfg.mRotationStrategy,
                        objectCfg.mStartAngle,
                        objectCfg.mEndAngle);
            }
            rendererConfigList.add(rendererConfig);
        }

        mSurfaceViewConfig =
        new GL2SurfaceViewConfig(
                PixelFormat.TRANSLUCENT,
                mBackgroundResId,
                true);

        mObjectRendererConfigList = rendererConfigList;
    }

    /**
     * Expects comma-separated entries, each of the form "label:shape|label:color". Only the piece
     * after the first colon of the first two pipe-separated parts is kept, and the label is not
     * checked. For example, "shape:circle|color:red,shape:star|color:blue" gives two Observe
     * items: (circle, red) and (star, blue). An entry without a pipe or a colon throws
     * ArrayIndexOutOfBoundsException, a null string throws NullPointerException, and spaces next
     * to separators are kept.
     */
    ArrayList<Observe> observeListStrParse(String observeList) {
        ArrayList<Observe> list = new ArrayList<Observe>();

        String[] observes = observeList.split(",");
        for (int i = 0; i < observes.length; i++) {
            String observeFact = observes[i];
            // The pipe is escaped because split takes a regular expression, in which a bare "|"
            // matches the empty string and would split between every character.
            String[] facts = observeFact.split("\\|");
            String factShape = facts[0].split(":")[1]; //TODO trim
            String factColor = facts[1].split(":")[1];
            Observe observe = new Observe(factShape, factColor);
            list.add(observe);
        }

        return list;
    }
}
