// Stand-in for the Play Services helper that writes a parameter map as text, sorted by key.
package com.google.android.gms.internal;

import java.util.Map;
import java.util.TreeMap;

public final class ParameterText {
    public static String format(Map<String, String> map) {
        return new TreeMap<String, String>(map).toString();
    }
}
