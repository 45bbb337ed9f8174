package com.pellelio.android.lib.ui.app;

import android.app.Application;

/**
 * Keeps the running application, so code without a context of its own (the crash handler) can
 * reach one.
 */
public class BaseApplication extends Application {
	private static BaseApplication sInstance;

	public static BaseApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}
}
