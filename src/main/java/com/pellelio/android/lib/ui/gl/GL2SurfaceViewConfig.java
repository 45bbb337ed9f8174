/*
 * Holds the surface pixel format, an optional background resource (-1 for none) and a z-order flag
 * for GL2SurfaceView.
 */
package com.pellelio.android.lib.ui.gl;

public class GL2SurfaceViewConfig {
    public final int mFormat;
    public final int mBackgroundResId;
    public final boolean mZOrderOnTop;

    public GL2SurfaceViewConfig(int format, int backgroundResId, boolean zOrderOnTop) {
        mFormat = format;
        mBackgroundResId = backgroundResId;
        mZOrderOnTop = zOrderOnTop;
    }
}
