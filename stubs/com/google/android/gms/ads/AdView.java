// Stand-in for the Google Mobile Ads SDK's banner: there is no ad network here, so a load succeeds at once
// and the banner shows a plain grey placeholder of its ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** No ad network here, so the unit id is not used. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new android.view.ViewGroup.LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
        setText("Ad");
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * These three do nothing here, while the SDK's AdView uses them to release, pause and resume
     * its ad.
     */
    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
