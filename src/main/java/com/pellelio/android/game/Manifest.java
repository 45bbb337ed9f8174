/*
 * Exposes a permission name string as a constant for code that refers to it.
 */
package com.pellelio.android.game;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.pellelio.android.free.permission.C2D_MESSAGE";
    }
}
