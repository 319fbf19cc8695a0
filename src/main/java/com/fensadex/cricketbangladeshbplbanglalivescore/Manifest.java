/*
 * Declares the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.fensadex.cricketbangladeshbplbanglalivescore.permission.C2D_MESSAGE";
    }
}
