// Stand-in for the Google Mobile Ads SDK (not available here; no network, no real ads):
// an ad error with a message.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
