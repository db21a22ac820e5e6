// Stand-in for the Google Mobile Ads SDK (not available here; no network, no real ads):
// the status handed to OnInitializationCompleteListener; it carries nothing.
package com.google.android.gms.ads.initialization;

/**
 * Lacks the real getAdapterStatusMap.
 */
public interface InitializationStatus {
}
