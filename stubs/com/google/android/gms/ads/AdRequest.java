// Stand-in for the Google Mobile Ads SDK (not available here; no network, no real ads):
// an empty ad request made by AdRequest.Builder.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
