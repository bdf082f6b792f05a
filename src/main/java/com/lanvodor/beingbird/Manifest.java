/*
 * Exposes one permission name string as a nested constant.
 */
package com.lanvodor.beingbird;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "example.android.arworld.permission.MAPS_RECEIVE";
    }
}
