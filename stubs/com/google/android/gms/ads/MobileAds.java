// Stand-in for the Google Mobile Ads SDK (not served here): starts nothing, logs what it is asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d(FullScreenAd.TAG, "Google Mobile Ads SDK started");
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus() { }));
    }

    // The stand-in serves no ads from a network, so it has no request settings to apply.
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
