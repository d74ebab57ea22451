/*
 * Shows the splash layout, asks for ad consent, and starts the Google Mobile Ads SDK at most once,
 * either right away or once consent is gathered. After SDK initialization, an AdMob app open ad is
 * loaded through the application object. A main-thread delay of 5000 ms then requests the Monetag
 * app open ad and opens MainActivity, closing the splash.
 */
package com.Bradenix.bradenix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.Bradenix.bradenix.AdManager.AdMob.GoogleMobileAdsConsentManager;
import com.Bradenix.bradenix.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {

  private static final String LOG_TAG = "SplashActivity";
  private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
  private final AtomicBoolean gatherConsentFinished = new AtomicBoolean(false);
  private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
  private final Handler handler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mysplash);


    googleMobileAdsConsentManager =
        GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
    googleMobileAdsConsentManager.gatherConsent(this, error -> {
      if (error != null) {
        // Consent not obtained in current session.
        Log.w(LOG_TAG, String.format("%s: %s", error.getErrorCode(), error.getMessage()));
      }

      gatherConsentFinished.set(true);

      if (googleMobileAdsConsentManager.canRequestAds()) {
        initializeMobileAdsSdk();
      }

    });
    // Consent kept from an earlier session can already allow requests here. The SDK then starts
    // without waiting for the consent callback, which later finds the init flag set and does
    // nothing.
    if (googleMobileAdsConsentManager.canRequestAds()) {
      initializeMobileAdsSdk();
    }
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {

        MyApplication application = (MyApplication) getApplication();
        // Only shows if the config fetch has already enabled Monetag app open ads and created the
        // loader; otherwise it just logs.
        MyApplication.showMonetagAppOpenAd(SplashActivity.this);
        // Start the main activity whether or not the ad config is ready
        if (application.isAdConfigReady) {
          // Both branches start MainActivity; the config flag only changes what is logged.
          startMainActivity();
        } else {
          Log.w(LOG_TAG, "Config not ready after delay, starting main activity anyway.");
          startMainActivity();
        }
      }
    }, 5000);

  }

  @Override
  protected void onDestroy() {
    // A splash screen closed within the delay neither asks for the ad nor opens the main screen.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  private void initializeMobileAdsSdk() {
    // getAndSet returns the old value, so only the first of the onCreate and consent-callback
    // calls gets past here.
    if (isMobileAdsInitializeCalled.getAndSet(true)) {
      return;
    }
    RequestConfiguration configuration =
        new RequestConfiguration.Builder().build();
    MobileAds.setRequestConfiguration(configuration);

    // Initialize the Google Mobile Ads SDK on a background thread.
    new Thread(() -> {
      // Once initialize returns, loading is handed to the UI thread; MyApplication skips it if an
      // ad is loading or still fresh.
      MobileAds.initialize(this, initializationStatus -> {
      });

      // Load an ad on the main thread.
      runOnUiThread(() -> ((MyApplication) getApplication()).loadAd(this));
    }).start();
  }

  public void startMainActivity() {
    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
    startActivity(intent);
    // Finishing removes the splash from the back stack, so Back from MainActivity does not return
    // here.
    finish();
  }
}
