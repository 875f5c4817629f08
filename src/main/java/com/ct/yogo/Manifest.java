/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.ct.yogo;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ct.yogo.permission.JPUSH_MESSAGE";
    }
}
