/*
 * Status bar inside the lock view that shows battery level and charging state, Wi-Fi signal and
 * the operator name. It subscribes to three singleton monitors while attached to a window and
 * releases them when detached. Monitor callbacks never touch views directly; they post messages to
 * a Handler. There, updateOperator, updateWifi and the battery branch change icons and text. Child
 * views are looked up in onFinishInflate, so the layout must contain ids bat, bat_value, wifi and
 * mobile_operator.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.SignalStrength;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressWarnings("unused")
public class StatusBarView extends RelativeLayout implements
        WifiStateMonitor.Listener, PhoneStateMonitor.Listener, BatteryStateMonitor.Listener {
    private static final String TAG = StatusBarView.class.getName();

    /**
     * Bound to the looper of the thread that builds the view, so view updates run on that thread
     * even when monitors call back from elsewhere.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SIGNAL_STRENGTH_CHANGED:
                    updateOperator();
                    break;
                case WIFI_CHANGED:
                    updateWifi();
                    break;
                case BATTERY_CHANGED:
                    int status = msg.arg1;
                    int level = msg.arg2;
                    // Skips redraws when neither status nor level changed. Both start at -1, so
                    // the first report always draws.
                    if (batteryStatus != status || batteryLevel != level) {
                        batteryLevel = level;
                        batteryStatus = status;
                        int resId;
                        // Level buckets: 80 shows battery_4, 60 shows battery_3, 30 shows
                        // battery_2, and 25 or below shows battery_1. Charging overrides the level
                        // icon, but the percent text still updates.
                        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                            //show batt charging icon only when status == 2
                            resId = R.drawable.status_battery_charging;
                        } else if (level > 75) {
                            resId = R.drawable.status_battery_4;
                        } else if (level > 50) {
                            resId = R.drawable.status_battery_3;
                        } else if (level > 25) {
                            resId = R.drawable.status_battery_2;
                        } else {
                            resId = R.drawable.status_battery_1;
                        }
                        batteryValue.setText(level + "%");
                        batteryIcon.setImageResource(resId);
                    }
                    break;
            }
        }
    };

    /**
     * Message codes for the handler. As final fields with constant values, they can be used as
     * case labels.
     */
    private final int SIGNAL_STRENGTH_CHANGED = 101;
    private final int WIFI_CHANGED = 102;
    private final int BATTERY_CHANGED = 100;
    private ImageView batteryIcon;
    private TextView batteryValue;
    private ImageView wifiIcon;
    private TextView operatorText;
    int batteryStatus = -1;
    int batteryLevel = -1;
    private Context context;

    /**
     * Indexed by calculateSignalLevel with 3 levels, which returns 0 to 2, matching the three
     * icons.
     */
    final int[] wifiIcons = {R.drawable.status_wifi_1, R.drawable.status_wifi_2, R.drawable.status_wifi_3};

    /**
     * Singletons taken once per view. The same instances are started on attach and stopped on
     * detach.
     */
    private PhoneStateMonitor phoneState = PhoneStateMonitor.getInstance();
    private WifiStateMonitor wifiState = WifiStateMonitor.getInstance();
    private BatteryStateMonitor batteryState = BatteryStateMonitor.getInstance();

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        batteryIcon = (ImageView) findViewById(R.id.bat);
        batteryValue = (TextView) findViewById(R.id.bat_value);
        wifiIcon = (ImageView) findViewById(R.id.wifi);
        operatorText = (TextView) findViewById(R.id.mobile_operator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        wifiState.setListener(this);
        phoneState.setListener(this);

        wifiState.start(context);

        phoneState.start(context);
        batteryState.start(context);
        batteryState.setListener(this);

        // Draws Wi-Fi and operator state at once instead of waiting for a first callback. Battery
        // has no direct refresh and waits for onBatteryChanged.
        updateWifi();
        updateOperator();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Monitors are stopped and let go of this view.
        super.onDetachedFromWindow();
        phoneState.stop(context);
        wifiState.stop();
        batteryState.stop(context);
        wifiState.setListener(null);
        phoneState.setListener(null);
        batteryState.setListener(null);
    }

    @Override
    public final void onBatteryChanged(int status, int level) {
        // Drops any battery message not yet handled, so only the newest status and level are
        // drawn.
        handler.removeMessages(BATTERY_CHANGED);
        handler.obtainMessage(BATTERY_CHANGED, status, level).sendToTarget();
    }

    @Override
    public final void onSignalStrengthChanged(SignalStrength signalStrength) {
        // Null strengths are ignored. The handler uses the message only as a trigger to refresh
        // the operator text.
        if (signalStrength != null) {
            handler.removeMessages(SIGNAL_STRENGTH_CHANGED);
            handler.obtainMessage(SIGNAL_STRENGTH_CHANGED, signalStrength).sendToTarget();
        }
    }

    private void updateOperator() {
        if (LockSettingsActivity.isDisplayOperatorEnabled(context)) {
            operatorText.setVisibility(View.VISIBLE);
            // A stored non-empty "operator" preference wins. An empty or missing one falls back to
            // the name from the Wi-Fi monitor.
            String operator = Prefs.getString(context, "operator", "");
            if (operator.equals("")) {
                operatorText.setText(wifiState.getOperatorName());
            } else {
                operatorText.setText(operator);
            }
        } else {
            // INVISIBLE rather than GONE keeps the text's space in the layout.
            operatorText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onWifiChanged() {
        // Not deduplicated, unlike battery and signal messages, so each Wi-Fi change in a burst
        // triggers its own refresh.
        handler.sendEmptyMessage(WIFI_CHANGED);
    }

    private void updateWifi() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // With no Wi-Fi network info, the icon is left as it was.
        if (wifi != null) {
            if (wifi.getState() == NetworkInfo.State.CONNECTED) {
                wifiIcon.setVisibility(View.VISIBLE);
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // With a null BSSID, the icon stays visible with its previous image.
                if (wifiInfo.getBSSID() != null) {
                    int numberOfLevels = 3;
                    int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
                    wifiIcon.setImageResource(wifiIcons[level]);
                }
            } else {
                wifiIcon.setVisibility(View.INVISIBLE);
            }
        }

    }

}
