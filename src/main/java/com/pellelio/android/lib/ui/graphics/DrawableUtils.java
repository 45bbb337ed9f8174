/*
 * Two small graphics helpers: one applies a zero-saturation color filter to a drawable, the other
 * maps a few color names to RGBA float arrays with components from 0 to 1.
 */
package com.pellelio.android.lib.ui.graphics;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    /**
     * 渡された Drawable を グレースケールにする
     *
     * @param srcDrawable 元画像
     * @return グレースケール変換後
     */
    public static Drawable convertToGrayscale(Drawable srcDrawable) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into its luminance, so only brightness is left.
        matrix.setSaturation(0);
        ColorMatrixColorFilter grayscaleFilter = new ColorMatrixColorFilter(matrix);
        // The caller's drawable is changed in place, and that same object is returned rather than
        // a filtered copy.
        srcDrawable.setColorFilter(grayscaleFilter);
        return srcDrawable;
    }

    /**
     * 色名で指定された色を RGBA で返す
     *
     * @param col 色名
     * @return RGBA
     */
    public static float[] colorToRGBA(String col) {
        float[] rgba;
        // Names are matched exactly and case-sensitively. Any other name falls to the default,
        // opaque white, and a null name throws NullPointerException. Each call builds a new array,
        // so the caller may change it.
        switch (col) {
            case "red":
                rgba = new float[]{1.0f, 0.0f, 0.0f, 1.0f};
                break;
            case "green":
                rgba = new float[]{0.0f, 1.0f, 0.0f, 1.0f};
                break;
            case "blue":
                rgba = new float[]{0.0f, 0.0f, 1.0f, 1.0f};
                break;
            case "greenish":
                rgba = new float[]{0.63671875f, 0.76953125f, 0.22265625f, 1.0f};
                break;
            default:
                rgba = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
        }
        return rgba;
    }

}
