/*
 * Keeps one process-wide receiver for the sticky battery-changed broadcast, so registering also
 * delivers the current state at once. Each broadcast becomes a status code and a whole-number
 * percentage for the single current listener. The started flag guards start and stop, so repeated
 * calls do nothing. Both go through the application context, so the caller's context may differ
 * between the two calls.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reports the battery status and level in percent to its listener.
 */
public class BatteryStateMonitor {
    public interface Listener {
        void onBatteryChanged(int status, int level);
    }

    private static BatteryStateMonitor instance;
    private Listener listener;
    private boolean started;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer division truncates: level 45 on scale 50 gives 4500 / 50 = 90, and level 33
            // on scale 70 gives 3300 / 70 = 47.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
            if (listener != null) {
                listener.onBatteryChanged(status, level);
            }
        }
    };

    public static synchronized BatteryStateMonitor getInstance() {
        if (instance == null) {
            instance = new BatteryStateMonitor();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        if (!started) {
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            started = true;
        }
    }

    public void stop(Context context) {
        if (started) {
            context.getApplicationContext().unregisterReceiver(receiver);
            started = false;
        }
    }
}
