package com.pellelio.android.speedcount.ui.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pellelio.android.free.R;

/**
 * Shows mUrl in a WebView with a cancel button. On cancel it hands mMeta back to the host without
 * touching it.
 */
public class
WebFragment extends Fragment
						implements View.OnClickListener
{
	private OnWebInteractListener mListener;
	/**
	 * The URL is read from the arguments, so a fragment that the system rebuilds loads it again.
	 * Meta holds the host's callbacks, so only newInstance sets it, in its field.
	 */
	private static final String ARG_URL = "url";
	private Object								mMeta;
	private String								mUrl;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment WebFragment.
	 */
	public static WebFragment
	newInstance(String url, Object meta) {
			WebFragment fragment = new WebFragment();
			fragment.setMeta(meta);
			Bundle args = new Bundle();
			args.putString(ARG_URL, url);
			fragment.setArguments(args);
			return fragment;
	}

	public
	WebFragment() {
		// Required empty public constructor
	}

	public void
	setUrl(String url) {
		mUrl = url;
	}

	public void
	setMeta(Object meta) {
		mMeta = meta;
	}

	@Override
	public View
	onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		setUrl(getArguments().getString(ARG_URL));
		RelativeLayout screen =  (RelativeLayout) inflater.inflate(R.layout.fragment_webview, container, false);

		WebView myWebView = (WebView) screen.findViewById(R.id.webview);
		myWebView.loadUrl(mUrl);

		ImageButton transparentCancelButton = (ImageButton) screen.findViewById(R.id.cancel);
		transparentCancelButton.setOnClickListener(this);

		// The host activity must implement OnWebInteractListener, or this cast throws.
		mListener = (OnWebInteractListener) getActivity();

		return screen;
	}

	public interface
	OnWebInteractListener {
		public void onWebCancel(Object meta);
	}

	@Override
	public void
	onClick(View v) {
			// SpeedcountActivity expects this meta to be a WebFragmentMetaObject.
			mListener.onWebCancel(mMeta);
	}
}
