/*
 * Lists callbacks for lock screen progress, reset and unlock, and for show, dismiss and hide
 * events.
 */
package com.lanmelix.unlock.screen.fun.clean;

public interface LockScreenCallbacks {

    public void onProgress(int progress);

    public void onReset();

    public void onUnlock();

    public void onShow();

    public void onDismiss();

    public void onHide();
}
