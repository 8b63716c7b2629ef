/*
 * A lock screen is set up through initialize with a context, callbacks, a container bundle, an ad
 * size, lock info and saved state, then supplies its view and lifecycle callbacks.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public interface LockScreen extends LockLifecycle {

    void initialize(Context context, LockScreenCallbacks callback, Bundle container,
                    AdSize adSize, LockInfo info, Bundle savedInstanceState);

    View getView();
}
