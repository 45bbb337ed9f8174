/*
 * Sets the layout and ad view id fields inherited from BaseAdFragment in onCreate, after the base
 * class's onCreate has run.
 */
package com.pellelio.android.speedcount.ui.app;

import android.os.Bundle;

import com.pellelio.android.free.R;
import com.pellelio.android.lib.ui.app.BaseAdFragment;

public class AdFragment extends BaseAdFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdFragmentLayout = R.layout.fragment_ad;
        mAdViewId = R.id.adView;
    }
}
