/*
 * Turns analytics calls into info lines under the RemoteConfig tag, naming the event or the
 * context's simple class name. Config lookups are answered from a private preferences file. The
 * context argument is used only for those class names and for the lookup.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.content.Context;
import android.util.Log;

/**
 * Analytics and online-config wrapper. No analytics SDK is in the app, so events and sessions are
 * written to the log; config values are read from the "remote_config" preferences.
 */
public final class RemoteConfig {
    private static final String TAG = "RemoteConfig";

    public static void sendEvent(Context context, String event, String value) {
        Log.i(TAG, "event " + event + ": " + value);
    }

    public static void logEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void pauseSession(Context context) {
        Log.i(TAG, "session paused");
    }

    public static void resumeSession(Context context) {
        Log.i(TAG, "session resumed");
    }

    /**
     * The config value stored under key; the key itself when none is stored.
     */
    public static String getString(Context context, String key) {
        // Looking up "x" with nothing stored returns "x", so a missing value shows up as its own
        // key.
        return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE).getString(key, key);
    }
}
