// Stand-in for the Play Services analytics key names of custom metrics and dimensions.
package com.google.android.gms.analytics;

public final class ParameterKeys {
    public static String customMetric(int index) {
        return "cm" + index;
    }

    public static String customDimension(int index) {
        return "cd" + index;
    }
}
