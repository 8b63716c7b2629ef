/*
 * An image view that starts a timed scan on touch-down. If the setting allows, it vibrates for the
 * whole scan time, and it posts the unlock runnable to run once that time is up. Lifting or
 * cancelling the touch earlier stops the vibration and removes the runnable. When the runnable
 * runs, it stops the vibration, plays a short tone if enabled and detaches the overlay given
 * through setLockManager.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The hold-to-unlock scanner: held down for the scan time, it unlocks the lock window.
 */
public class fgdetectview extends ImageView {
    private LockOverlay lockManager;
    private final Vibrator vibrator;
    private final Runnable unlock = new Runnable() {
        @Override
        public void run() {
            vibrator.cancel();
            if (LockSettingsActivity.isLockSoundEnabled(getContext())) {
                new ToneGenerator(AudioManager.STREAM_SYSTEM, 80).startTone(ToneGenerator.TONE_PROP_ACK, 200);
            }
            lockManager.detach();
        }
    };

    public fgdetectview(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setLockManager(LockOverlay lockManager) {
        this.lockManager = lockManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The setting is in seconds and is widened to long before the multiply: a scan
                // time of 2 gives a 2000 ms vibration and delay.
                long scanMillis = LockSettingsActivity.getScanTime(getContext()) * 1000L;
                setPressed(true);
                if (LockSettingsActivity.isVibrationEnabled(getContext())) {
                    vibrator.vibrate(scanMillis);
                }
                postDelayed(unlock, scanMillis);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                vibrator.cancel();
                removeCallbacks(unlock);
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the matching
        // UP or CANCEL.
        return true;
    }
}
