/*
 * Holds one view and adds it to the WindowManager as a full-screen translucent application
 * overlay, or removes it again. The attached flag guards both directions, so repeated attach or
 * detach calls do nothing. setView must come before attach, and lockView hands callers the
 * LockScreenView found inside that view.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * Lays the lock window over everything else as a full-screen overlay window.
 */
public class LockOverlay {
    public boolean attached;
    public LockScreenView lockView;
    private final WindowManager windowManager;
    private View view;

    public LockOverlay(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setView(View view) {
        this.view = view;
        lockView = (LockScreenView) view.findViewById(R.id.lockscreenview);
    }

    public void attach() {
        if (!attached) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
            // If addView throws, attached stays false, so a later attach tries again.
            windowManager.addView(view, params);
            attached = true;
        }
    }

    public void detach() {
        if (attached) {
            windowManager.removeView(view);
            // Cleared only after removeView returns, so the next attach adds the same view again.
            attached = false;
        }
    }
}
