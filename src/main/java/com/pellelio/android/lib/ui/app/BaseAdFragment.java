package com.pellelio.android.lib.ui.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows a banner: subclasses set the layout to inflate and the id of the AdView inside it.
 */
public class BaseAdFragment extends Fragment {
	protected int mAdFragmentLayout;
	protected int mAdViewId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(mAdFragmentLayout, container, false);
		AdView adView = (AdView) view.findViewById(mAdViewId);
		adView.loadAd(new AdRequest.Builder().build());
		return view;
	}
}
