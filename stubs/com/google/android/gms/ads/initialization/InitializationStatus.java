// Stand-in for the Google Mobile Ads SDK (not served here): the stand-in has no adapters to report.
package com.google.android.gms.ads.initialization;

/**
 * No getAdapterStatusMap here, unlike the SDK interface.
 */
public interface InitializationStatus {
}
