/*
 * Registers one process-wide receiver for Wi-Fi state, network state and signal-level broadcasts.
 * It tells the current listener that something changed but passes no data. The stored application
 * context doubles as the started flag, so repeated start or stop calls do nothing.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Reports Wi-Fi state and signal changes to its listener.
 */
public class WifiStateMonitor {
    public interface Listener {
        void onWifiChanged();
    }

    private static WifiStateMonitor instance;
    private Listener listener;
    private Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All three actions end up here alike, so a listener must query whatever state it
            // needs itself.
            if (listener != null) {
                listener.onWifiChanged();
            }
        }
    };

    public static synchronized WifiStateMonitor getInstance() {
        if (instance == null) {
            instance = new WifiStateMonitor();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            this.context.registerReceiver(receiver, filter);
        }
    }

    public void stop() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            // Cleared so that a later start registers again.
            context = null;
        }
    }

    /**
     * Needs the context stored by start, so call it only while the monitor is started.
     */
    public String getOperatorName() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }
}
