/*
 * Declares a single permission name string inside a nested permission class.
 */
package com.soldazo.theotokos;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "package.permission.MAPS_RECEIVE";
    }
}
