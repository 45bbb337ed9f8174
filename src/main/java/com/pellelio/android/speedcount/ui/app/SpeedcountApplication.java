/*
 * Application class whose behaviour comes entirely from BaseApplication.
 */
package com.pellelio.android.speedcount.ui.app;

import com.pellelio.android.lib.ui.app.BaseApplication;

public class SpeedcountApplication extends BaseApplication {
}
