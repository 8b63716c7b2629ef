// Stand-in for the Google Mobile Ads SDK's interstitial: a load succeeds at once; showing it closes it at once
// and reports it closed to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    /**
     * The context is dropped here; the SDK's interstitial uses its context to open the full-screen
     * ad.
     */
    public InterstitialAd(Context context) {
    }

    /** No ad network here, so the unit id is not used. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
