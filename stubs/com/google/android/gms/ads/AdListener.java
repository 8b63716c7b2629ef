// Stand-in for the Google Mobile Ads SDK's AdListener: ˇ() reports a loaded ad, ˇˇ() a closed one.
package com.google.android.gms.ads;

public class AdListener {
    public void ˇ() {
    }

    public void ˇˇ() {
    }
}
