package com.pellelio.android.lib.ui.gl.shape;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.pellelio.android.lib.ui.gl.drawer.TopDownGL2Positioner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One falling shape: its outline around the origin, its colour, and the positioner that moves it.
 */
public class GL2Object {
    public final String mShapeName;
    public final String mColorName;

    private final GL2ObjectFactory mFactory;
    private final TopDownGL2Positioner mPositioner;
    private final float[] mColor;
    private final FloatBuffer mVertexBuffer;
    private final int mVertexCount;
    private final int mDrawMode;

    GL2Object(GL2ObjectFactory factory, TopDownGL2Positioner positioner, float[] color,
              String shapeName, String colorName, float[] vertices, int drawMode) {
        mFactory = factory;
        mPositioner = positioner;
        mColor = color;
        mShapeName = shapeName;
        mColorName = colorName;
        mVertexCount = vertices.length / 3;
        mDrawMode = drawMode;
        mVertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertexBuffer.put(vertices).position(0);
    }

    /**
     * Moves mvpMatrix to the shape's place and draws it. Once it has left the surface it is drawn
     * no more, unless recycle is true, when it starts again from the top.
     */
    public void draw(float[] mvpMatrix, int width, int height, boolean recycle) {
        if (mPositioner.isOut(height)) {
            if (!recycle) {
                return;
            }
            mPositioner.restart();
        }

        // Pixels to the view on the z = 0 plane: x from +ratio (left edge) to -ratio, since the
        // eye looks along +z, and y from 1 (top edge) to -1.
        float ratio = (float) width / height;
        float x = ratio - 2 * ratio * mPositioner.getX(width) / width;
        float y = 1 - 2 * mPositioner.getY() / height;
        Matrix.translateM(mvpMatrix, 0, x, y, 0);

        int program = mFactory.getProgram();
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 3 * 4, mVertexBuffer);
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "vColor"), 1, mColor, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false,
                mvpMatrix, 0);
        GLES20.glDrawArrays(mDrawMode, 0, mVertexCount);
        GLES20.glDisableVertexAttribArray(position);
    }
}
