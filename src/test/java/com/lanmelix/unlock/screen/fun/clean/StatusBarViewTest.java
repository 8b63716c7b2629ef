/*
 * Lays the lock window through TestSupport, then feeds it the broadcasts and system state its
 * status bar follows: battery level and charging, Wi-Fi connection and signal, the operator name,
 * and the phone-state and screen-off events that stop its receivers and start them again. battery
 * sends a sticky broadcast with scale 200, so the level it is given counts out of 200, not 100.
 * icon reads which drawable resource an ImageView was last set from.
 */
package com.lanmelix.unlock.screen.fun.clean;

import static com.lanmelix.unlock.screen.fun.clean.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class StatusBarViewTest {
    @After
    public void tearDown() {
        closeWindows();
    }

    private static void battery(int level, int status) {
        // The broadcast is sticky, so a receiver registered later still gets the last battery
        // state.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_STATUS, status));
        idle(0);
    }

    private static int icon(View lock, int id) {
        return shadowOf(((ImageView) lock.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void batteryShowsItsLevelAndBand() {
        View lock = showLock();
        battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // A level of 100 out of 200 shows as 50% and picks battery band 2.
        assertEquals("50%", ((TextView) lock.findViewById(R.id.bat_value)).getText().toString());
        assertEquals(R.drawable.status_battery_2, icon(lock, R.id.bat));
        battery(152, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // A level of 152 out of 200 is 76% and picks band 4.
        assertEquals(R.drawable.status_battery_4, icon(lock, R.id.bat));
        battery(152, BatteryManager.BATTERY_STATUS_CHARGING);
        // Charging shows the charging icon whatever the level.
        assertEquals(R.drawable.status_battery_charging, icon(lock, R.id.bat));
    }

    @Test
    public void wifiIconFollowsTheConnectionAndSignal() {
        View lock = showLock();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        // A signal of -40 dBm is strong and must map to Wi-Fi icon 3.
        shadowOf(info).setRssi(-40);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The signal broadcast makes the bar read the connected state set just above.
        broadcast(WifiManager.RSSI_CHANGED_ACTION);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.wifi).getVisibility());
        assertEquals(R.drawable.status_wifi_3, icon(lock, R.id.wifi));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        broadcast(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Once the network info is disconnected, the icon is hidden but keeps its space
        // (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.wifi).getVisibility());
    }

    @Test
    public void operatorShowsTheNetworkNameUnlessTurnedOff() {
        // The name is set before the window is laid, because the test reads the view straight
        // away.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Net One");
        View lock = showLock();
        assertEquals("Net One", ((TextView) lock.findViewById(R.id.mobile_operator)).getText().toString());
        Prefs.putBoolean(app(), "key_enable_display_operator", false);
        // Turning the setting off only shows on a new lock window, so nextLock unlocks and lays
        // one.
        lock = nextLock();
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.mobile_operator).getVisibility());
    }

    @Test
    public void monitorsStopWithTheLockWindowAndStartWithTheNext() {
        Intent batteryChanged = new Intent(Intent.ACTION_BATTERY_CHANGED);
        showLock();
        // Exactly one battery receiver is registered while the lock shows.
        assertEquals(1, shadowOf(app()).getReceiversForIntent(batteryChanged).size());
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // The phone-state unlock removes the receiver.
        assertEquals(0, shadowOf(app()).getReceiversForIntent(batteryChanged).size());
        broadcast(Intent.ACTION_SCREEN_OFF);
        // The next screen-off registers it again, once and not twice.
        assertEquals(1, shadowOf(app()).getReceiversForIntent(batteryChanged).size());
    }
}
