/*
 * Counts how many shapes were added for each shape and colour pair, keyed as, for example,
 * "shape:A|color:B".
 */
package com.pellelio.android.lib.ui.gl;

import java.util.HashMap;
import java.util.Map;

public class GL2Overview {
    public Map<String, Integer> mOverviewMap;

    public GL2Overview(){
        mOverviewMap = new HashMap<String, Integer>();
    }

    private void updateByKey(String key) {
        Integer value = mOverviewMap.get(key);

        // A key not yet seen starts at 0, so its first add stores 1.
        if (value == null) {
            value = 0;
        }

        value += 1;
        mOverviewMap.put(key, value);
    }

    public void add(String shapeName, String colorName) {
        updateByKey("shape:"+shapeName+"|color:"+colorName);
    }
}
