/*
 * Exposes the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.alvorix.lanvilin;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.alvorix.lanvilin.permission.C2D_MESSAGE";
    }
}
