// Stand-in for the Google Mobile Ads SDK (not available here; no network, no real ads):
// callbacks for showing a full-screen ad; all do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
