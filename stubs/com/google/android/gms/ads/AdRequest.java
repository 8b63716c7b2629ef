// Stand-in for the Google Mobile Ads SDK's AdRequest; the stand-in ads need nothing in it.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
