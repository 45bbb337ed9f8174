/*
 * Groups object kinds that ScreenCfg turns into one renderer config, along with a min/max object
 * count from which one count is drawn and a min/max rate in hertz that is passed on as a range.
 */
package com.pellelio.android.speedcount.cfg;

import java.util.List;

public class ObjectGroupCfg {
    public final List<ObjectCfg> mObjectCfgList;
    public final int mMinNum;
    public final int mMaxNum;
    public final float mMinRateHz;
    public final float mMaxRateHz;

    public ObjectGroupCfg(List<ObjectCfg> objectCfgList, int minNum, int maxNum,
                          float minRateHz, float maxRateHz) {
        mObjectCfgList = objectCfgList;
        mMinNum = minNum;
        mMaxNum = maxNum;
        mMinRateHz = minRateHz;
        mMaxRateHz = maxRateHz;
    }
}
