/*
 * Holds permission name strings as constants so code can use them without repeating the literals.
 */
package com.example.myfood;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE = "com.example.myfood.permission.JPUSH_MESSAGE";
    }
}
