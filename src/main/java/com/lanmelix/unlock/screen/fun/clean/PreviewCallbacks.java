package com.lanmelix.unlock.screen.fun.clean;

/**
 * Lifecycle and state-change notifications from a running lock screen preview.
 */
public interface PreviewCallbacks {
    public void onPause();

    public void onResume();

    public void onFinish();

    public void onStateChanged(int state);

    public void onStop();

    public void onStart();
}
