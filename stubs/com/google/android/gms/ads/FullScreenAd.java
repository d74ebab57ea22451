// Stand-in for the Google Mobile Ads SDK (not served here): what its app-open ads and interstitials
// share. A load answers later on the main thread, with an ad for a unit id and an error for an empty
// one; a shown ad is closed at once, as if the user closed it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Function;

public abstract class FullScreenAd {

    static final String TAG = "Ads";
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static <AdT extends FullScreenAd> void load(
            String adUnitId, AdLoadCallback<AdT> callback, Function<String, AdT> newAd) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                Log.d(TAG, "Ad failed to load: no ad unit id");
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
                return;
            }
            AdT ad = newAd.apply(adUnitId);
            Log.d(TAG, ad.getClass().getSimpleName() + " loaded, unit " + adUnitId);
            callback.onAdLoaded(ad);
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        Log.d(TAG, getClass().getSimpleName() + " shown, unit " + adUnitId);
        // The real SDK calls onAdDismissedFullScreenContent only when the user closes the ad; this
        // stub calls it straight after the shown callback.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
