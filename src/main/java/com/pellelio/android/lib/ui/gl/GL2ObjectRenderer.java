/*
 * Renders one list of shapes per renderer config, adding shapes over time and notifying a listener
 * as the lists fill. Each frame, onDrawFrame first runs the throttled maintenance step, which
 * appends new shapes and advances a single shared state, then draws every shape with the combined
 * projection-view matrix. mObjectList runs parallel to the config list by index, so the two must
 * keep the same size and order. onSurfaceChanged must run before drawing so that the matrix and
 * the surface size are set.
 */
package com.pellelio.android.lib.ui.gl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.pellelio.android.lib.ui.gl.shape.GL2Object;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2ObjectRenderer implements GLSurfaceView.Renderer {
    /**
     * A single state shared by all config lists: a later list that gets its first shape moves it
     * back to STATE_FIRST_SHAPE.
     */
    private enum RendererState { STATE_INIT, STATE_FIRST_SHAPE, STATE_LAST_SHAPE, STATE_LAST_SHAPE_AGED };

    public interface OnEventListener {
        void onLastShape(GL2Overview overview);
        void onLastShapeAged(GL2Overview overview);
    }
    private OnEventListener mOnEventListener;

    private RendererState mState;
    private long mLastShapeCreateTimeMs;

    List<GL2ObjectRendererConfig> mObjectRendererConfigList;

    private float[] mProjectionMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];

    private int mWidth, mHeight;

    private long mLastMaintenanceTimeMs;
    /**
     * Entry i holds the live shapes for config i and only grows; it is built empty here, one entry
     * per config.
     */
    private List<List<GL2Object>> mObjectList;

    /**
     * Shared by all lists, so an add for one list delays the next add for every list.
     */
    private long mShapeListNextAddTimeMs;

    GL2Overview mOverview;

    public GL2ObjectRenderer(List<GL2ObjectRendererConfig> objectRendererConfigList,
                             OnEventListener onEventListener) {
        mObjectRendererConfigList = objectRendererConfigList;
        mOnEventListener = onEventListener;
        mState = RendererState.STATE_INIT;
        mLastShapeCreateTimeMs = 0;
        mLastMaintenanceTimeMs = 0;

        mObjectList = new ArrayList<List<GL2Object>>();
        for (int i = 0; i < mObjectRendererConfigList.size(); i++) {
            mObjectList.add(new ArrayList<GL2Object>());
        }
        mOverview = new GL2Overview();

        mShapeListNextAddTimeMs = 0;


        // The eye sits 3 units behind the origin on the z axis, looking toward it with +y as up.
        float eyeX = 0.0f, eyeY = 0.0f, eyeZ = -3.0f;
        float centerX = 0.0f, centerY = 0.0f, centerZ = 0.0f;
        float upX = 0.0f, upY = 1.0f, upZ = 0.0f;

        Matrix.setLookAtM(mViewMatrix, 0,
                          eyeX, eyeY, eyeZ,
                          centerX, centerY, centerZ,
                          upX, upY, upZ);
    }


    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        mWidth = width;
        mHeight = height;

        GLES20.glViewport(0, 0, width, height);

        float ratio = (float) width / height;

        // The near and far planes at 3 and 4 match the eye distance, so only depth 0 to 1 in front
        // of the origin stays visible; a 1080x1920 surface gives a ratio of 0.5625.
        Matrix.frustumM(mProjectionMatrix, 0, -ratio, ratio, -1, 1, 3, 4);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        maintenance();

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        for (int i = 0; i < mObjectList.size(); i++) {
            GL2ObjectRendererConfig orc = mObjectRendererConfigList.get(i);
            List<GL2Object> objectList  = mObjectList.get(i);

            for (int j = 0; j < objectList.size(); j++) {
                GL2Object object = objectList.get(j);

                // Each object gets its own copy, so changes a draw makes to the matrix don't carry
                // over to the next object.
                object.draw(mMVPMatrix.clone(), mWidth, mHeight, orc.mShapeRecycle);
            }
        }
    }

    // Adds new shapes and fires the listener events, at most once every 10 ms
    private void maintenance() {
        long nowMs = SystemClock.uptimeMillis();

        // Any gap of 10 ms or less skips the whole step, so adding shapes and firing events never
        // happen more than about 100 times a second.
        if (nowMs - mLastMaintenanceTimeMs > 10)  {
            mLastMaintenanceTimeMs = nowMs;
        } else {
            return;
        }

        for (int i = 0; i < mObjectRendererConfigList.size(); i++) {
            GL2ObjectRendererConfig orc = mObjectRendererConfigList.get(i);
            List<GL2Object> objectList = mObjectList.get(i);

            // mShapeNum is unboxed here, so it must not be null.
            if (objectList.size() < orc.mShapeNum) {
                nowMs = SystemClock.uptimeMillis();

                if (nowMs > mShapeListNextAddTimeMs) {
                    // The gap is the period of a randomly drawn rate, truncated to whole
                    // milliseconds: 3 Hz gives 1000 / 3 = 333 ms.
                    mShapeListNextAddTimeMs = nowMs + (int) (1000 / orc.mShapeFreqHz.getRand());
                    GL2Object shape = orc.getShape(mWidth, mHeight);
                    objectList.add(shape);
                    mOverview.add(shape.mShapeName, shape.mColorName);

                    if (objectList.size() == 1) {
                        mState = RendererState.STATE_FIRST_SHAPE;
                    }

                    // onLastShape fires only on the add that makes the list reach exactly
                    // mShapeNum; later frames skip adding because the size check above fails.
                    if (objectList.size() == orc.mShapeNum) {
                        mState = RendererState.STATE_LAST_SHAPE;
                        mLastShapeCreateTimeMs = SystemClock.uptimeMillis();
                        mOnEventListener.onLastShape(mOverview);
                    }
                }
            }

            // Because the state then leaves STATE_LAST_SHAPE, onLastShapeAged fires only once per
            // time a last shape is reached.
            if (mState == RendererState.STATE_LAST_SHAPE &&
                SystemClock.uptimeMillis() - mLastShapeCreateTimeMs > orc.mLastShapeAgedTimeMs) {
                mState = RendererState.STATE_LAST_SHAPE_AGED;
                mLastShapeCreateTimeMs = 0;
                mOnEventListener.onLastShapeAged(mOverview);
            }
        }
    }
}
