// Stand-in for the Google Mobile Ads SDK (not available here; no network, no real ads):
// the type of an ad error (the app only names it).
package com.google.android.gms.ads;

public class AdError {
}
