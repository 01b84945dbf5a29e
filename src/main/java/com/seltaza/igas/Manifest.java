/*
 * Holds one custom permission name as a compile-time String constant.
 */
package com.seltaza.igas;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.wzrq.igas.permission.JPUSH_MESSAGE";
    }
}
