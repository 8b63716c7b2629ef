package com.lanmelix.unlock.screen.fun.clean;

/**
 * Status start, update and stop hooks, plus an active-state query.
 */
public interface StatusCallbacks extends LockLifecycle {
    public void onStatusStart();

    public boolean isStatusActive();

    public void onStatusUpdate();

    public void onStatusStop();
}
