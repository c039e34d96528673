package com.pelvonor.ztk101;

/**
 * Permission name constants declared by this package, exposed as plain strings.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission required to receive GCM messages.
         */
        public static final String C2D_MESSAGE = "com.pelvonor.ztk101.permission.C2D_MESSAGE";
    }
}
