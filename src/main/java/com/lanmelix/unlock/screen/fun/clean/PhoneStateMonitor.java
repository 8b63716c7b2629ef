/*
 * Keeps one process-wide signal-strength subscription with the telephony service and forwards each
 * reading to the current listener. The phoneStateListener field doubles as the started flag. start
 * subscribes only while it is null; stop unsubscribes with LISTEN_NONE and clears it, so both may
 * be called repeatedly.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Reports signal strength changes to its listener.
 */
public class PhoneStateMonitor {
    public interface Listener {
        void onSignalStrengthChanged(SignalStrength signalStrength);
    }

    private static PhoneStateMonitor instance;
    private Listener listener;
    private PhoneStateListener phoneStateListener;

    public static synchronized PhoneStateMonitor getInstance() {
        if (instance == null) {
            instance = new PhoneStateMonitor();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    // The listener is read on each callback, so setListener takes effect without a
                    // restart. A null listener silences reports while the subscription stays.
                    if (listener != null) {
                        listener.onSignalStrengthChanged(signalStrength);
                    }
                }
            };
            telephony(context).listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    public void stop(Context context) {
        if (phoneStateListener != null) {
            telephony(context).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            // Cleared so that the next start builds and registers a fresh listener.
            phoneStateListener = null;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
