/*
 * Callbacks a lock screen receives when it is shown, hidden and released.
 */
package com.lanmelix.unlock.screen.fun.clean;

public interface LockLifecycle {
    void onShow();
    
    void onHide();

    void onRelease();
}
