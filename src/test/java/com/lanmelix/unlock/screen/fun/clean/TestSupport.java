/*
 * Helpers shared by the Robolectric tests. They give the app and its default shared preferences, a
 * main-looper clock, broadcasts, and the lock windows that LockService adds through the window
 * manager. Most helpers end by idling the main looper, so posted work has run before a test reads
 * results. The window helpers read the window manager's list of added views, newest last, and
 * tests that lay a window call closeWindows in tearDown.
 */
package com.lanmelix.unlock.screen.fun.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts LockService as Android does and talks to the windows it lays over the screen. */
final class TestSupport {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // The name is the package name plus _preferences, the default file PreferenceManager uses,
        // so this reads what the settings screen writes.
        return app().getSharedPreferences(app().getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock on by millis and runs every task due by then; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void broadcast(String action) {
        // Delivery is queued on the main looper, so no receiver has run until the idle that
        // follows.
        app().sendBroadcast(new Intent(action));
        idle(0);
    }

    static ServiceController<LockService> startLockService() {
        // Only create runs; no start command is delivered.
        return Robolectric.buildService(LockService.class).create();
    }

    static List<View> windows() {
        // The window manager's views list holds every view added and not yet removed, in the order
        // they were added.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    /** The newest window: the lock window is laid over any activity. */
    static View lockWindow() {
        // With no window open, the index is -1 and get throws IndexOutOfBoundsException.
        return windows().get(windows().size() - 1);
    }

    /** The lock window that screen-off lays over the screen, laid out. */
    static View showLock() {
        startLockService();
        // The lock window appears on screen-off, not when the service is created.
        broadcast(Intent.ACTION_SCREEN_OFF);
        return lockWindow();
    }

    /** Unlocks through the phone-state path (home lock on) and lays the next screen-off's new lock window. */
    static View nextLock() {
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        broadcast(Intent.ACTION_SCREEN_OFF);
        return lockWindow();
    }

    /** Removes what the tests left on screen, as the overlay's detach would. */
    static void closeWindows() {
        WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        // The loop walks a copy, so removing views cannot disturb the iteration.
        for (View view : new ArrayList<View>(windows())) {
            windowManager.removeViewImmediate(view);
        }
    }

    /** A finger touching the window at target's centre, moved by dx. */
    static void touch(View root, View target, int action, float dx) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // getLocationInWindow gives target's top-left corner; half its size is added to reach the
        // centre, and dx shifts only x. For example, a target at (100, 40) of size 80 by 20 with
        // dx 30 gives (170, 50).
        MotionEvent event = MotionEvent.obtain(now, now, action,
                at[0] + target.getWidth() / 2f + dx, at[1] + target.getHeight() / 2f, 0);
        root.dispatchTouchEvent(event);
        // recycle hands the event back to MotionEvent's pool, so it must not be used after this.
        event.recycle();
        idle(0);
    }
}
