package com.lanmelix.unlock.screen.fun.clean;

import android.content.Context;
import android.os.Bundle;

/**
 * Starts and stops a lock screen preview, reporting through PreviewCallbacks.
 */
public interface PreviewHost extends LockLifecycle {
    public void startPreview(Context context, PreviewCallbacks callbacks, Bundle savedInstanceState,
                             LockInfo lockRule, Bundle lockRuleBundle);

    public void stopPreview();
}
