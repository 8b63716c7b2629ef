/*
 * Drives a two-press exit for an activity through a main-looper Handler. The first MSG_EXIT shows
 * a toast and arms exitFlag, and the next one finishes the activity. Callers take the Handler to
 * send messages, call resetExitFlag to disarm it and call cancelMessages to drop anything queued.
 * The static methods only write log lines that name adUnitId.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Ad unit ids and the back-to-exit step of the main menu.
 */
public class AdController {
    private static final String TAG = "AdController";
    /**
     * Placeholder publisher id; the unit names are appended to it.
     */
    public static String adUnitId = "ca-app-pub-0000000000000000";
    /**
     * The handler acts on this code alone; messages with any other what value pass through without
     * effect.
     */
    static final int MSG_EXIT = 3;

    private final Activity activity;
    private boolean exitFlag;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_EXIT) {
                if (exitFlag) {
                    activity.finish();
                } else {
                    Toast.makeText(activity, R.string.exit_tips, Toast.LENGTH_SHORT).show();
                    exitFlag = true;
                }
            }
        }
    };

    public AdController(Activity activity) {
        this.activity = activity;
    }

    public Handler getHandler() {
        return handler;
    }

    public void resetExitFlag() {
        exitFlag = false;
    }

    public void cancelMessages() {
        // Passing null removes every queued message and callback of this handler, so an exit
        // message sent earlier can no longer finish the activity.
        handler.removeCallbacksAndMessages(null);
    }

    public static void onActivityPause() {
        Log.i(TAG, "activity paused, ads under " + adUnitId + " paused");
    }

    public static void refreshRules() {
        Log.i(TAG, "ad rules refreshed for " + adUnitId);
    }
}
