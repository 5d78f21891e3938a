/*
 * Holds the app's C2D_MESSAGE permission name as one compile-time string constant.
 */
package com.fenrelia.marriagebiodata;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.fenrelia.marriagebiodata" +
                ".permission.C2D_MESSAGE";
    }
}
