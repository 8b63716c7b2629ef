/*
 * Robolectric tests that start LockService, send it broadcasts and start commands, and count the
 * lock windows that TestSupport reports. They also check keyguard, log and preference side
 * effects.
 */
package com.lanmelix.unlock.screen.fun.clean;

import static com.lanmelix.unlock.screen.fun.clean.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    @After
    public void tearDown() {
        closeWindows();
    }

    @Test
    public void screenOffLaysOneLockWindowOverTheScreen() {
        startLockService();
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_OFF);
        // A second screen-off while already locked must not add a second window.
        assertEquals(1, windows().size());
        assertNotNull(windows().get(0).findViewById(R.id.lockscreenview));
    }

    @Test
    public void disabledLockShowsOnlyThePreview() {
        prefs().edit().putBoolean("key_enable_screen", false).commit();
        ServiceController<LockService> service = startLockService();
        broadcast(Intent.ACTION_SCREEN_OFF);
        // With the lock off, neither screen-off nor a tolock command shows anything, but a
        // topreview command still does.
        service.withIntent(new Intent().putExtra("tolock", true)).startCommand(0, 1);
        assertEquals(0, windows().size());
        service.withIntent(new Intent().putExtra("topreview", true)).startCommand(0, 2);
        assertEquals(1, windows().size());
    }

    @Test
    public void noLockDuringACall() {
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call state must keep screen-off from locking.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        startLockService();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(0, windows().size());
    }

    @Test
    public void screenOnStartsTheSlideTextAndSendsThePictureEventOnce() {
        View lock = showLock();
        broadcast(Intent.ACTION_SCREEN_ON);
        // Two screen-on broadcasts must start the slide text with its default wording, set "has
        // send 0" and log the selectpic event only once. A following screen-off clears the
        // animation.
        broadcast(Intent.ACTION_SCREEN_ON);
        SlidingText text = (SlidingText) lock.findViewById(R.id.slide_view);
        assertEquals("Slide to unlock", text.getText().toString());
        assertNotNull(text.getAnimation());
        assertTrue(Prefs.getBoolean(app(), "has send 0", false));
        int events = 0;
        // Events reach only the log, so the RemoteConfig log lines are counted instead.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RemoteConfig")) {
            if (item.msg.contains("selectpic")) {
                events++;
            }
        }
        assertEquals(1, events);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(text.getAnimation());
    }

    @Test
    public void turningTheLockOffGivesBackTheSystemKeyguardAndDestroyRestartsTheService() {
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));
        // While the shadow keyguard reports restricted input mode, starting the service must
        // disable the keyguard lock. Turning the lock setting off and sending screen-on must
        // enable it again.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        ServiceController<LockService> service = startLockService();
        assertFalse(lock.isEnabled());
        shadowOf(keyguard).setinRestrictedInputMode(false);
        prefs().edit().putBoolean("key_enable_screen", false).commit();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(lock.isEnabled());
        service.destroy();
        // Destroying the service must start LockService once more.
        assertEquals(LockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void phoneStateRemovesTheLockOnlyWithHomeLockOn() {
        View first = showLock();
        // With home lock off, a phone-state broadcast leaves the window up. With it on, the window
        // goes, and the next screen-off lays a new window rather than reusing the first.
        prefs().edit().putBoolean("key_enable_home_lock", false).commit();
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertEquals(1, windows().size());
        prefs().edit().putBoolean("key_enable_home_lock", true).commit();
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertEquals(0, windows().size());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(1, windows().size());
        assertNotSame(first, windows().get(0));
    }
}
