/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package com.renvoza.colorfill3d;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.renvoza.colorfill3d.permission.C2D_MESSAGE";
    }
}
