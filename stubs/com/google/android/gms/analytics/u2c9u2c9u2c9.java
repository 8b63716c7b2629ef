// Stand-in for the Play Services analytics key names of custom metrics and dimensions.
package com.google.android.gms.analytics;

public final class u2c9u2c9u2c9 {
    /** Custom metric key. */
    public static String ˊˊ(int index) {
        return "cm" + index;
    }

    /** Custom dimension key. */
    public static String ˊˊˊ(int index) {
        return "cd" + index;
    }
}
