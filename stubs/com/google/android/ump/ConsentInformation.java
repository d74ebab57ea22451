// Stand-in for Google's consent SDK (not served here): an update fails while the device is offline;
// otherwise consent is not required, and that answer is kept for the next start.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static final String CAN_REQUEST_ADS = "canRequestAds";
    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /**
     * Params are ignored and no server is asked: only connectivity decides the outcome here,
     * unlike the SDK.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess,
            OnConsentInfoUpdateFailureListener onFailure) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (network == null || !network.isConnected()) {
            mainHandler.post(() -> onFailure.onConsentInfoUpdateFailure(
                    new FormError(2, "No internet connection")));
            return;
        }
        // Every successful update allows ads here, while the SDK decides from the stored consent
        // status.
        preferences.edit().putBoolean(CAN_REQUEST_ADS, true).apply();
        mainHandler.post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public boolean canRequestAds() {
        return preferences.getBoolean(CAN_REQUEST_ADS, false);
    }
}
