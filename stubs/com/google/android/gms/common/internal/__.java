// Stand-in for the Play Services null check that HitBuilder calls.
package com.google.android.gms.common.internal;

public final class __ {
    public static <T> T ˇ(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
