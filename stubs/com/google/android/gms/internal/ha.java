// Stand-in for the Play Services helper that writes a parameter map as text, sorted by key.
package com.google.android.gms.internal;

import java.util.Map;
import java.util.TreeMap;

public final class ha {
    public static String ˇ(Map<String, String> map) {
        return new TreeMap<String, String>(map).toString();
    }
}
