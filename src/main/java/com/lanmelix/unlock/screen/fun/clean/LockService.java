/*
 * Background service that puts the app's lock view over the screen when the screen turns off, or
 * when it is started with a "tolock" or "topreview" extra. ScreenReceiver drives the flow. Screen
 * off attaches the overlay and stops its sliding, and screen on updates the system keyguard and
 * restarts sliding. A phone state change detaches the overlay when the home lock setting is on.
 * The preference "key_enable_screen" decides both whether the overlay shows and whether the
 * keyguard is disabled.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.View;

public class LockService extends Service {
    /**
     * Static, so it outlives a single service instance; it is replaced each time onCreate runs.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;
    private static final String TAG = LockService.class.getName();
    private ScreenReceiver screenReceiver;
    private TelephonyManager telephonyManager;
    private LockOverlay lockManager;
    LockScreenView lockView;
    private boolean screenOnPending = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            if(intent.hasExtra("tolock") || intent.hasExtra("topreview")){
                // Either extra shows the lock, and "topreview" also forces it to show when the
                // lock screen setting is off.
                showLockScreen(intent.hasExtra("topreview"));
                return START_STICKY;
            }
        }
        return START_STICKY;
    }

    // Disables the system keyguard while the lock screen is enabled,
    // re-enables it otherwise.
    private void updateKeyguard() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (isScreenEnabled()) {
            // The keyguard is only disabled while it is currently showing.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                if (keyguardLock != null) {
                    keyguardLock.disableKeyguard();
                }
            }
        } else {
            // A disabled keyguard is not showing, so it is re-enabled either way.
            if (keyguardLock != null) {
                keyguardLock.reenableKeyguard();
            }
        }
    }

    private void showLockScreen(boolean openPreview) {
        // The lock is shown only while no call is ringing or active. In any other call state the
        // request is dropped.
        int callState = telephonyManager.getCallState();
        if (callState == TelephonyManager.CALL_STATE_IDLE) {
            if (isScreenEnabled() || openPreview) {
                // A fresh view is inflated when none exists yet or the overlay is not attached,
                // and the new view is wired to lockManager before attach.
                if (lockView == null || !lockManager.attached) {
                    View lock = View.inflate(this, R.layout.settings, null);
                    lockManager.setView(lock);
                    lockView = (LockScreenView) lock.findViewById(R.id.lockscreenview);
                    lockView.setLockManager(lockManager);
                }
                lockManager.attach();
            }
        }
    }

    private boolean isScreenEnabled() {
        // MODE_MULTI_PROCESS, so writes from other processes are reread. Defaults to enabled when
        // unset.
        return getSharedPreferences(getPackageName()+"_preferences", Context.MODE_MULTI_PROCESS).getBoolean("key_enable_screen", true);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. It reads and changes the service's
     * fields directly.
     */
    private final class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (screenOnPending) {
                    screenOnPending = false;
                }
                updateKeyguard();
                if (lockManager.lockView != null) {
                    lockManager.lockView.startSliding();
                }

                // Reads the selected photo number, default 1, and lowers it by one, so a stored 1
                // becomes key "has send 0". The "selectpic" event is then sent only once per photo
                // number.
                SharedPreferences sharedPrefs = LockService.this.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
                int pic = sharedPrefs.getInt("key_app_select_photo", 1);
                pic--;

                if (!Prefs.getBoolean(context, "has send " + pic, false)) {
                    RemoteConfig.sendEvent(context, "selectpic", pic + "");
                    Prefs.putBoolean(context, "has send " + pic, true);
                }
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                // Any phone state change, ringing or ending, detaches the overlay, but only when
                // the home lock setting is enabled.
                if (LockSettingsActivity.isHomeLockEnabled(getApplicationContext())) {
                    lockManager.detach();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Shown on screen off, so the lock is already in place when the screen comes back
                // on.
                showLockScreen(false);
                if (lockManager.lockView != null) {
                    lockManager.lockView.stopSliding();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenOnPending = true;
        // register receiver
        screenReceiver = new ScreenReceiver();
        IntentFilter f = new IntentFilter();

        f.addAction(Intent.ACTION_SCREEN_ON);
        f.addAction(Intent.ACTION_SCREEN_OFF);
        f.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

        registerReceiver(screenReceiver, f);

        // init phone call monitor
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        KeyguardManager keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // Created before updateKeyguard runs, since that method uses this lock. The telephony
        // manager is also set by this point, and showLockScreen reads it.
        keyguardLock = keyguard.newKeyguardLock("LockScreen");
        lockManager = new LockOverlay(getApplicationContext());
        updateKeyguard();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        // Starts the service again as soon as it is destroyed, so it keeps running after being
        // stopped.
        startService(new Intent(this, LockService.class));
    }
}
