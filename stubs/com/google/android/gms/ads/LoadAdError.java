// Stand-in for the Google Mobile Ads SDK (not available here; no network, no real ads):
// the error given when an ad fails to load (this stand-in never fails).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
