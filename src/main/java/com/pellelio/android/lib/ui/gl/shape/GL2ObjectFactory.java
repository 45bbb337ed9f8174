package com.pellelio.android.lib.ui.gl.shape;

import android.content.Context;
import android.opengl.GLES20;

import com.pellelio.android.lib.R;
import com.pellelio.android.lib.ui.gl.drawer.TopDownGL2Positioner;
import com.pellelio.android.lib.util.gl.RawResourceReader;

/**
 * Makes the shapes the game data names. Holds the shader sources, read on the UI thread by init,
 * and the GL program, made at the first draw on the GL thread, which holds the GL context.
 */
public class GL2ObjectFactory {
    private static GL2ObjectFactory sGL2ObjectFactory = null;

    // Half a shape's size in view units, where the surface is 2 high.
    private static final float SIZE = 0.08f;
    private static final int CIRCLE_SEGMENTS = 32;

    private final String mVertexShaderCode;
    private final String mFragmentShaderCode;
    private int mProgram = 0;

    public static void init(Context context) {
        sGL2ObjectFactory = new GL2ObjectFactory(context);
    }

    public static GL2ObjectFactory getInstance() {
        return sGL2ObjectFactory;
    }

    private GL2ObjectFactory(Context context) {
        mVertexShaderCode = RawResourceReader.readTextFileFromRawResource(context, R.raw.shape_vertex);
        mFragmentShaderCode = RawResourceReader.readTextFileFromRawResource(context, R.raw.shape_fragment);
    }

    /**
     * A "triangle", a "square", or else a circle, centred on the origin.
     */
    public GL2Object getObject(int width, int height, TopDownGL2Positioner positioner,
                               float[] color, String shapeName, String colorName) {
        float[] vertices;
        int drawMode = GLES20.GL_TRIANGLE_FAN;
        switch (shapeName) {
            case "triangle":
                vertices = new float[] {0, SIZE, 0, -SIZE, -SIZE, 0, SIZE, -SIZE, 0};
                drawMode = GLES20.GL_TRIANGLES;
                break;
            case "square":
                vertices = new float[] {-SIZE, -SIZE, 0, SIZE, -SIZE, 0, SIZE, SIZE, 0, -SIZE, SIZE, 0};
                break;
            default:
                // The centre, then the rim, closed on its first point.
                vertices = new float[(CIRCLE_SEGMENTS + 2) * 3];
                for (int i = 0; i <= CIRCLE_SEGMENTS; i++) {
                    double angle = 2 * Math.PI * i / CIRCLE_SEGMENTS;
                    vertices[(i + 1) * 3] = (float) (SIZE * Math.cos(angle));
                    vertices[(i + 1) * 3 + 1] = (float) (SIZE * Math.sin(angle));
                }
        }
        return new GL2Object(this, positioner, color, shapeName, colorName, vertices, drawMode);
    }

    int getProgram() {
        if (mProgram == 0) {
            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, mVertexShaderCode));
            GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, mFragmentShaderCode));
            GLES20.glLinkProgram(mProgram);
        }
        return mProgram;
    }

    private static int loadShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
