/*
 * Holds the usage-stats permission name as a string constant for other code to reference.
 */
package com.jalrodex.app.shoushenwang;

public final class Manifest {

    public static final class permission {
        public static final String PACKAGE_USAGE_STATS = "android.permission.PACKAGE_USAGE_STATS";
    }
}
