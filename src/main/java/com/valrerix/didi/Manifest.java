/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.valrerix.didi;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.valrerix.didi.permission.JPUSH_MESSAGE";
    }

}
