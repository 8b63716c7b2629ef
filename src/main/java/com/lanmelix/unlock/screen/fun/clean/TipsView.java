/*
 * Tip panel in the lock view that shows a scan-time message and a "don't show" check box. Both are
 * hidden once the user opts out. Each click on the check box writes the "tips_enable" preference,
 * and onFinishInflate reads it, so a change takes effect the next time the view is inflated.
 * setLockManager also forwards the lock manager to the fgdetectview child.
 */
package com.lanmelix.unlock.screen.fun.clean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TipsView extends LinearLayout implements View.OnClickListener,
        Animation.AnimationListener {
    private CheckBox dontShowCheckBox;

    private LockOverlay lockManager;

    private Context context;
    private String tipsPrefKey = "tips_enable";

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Sets the lock manager and passes it on to the fingerprint view.
     */
    public void setLockManager(LockOverlay lockManager) {
        // Call only after inflation, since the child is found by id.
        this.lockManager = lockManager;

        // pass lock manager to FingerprintView
        fgdetectview f = (fgdetectview) findViewById(R.id.fingerprint);
        f.setLockManager(this.lockManager);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        TextView tips = (TextView) findViewById(R.id.tips);

        int time = LockSettingsActivity.getScanTime(context);
        // The tips string is formatted with the scan time from settings.
        tips.setText(context.getResources().getString(R.string.tips, time));

        // setup "Don't show this tips" button.
        dontShowCheckBox = (CheckBox)findViewById(R.id.tips_dont_show);
        dontShowCheckBox.setOnClickListener(this);

        // hide tips if the user had checked the box.
        if(!Prefs.getBoolean(context, tipsPrefKey, true)){
            dontShowCheckBox.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tips_dont_show:
                // The check box has already toggled when the click arrives. A checked box stores
                // false, which hides the tips from the next inflation on.
                if(dontShowCheckBox.isChecked()){
                    Prefs.putBoolean(context, tipsPrefKey, false);
                }else{
                    Prefs.putBoolean(context, tipsPrefKey, true);
                }
        }

    }
}
