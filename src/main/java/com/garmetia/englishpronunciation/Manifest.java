/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.garmetia.englishpronunciation;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garmetia.kadispeak.permission.C2D_MESSAGE";
    }
}
