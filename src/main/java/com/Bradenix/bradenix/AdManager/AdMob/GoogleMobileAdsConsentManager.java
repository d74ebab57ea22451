/*
 * Wraps Google's User Messaging Platform for the whole process: one shared instance holds the
 * ConsentInformation, which gatherConsent refreshes (showing a form if one is needed) and
 * canRequestAds reads. Read canRequestAds only after the listener is told, since the update
 * arrives asynchronously.
 */
package com.Bradenix.bradenix.AdManager.AdMob;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent through Google's consent SDK; one per process.
 */
public class GoogleMobileAdsConsentManager {

    private static GoogleMobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    private GoogleMobileAdsConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Synchronized so racing callers get the same instance; it keeps only the application context,
     * so the instance never holds on to an Activity passed here.
     */
    public static synchronized GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Told when consent gathering ends; the error is null when it ended well.
     */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    // Updates the consent information, then shows the consent form if it is required.
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // Both outcomes reach one listener: a failed update passes its FormError at once, while a
        // successful one first loads and shows the form if required.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        activity, listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }
}
