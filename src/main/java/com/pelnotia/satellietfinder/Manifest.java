/*
 * Holds one permission name as a string constant, grouped in a nested permission class.
 */
package com.pelnotia.satellietfinder;

public final class Manifest {
    public final static class permission {
        public static final String MAPS_RECEIVE = "com.example.permission.MAPS_RECEIVE";
    }
}
