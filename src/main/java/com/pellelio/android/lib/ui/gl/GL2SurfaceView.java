/*
 * A GLES 2.0 view that draws the configured shape lists and passes the renderer's events on to its
 * own listener.
 */
package com.pellelio.android.lib.ui.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.pellelio.android.lib.ui.gl.shape.GL2ObjectFactory;

import java.util.List;

public class GL2SurfaceView extends GLSurfaceView implements GL2ObjectRenderer.OnEventListener{
    private Context mContext;

    public interface OnEventListener {
        void onLastShape(GL2Overview overview);

        void onLastShapeAged(GL2Overview overview);
    }

    private OnEventListener mOnEventListener;

    public GL2SurfaceView(Context context) {
        this(context, null);
    }

    public GL2SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setEGLContextClientVersion(2);
        // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no stencil
        // buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mContext = context;
        // Places the surface above the window that holds the view.
        setZOrderOnTop(true);
    }

    /**
     * Must run once before the view is shown, since GLSurfaceView accepts only one setRenderer
     * call per view.
     */
    public void init(OnEventListener onEventListener,
                     List<GL2ObjectRendererConfig> objectRendererConfigList,
                     GL2SurfaceViewConfig gl2SurfaceViewConfig) {

        mOnEventListener = onEventListener;
        setRenderer(new GL2ObjectRenderer(objectRendererConfigList,
                                          this));
        getHolder().setFormat(gl2SurfaceViewConfig.mFormat);

        // A resource id of -1 means no background is set.
        if (-1 != gl2SurfaceViewConfig.mBackgroundResId) {
            setBackgroundResource(gl2SurfaceViewConfig.mBackgroundResId);
        }

        // init the shared GL2ObjectFactory instance
        GL2ObjectFactory.init(mContext);
    }

    @Override
    public void onLastShape(GL2Overview overview) {
        // Called on the rendering thread, so the listener must hand any UI work to the main
        // thread.
        mOnEventListener.onLastShape(overview);
    }

    @Override
    public void onLastShapeAged(GL2Overview overview) {
        mOnEventListener.onLastShapeAged(overview);
    }
}
