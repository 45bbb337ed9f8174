/*
 * Expands eight corner vertices into a flat array of 6 faces, each written as two triangles, for a
 * non-indexed triangle draw. The first pointParam floats of each corner array form that vertex, so
 * every array needs at least that many.
 */
package com.pellelio.android.lib.util.gl;

public class ShapeBuilder {

    public static float[] generateCubeData(
            float[] first,
            float[] second,
            float[] third,
            float[] fourth,
            float[] next1,
            float[] next2,
            float[] next3,
            float[] next4,
            final int pointParam) {
        // The result holds 36 vertices, 6 faces of 6 each. With pointParam 3 it has 108 floats, 18
        // per face.
        final int items = 6 * 6;
        float[] result = new float[pointParam * items];
        int dest = 0;
        for (int i = 0; i < 6; i++) {
            float[] ref1;
            float[] ref2;
            float[] ref3;
            float[] ref4;
            // Each face takes four corners: the first uses first..fourth, the third uses
            // next1..next4 in another order, and the others pair the two sets. These orders decide
            // each triangle's winding.
            if (i == 0) {
                ref1 = first;
                ref2 = second;
                ref3 = third;
                ref4 = fourth;
            } else if (i == 1) {
                ref1 = second;
                ref2 = next2;
                ref3 = fourth;
                ref4 = next4;
            } else if (i == 2) {
                ref1 = next2;
                ref2 = next1;
                ref3 = next4;
                ref4 = next3;
            } else if (i == 3) {
                ref1 = next1;
                ref2 = first;
                ref3 = next3;
                ref4 = third;
            } else if (i == 4) {
                ref1 = next1;
                ref2 = next2;
                ref3 = first;
                ref4 = second;
            } else {
                ref1 = next4;
                ref2 = next3;
                ref3 = fourth;
                ref4 = third;
            }

            // Each face is written as two triangles: (ref1, ref3, ref2) and (ref3, ref4, ref2)
            for (int j = 0; j < pointParam; j++) {
                result[dest++] = ref1[j];
            }
            for (int j = 0; j < pointParam; j++) {
                result[dest++] = ref3[j];
            }
            for (int j = 0; j < pointParam; j++) {
                result[dest++] = ref2[j];
            }
            for (int j = 0; j < pointParam; j++) {
                result[dest++] = ref3[j];
            }
            for (int j = 0; j < pointParam; j++) {
                result[dest++] = ref4[j];
            }
            for (int j = 0; j < pointParam; j++) {
                result[dest++] = ref2[j];
            }
        }
        return result;
    }

}
