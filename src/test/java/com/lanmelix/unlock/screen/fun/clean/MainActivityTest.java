/*
 * Starts MainActivity under Robolectric and checks its menu: the services and push agent it
 * starts, the settings and preview buttons with the interstitial bookkeeping behind them, the
 * launcher button and the two-press back exit. click presses a view by id, runs due main-looper
 * work and returns the next started activity intent, or null if none was started. The tests read
 * and reset the activity's pendingTarget field directly, to steer which path the next press takes.
 */
package com.lanmelix.unlock.screen.fun.clean;

import static com.lanmelix.unlock.screen.fun.clean.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheMenuAndStartsTheLockServiceAndPush() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.admob_banner).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_translauncher).getVisibility());
        // The first service started during setup must be LockService.
        assertEquals(LockService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(PushAgent.getInstance(activity).enabled);
        // Push must be enabled, with NotificationClickService as the class that receives messages.
        assertEquals(NotificationClickService.class, PushAgent.getInstance(activity).pushIntentServiceClass);
    }

    @Test
    public void settingsShowsTheInterstitialOnEvenClicksThenOpens() {
        assertEquals(LockSettingsActivity.class.getName(), click(R.id.btn_settings).getComponent().getClassName());
        // Both presses must end with the settings screen started; after the first one,
        // pendingTarget is 2.
        assertEquals(2, activity.pendingTarget);
        activity.pendingTarget = -1;
        assertEquals(LockSettingsActivity.class.getName(), click(R.id.btn_settings).getComponent().getClassName());
        // pendingTarget was cleared by hand and is still -1, so the second press took the path
        // that does not set it.
        assertEquals(-1, activity.pendingTarget);
    }

    @Test
    public void previewOpensTheLockAndHoldsTheNextInterstitialBack() {
        // This discards LockService's start from setup, so the next read is the preview start.
        shadowOf(activity).getNextStartedService();
        click(R.id.btn_preview);
        // Preview sets pendingTarget to 1 and starts the service with topreview.
        assertEquals(1, activity.pendingTarget);
        assertTrue(shadowOf(activity).getNextStartedService().getBooleanExtra("topreview", false));
        idle(2000);
        // Two seconds on, an ad is no longer due.
        assertFalse(Prefs.shouldShowAd(activity));
        activity.pendingTarget = -1;
        click(R.id.btn_preview);
        click(R.id.btn_settings);
        // With no ad due, neither a preview nor a settings press sets pendingTarget again.
        assertEquals(-1, activity.pendingTarget);
        // Backdating ad_shown_time by exactly AD_INTERVAL_MILLIS makes an ad due again, so the
        // interval check counts its boundary as elapsed.
        TestSupport.prefs().edit().putLong("ad_shown_time", System.currentTimeMillis() - Prefs.AD_INTERVAL_MILLIS).commit();
        assertTrue(Prefs.shouldShowAd(activity));
    }

    @Test
    public void launcherButtonOpensTheAppOrItsStorePage() {
        String pkg = "com.transparent.cam.screen.launcher";
        // While the package is not installed, the button opens its store page.
        assertEquals("market://details?id=" + pkg, click(R.id.btn_translauncher).getDataString());
        ComponentName launcher = new ComponentName(pkg, pkg + ".Home");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // Once an activity with a MAIN/LAUNCHER filter is registered for the package, the button
        // launches that component instead.
        assertEquals(launcher, click(R.id.btn_translauncher).getComponent());
    }

    @Test
    public void secondBackExitsUnlessTheMenuCameBackBetween() {
        activity.onBackPressed();
        idle(0);
        // The first back press only shows a toast.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // A pause and resume between presses resets the count, so the next back press counts as a
        // first press again.
        controller.pause().resume();
        activity.onBackPressed();
        idle(0);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle(0);
        // Two presses in a row finish the activity.
        assertTrue(activity.isFinishing());
        activity.adController.getHandler().sendEmptyMessageDelayed(AdController.MSG_EXIT, 1000);
        controller.destroy();
        // A delayed MSG_EXIT queued on the ad controller's handler must be removed when the
        // activity is destroyed.
        assertFalse(activity.adController.getHandler().hasMessages(AdController.MSG_EXIT));
    }
}
