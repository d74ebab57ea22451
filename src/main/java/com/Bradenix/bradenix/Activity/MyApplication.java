package com.Bradenix.bradenix.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import co.notix.appopen.AppOpenLoader;
import co.notix.appopen.NotixAppOpen;
import co.notix.interstitial.InterstitialLoader;
import co.notix.interstitial.NotixInterstitial;

import com.Bradenix.bradenix.AdManager.AdMob.AdMobAdManager;
import com.Bradenix.bradenix.AdManager.AdMob.AdMob_AdUnits;
import com.Bradenix.bradenix.AdManager.AdMob.GoogleMobileAdsConsentManager;
import com.Bradenix.bradenix.Helper.ConfigFetchListener;
import com.Bradenix.bradenix.Helper.DomainConfigUrls;
import com.Bradenix.bradenix.Utility.InternetChecker;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.net.HttpURLConnection;
import java.util.Date;

import kotlin.Unit;

/**
 * Application class that manages app lifecycle and ad display (both AdMob and Monetag).
 */
public class MyApplication extends Application implements
    Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

  private static final String TAG = "MyApplication";

  /**
   * Static so the static show methods can reach it. onActivityStarted keeps it pointing at the
   * last started activity, except while an AdMob open ad is showing.
   */
  @SuppressLint("StaticFieldLeak")
  private static Activity currentActivity;
  /**
   * Set only by the AdMob config listener below. It stays false on failure or before the fetch
   * completes. SplashActivity reads it after its fixed delay.
   */
  public boolean isAdConfigReady = false; // Flag to check if ad config is ready
  private AppOpenAdManager appOpenAdManager;
  private InternetChecker networkChecker;
  private AdMobAdManager adMobAdManager;

  // ===================   Monetag Fields  ===================
  private static String monetagAppOpenAdUnit = "", monetagInterAdUnit = "";
  /**
   * These Monetag fields are written on the config fetch thread and read by the static show
   * methods. They default to false and empty, so nothing Monetag-related loads or shows until a
   * config response has been parsed.
   */
  private static Boolean isMonetagInterAdsEnabled = false,
      isMonetagAppOpenAdsEnabled = false;


  // Monetag2
  private static String monetagAppOpenAdUnit2 = "";
  private static Boolean isMonetagAppOpenAdsEnabled2 = false;
  /**
   * The counter counts calls to showMonetagInterAdInterval2. The threshold (default 1) is how many
   * calls it takes to show one ad.
   */
  private static int monetag_InterAD_clickCounter2 = 0, monetag_InterAd_ClickCount2 = 1;
  private static String monetagInterAdUnit2 = "";
  private static Boolean isMonetagInterAdsEnabled2 = false;


  // Monetag AD Counter
  private static int monetag_InterAD_clickCounter = 0, monetag_InterAd_ClickCount = 1;
  private AppOpenAd mAppOpenAd;
  private static AppOpenLoader monetagAppOpenLoader;
  private static InterstitialLoader monetagInterstitialLoader;
  private static AppOpenLoader monetagAppOpenLoader2;
  private static InterstitialLoader monetagInterstitialLoader2;
  private boolean isAppOpenAdShown = false;



  @Override
  public void onCreate() {
    super.onCreate();
    // Must exist before registerActivityLifecycleCallbacks below, because onActivityStarted reads
    // appOpenAdManager.isShowingAd.
    appOpenAdManager = new AppOpenAdManager();
    networkChecker = new InternetChecker(this);

    // Initialize AdMob and fetch config
    adMobAdManager = new AdMobAdManager();
    adMobAdManager.fetchAdMobAdsConfig(new ConfigFetchListener() {
      @Override
      public void onConfigFetched() {
        Log.d(TAG, "AdMob config is fetched and SDK is initialized.");
        isAdConfigReady = true;
      }

      @Override
      public void onConfigFetchFailed() {
        Log.e(TAG, "AdMob config fetch failed. Ads will not work.");
        isAdConfigReady = false;
      }
    });

    // Runs on its own thread, independent of the AdMob config fetch above, so either one can
    // finish first.
    fetchMonetagAdConfig();
    registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  public AdMobAdManager getAdMobAdManager() {
    return adMobAdManager;
  }


  public void fetchMonetagAdConfig() {
    // Network I/O runs off the main thread; Android throws NetworkOnMainThreadException for it
    // there.
    new Thread(() -> {
      try {
        Log.d(TAG, "Fetching ad config from AdConfig...");
        java.net.URL url = new java.net.URL(DomainConfigUrls.adConfigUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        // Each timeout is 10 s, so a stalled server can hold this thread for about 20 s before the
        // catch block runs.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);

        int code = conn.getResponseCode();
        // On any non-200 response, no field is touched and no loader is created, so every Monetag
        // feature stays in its previous state.
        if (code != HttpURLConnection.HTTP_OK) {
          Log.e(TAG, "HTTP response code: " + code);
          return;
        }

        java.io.BufferedReader in =
            new java.io.BufferedReader(new java.io.InputStreamReader(conn.getInputStream()));
        StringBuilder response = new StringBuilder();
        String line;
        // readLine drops line breaks; JSON parsing does not depend on them.
        try {
          while ((line = in.readLine()) != null) {
            response.append(line);
          }
        } finally {
          in.close();
        }

        // A malformed body throws here, before any field is assigned. The opt* calls below never
        // throw; a missing key yields null for units, false for flags and 1 for click counts. Key
        // names must match the server JSON exactly as written.
        org.json.JSONObject json = new org.json.JSONObject(response.toString());

        // ====== Monetag ======
        // Interstitial
        monetagInterAdUnit = json.optString("inter_ad_unit_monetag", null);
        isMonetagInterAdsEnabled = json.optBoolean("isInterAdEnagled_Monetag", false);
        // AppOpen
        monetagAppOpenAdUnit = json.optString("app_open_ad_unit_monetag", null);
        isMonetagAppOpenAdsEnabled = json.optBoolean("isAppOpenAdEnabled_Monetag", false);

        // A value of 0 or below behaves like 1, because the counter reaches it on the first call.
        // With 3, the first two calls do nothing and the third shows an ad.
        monetag_InterAd_ClickCount = json.optInt("monetag_InterAd_ClickCount", 1);


        // ===== Monetag2 ======
        // AppOpen
        monetagAppOpenAdUnit2 = json.optString("app_open_ad_unit_monetag2", null);
        isMonetagAppOpenAdsEnabled2 = json.optBoolean("isAppOpenAdEnabled_Monetag2", false);
        // Interstitial
        monetagInterAdUnit2 = json.optString("inter_ad_unit_monetag2", null);
        isMonetagInterAdsEnabled2 = json.optBoolean("isInterAdEnagled_Monetag2", false);
        // Click counter
        monetag_InterAd_ClickCount2 = json.optInt("monetag_InterAd_ClickCount2", 1);






        Log.d(TAG, "Ad config parsed. Initializing Mobile Ads SDK...");

        // Fetch done, now start the Monetag loaders on the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
          loadMonetagInterAd();
          loadMonetagInterAd2();
          loadMonetagAppOpenAd();
          loadMonetagAppOpenAd2();
        });

      } catch (Exception e) {
        // Catches URL, I/O and JSON errors alike. After this, no loader exists unless an earlier
        // run created one.
        Log.e(TAG, "Error fetching or parsing adMob config", e);
      }
    }).start();
  }

  // ==================== Monetag AppOpenAd  ====================

  public static void showMonetagAppOpenAd2(Activity activity) {
    // Shows only if loadMonetagAppOpenAd2 has already created a loader. Without a parsed config,
    // this logs and returns.
    if (isMonetagAppOpenAdsEnabled2 && monetagAppOpenLoader2 != null) {
      NotixAppOpen.Companion.startAutoShow(monetagAppOpenLoader2);
    } else {
      Log.e(TAG, "MonetagAppOpenLoader is null or ads are disabled, cannot show app open ad.");
    }
  }

  public void loadMonetagAppOpenAd2() {
    if (!isMonetagAppOpenAdsEnabled2) {
      Log.d(TAG, "Ads are disabled, skipping Monetag AppOpenAd loader.");
      return;
    }
    if (monetagAppOpenAdUnit2 == null || monetagAppOpenAdUnit2.isEmpty()) {
      Log.d(TAG, "Monetag AppOpenAd unit is empty, skipping loading.");
      return;
    }

    try {
      // The unit must be a decimal number. Anything else is logged and leaves any earlier loader
      // in place.
      long zoneId = Long.parseLong(monetagAppOpenAdUnit2);
      // Each call replaces the previous loader instead of reusing it.
      monetagAppOpenLoader2 = NotixAppOpen.Companion.createLoader(zoneId);
      monetagAppOpenLoader2.startLoading();
      Log.d(TAG, "Monetag AppOpenAd loaded with unit: " + monetagAppOpenAdUnit2);
    } catch (NumberFormatException e) {
      Log.e(TAG, "Invalid Monetag AppOpenAd unit: " + monetagAppOpenAdUnit2, e);
    }
  }


// Monetag AppOpenAd
  public static void showMonetagAppOpenAd(Activity activity) {
    // Requires loadMonetagAppOpenAd to have run after a successful config fetch; until then the
    // loader is null.
    if (isMonetagAppOpenAdsEnabled && monetagAppOpenLoader != null) {
      NotixAppOpen.Companion.startAutoShow(monetagAppOpenLoader);
    } else {
      Log.e(TAG, "MonetagAppOpenLoader is null or ads are disabled, cannot show app open ad.");
    }
  }


  public void loadMonetagAppOpenAd() {
    if (!isMonetagAppOpenAdsEnabled) {
      Log.d(TAG, "Ads are disabled, skipping Monetag AppOpenAd loader.");
      return;
    }
    if (monetagAppOpenAdUnit == null || monetagAppOpenAdUnit.isEmpty()) {
      Log.d(TAG, "Monetag AppOpenAd unit is empty, skipping loading.");
      return;
    }

    try {
      // A non-numeric unit is logged and skipped; monetagAppOpenLoader keeps its old value.
      long zoneId = Long.parseLong(monetagAppOpenAdUnit);
      monetagAppOpenLoader = NotixAppOpen.Companion.createLoader(zoneId);
      monetagAppOpenLoader.startLoading();
      Log.d(TAG, "Monetag AppOpenAd loaded with unit: " + monetagAppOpenAdUnit);
    } catch (NumberFormatException e) {
      Log.e(TAG, "Invalid Monetag AppOpenAd unit: " + monetagAppOpenAdUnit, e);
    }
  }


  // Monetag InterAd
  public void loadMonetagInterAd() {
    if (!isMonetagInterAdsEnabled) {
      Log.d(TAG, "Ads are disabled, skipping Monetag Interstitial Ad loader.");
      return;
    }
    if (monetagInterAdUnit == null || monetagInterAdUnit.isEmpty()) {
      Log.d(TAG, "Monetag Interstitial Ad unit is empty, skipping loading.");
      return;
    }

    try {
      long zoneId = Long.parseLong(monetagInterAdUnit);
      monetagInterstitialLoader = NotixInterstitial.Companion.createLoader(zoneId);
      monetagInterstitialLoader.startLoading();
      Log.d(TAG, "Monetag Interstitial Ad loaded with unit: " + monetagInterAdUnit);
    } catch (NumberFormatException e) {
      Log.e(TAG, "Invalid Monetag Interstitial Ad unit: " + monetagInterAdUnit, e);
    }
  }

  public static void showMonetagInterAd() {
    if (!isMonetagInterAdsEnabled || monetagInterstitialLoader == null) {
      Log.e(TAG, "MonetagInterstitialLoader is null or ads are disabled, cannot show interstitial ad.");
      return;
    }

    // The callback must return Unit.INSTANCE because the SDK takes a Kotlin function. A null
    // result is skipped without showing anything.
    monetagInterstitialLoader.doOnNextAvailable(interstitialData -> {
      if (interstitialData != null) {
        NotixInterstitial.Companion.show(interstitialData);
      }
      return Unit.INSTANCE;
    });
  }

  // Monetag AD Counter
  public static void showMonetagInterAdInterval() {
    if (!isMonetagInterAdsEnabled) {
      Log.d(TAG, "Unity Interstitial Ads are disabled by config.");
      return;
    }

    // Counts only while ads are enabled, so disabled periods do not build up toward the threshold.
    monetag_InterAD_clickCounter++;
    Log.d(TAG, "Monetag InterAD click count: " + monetag_InterAD_clickCounter + "/" + monetag_InterAd_ClickCount);
    if (monetag_InterAD_clickCounter < monetag_InterAd_ClickCount) return;

    // Reset before showing, so the cycle restarts even when showMonetagInterAd finds no loader and
    // returns.
    monetag_InterAD_clickCounter = 0;
    showMonetagInterAd();
  }


  // Monetag2 InterAd
  public void loadMonetagInterAd2() {
    if (!isMonetagInterAdsEnabled2) {
      Log.d(TAG, "Ads are disabled, skipping Monetag2 Interstitial Ad loader.");
      return;
    }
    if (monetagInterAdUnit2 == null || monetagInterAdUnit2.isEmpty()) {
      Log.d(TAG, "Monetag2 Interstitial Ad unit is empty, skipping loading.");
      return;
    }

    try {
      long zoneId = Long.parseLong(monetagInterAdUnit2);
      monetagInterstitialLoader2 = NotixInterstitial.Companion.createLoader(zoneId);
      monetagInterstitialLoader2.startLoading();
      Log.d(TAG, "Monetag2 Interstitial Ad loaded with unit: " + monetagInterAdUnit2);
    } catch (NumberFormatException e) {
      Log.e(TAG, "Invalid Monetag2 Interstitial Ad unit: " + monetagInterAdUnit2, e);
    }
  }

  public static void showMonetagInterAd2() {
    if (!isMonetagInterAdsEnabled2 || monetagInterstitialLoader2 == null) {
      Log.e(TAG, "Monetag2 InterstitialLoader is null or ads are disabled, cannot show interstitial ad.");
      return;
    }

    monetagInterstitialLoader2.doOnNextAvailable(interstitialData -> {
      if (interstitialData != null) {
        NotixInterstitial.Companion.show(interstitialData);
      }
      return Unit.INSTANCE;
    });
  }

  // Monetag2 AD Counter
  public static void showMonetagInterAdInterval2() {
    if (!isMonetagInterAdsEnabled2) {
      Log.d(TAG, "Monetag2 InterAD are disabled by config.");
      return;
    }

    // Same counting as showMonetagInterAdInterval, using the second config's threshold. With a
    // threshold of 2, every second call shows an ad.
    monetag_InterAD_clickCounter2++;
    Log.d(TAG, "Monetag2 InterAD click count: " + monetag_InterAD_clickCounter2 + "/" + monetag_InterAd_ClickCount2);
    if (monetag_InterAD_clickCounter2 < monetag_InterAd_ClickCount2) return;

    monetag_InterAD_clickCounter2 = 0;
    showMonetagInterAd2();
  }



  /**
   * LifecycleObserver method that shows the app open ad when the app moves to foreground.
   */
  @Override
  public void onStart(@NonNull LifecycleOwner owner) {
    // Passes currentActivity, which is null until some activity has started. The no-listener
    // overload is used, so completion is ignored.
    DefaultLifecycleObserver.super.onStart(owner);
    // Show the ad (if available) when the app moves to foreground.
    appOpenAdManager.showAdIfAvailable(currentActivity);
  }

  /**
   * ActivityLifecycleCallback methods.
   */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // Track the started activity as the current activity. Ignore if it's the ad activity.
    if (!appOpenAdManager.isShowingAd) {
      // Skipped while an AdMob open ad is showing, so the ad's own activity is not stored as the
      // current activity.
      currentActivity = activity;
    }
  }

  public void loadAd(Activity activity) {
    appOpenAdManager.loadAd(activity);
  }

  public void showAdIfAvailable(@NonNull Activity activity,
      @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
    appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  // ===================  AdMob Methods ===================
  public void showAdMobOpenAd(Context context) {
    // Requires both the config flag and a network connection; otherwise returns without loading.
    if (!AdMob_AdUnits.isAppOpenAdEnabled_AdMob || !networkChecker.isNetworkAvailable()) {
      Log.d(TAG, "AdMobOpenAd is disabled or user has no-ads. Proceeding to main.");
      return;
    }

    // isAppOpenAdShown is set to true here and in the load callbacks, and nothing in this class
    // sets it back. Between them, these paths show at most one ad per process.
    if (mAppOpenAd != null) {
      if (!isAppOpenAdShown) {
        // The context must be an Activity, or this cast throws ClassCastException.
        mAppOpenAd.show((Activity) context);
        isAppOpenAdShown = true;
        Log.d(TAG, "AdMobOpenAd shown.");
      }
      return;
    }

    AdRequest adRequest = new AdRequest.Builder().build();
    AppOpenAd.load(
            context, AdMob_AdUnits.adMob_AppOpenAdUnitId, adRequest,  new AppOpenAd.AppOpenAdLoadCallback() {
              @Override
              public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
              }

              @Override
              public void onAdLoaded(@NonNull AppOpenAd ad) {
                super.onAdLoaded(ad);
                // The loaded ad is cached, so a later call takes the branch above instead of
                // loading again.
                mAppOpenAd = ad;
                if (!isAppOpenAdShown) {
                  mAppOpenAd.show((Activity) context);
                  Log.d(TAG, "AdMob AppOpenAd shown: ");
                  isAppOpenAdShown = true;
                }
              }
            }
    );
  }


  /**
   * Inner class that loads and shows app open ads.
   */
  private class AppOpenAdManager {

    private static final String LOG_TAG = "AppOpenAdManager";

    /**
     * This field initializer runs when MyApplication.onCreate constructs this manager.
     */
    private final GoogleMobileAdsConsentManager googleMobileAdsConsentManager =
        GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;

    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
    private long loadTime = 0;

    /** Constructor. */
    public AppOpenAdManager() {
    }

    /**
     * Load an ad.
     *
     * @param context the context of the activity that loads the ad
     */
    private void loadAd(Context context) {
      // Do not load ad if there is an unused ad or one is already loading.
      if (isLoadingAd || isAdAvailable()) {
        // Prevents parallel requests and keeps an unexpired cached ad from being replaced.
        return;
      }

      isLoadingAd = true;
      AdRequest request = new AdRequest.Builder().build();
      AppOpenAd.load(
          context, AdMob_AdUnits.adMob_AppOpenAdUnitId, request,
          new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
              // Called when an app open ad has loaded.
              appOpenAd = ad;
              // This checks the outer isAppOpenAdShown flag, not isShowingAd. The ad is shown
              // immediately from the load callback, and the context must be an Activity.
              if (!isAppOpenAdShown) {
                // Marked as showing, and dropped once closed, as showAdIfAvailable does, so it is
                // not shown again and the ad's activity is not kept as currentActivity.
                isShowingAd = true;
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                  @Override
                  public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isShowingAd = false;
                  }

                  @Override
                  public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    appOpenAd = null;
                    isShowingAd = false;
                  }
                });
                appOpenAd.show((Activity) context);
                isAppOpenAdShown = true;
              }
              isLoadingAd = false;
              // Recorded for the 4-hour expiry check in isAdAvailable.
              loadTime = (new Date()).getTime();

              Log.d(LOG_TAG, "onAdLoaded.");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
              // Called when an app open ad has failed to load.
              isLoadingAd = false;
              Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
            }
          });
    }

    /** Check if ad was loaded more than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
      // For 4 hours the limit is 3600000 × 4 = 14400000 ms. An ad loaded 3 h 59 m ago passes; one
      // loaded exactly 4 h ago does not.
      long dateDifference = (new Date()).getTime() - this.loadTime;
      long numMilliSecondsPerHour = 3600000;
      return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    private boolean isAdAvailable() {
      // loadTime starts at 0, but appOpenAd is null then, so the expiry check is never reached.
      return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Uses a no-op listener for callers that do not wait for the ad.
     */
    private void showAdIfAvailable(@NonNull final Activity activity) {

      showAdIfAvailable(
          activity,
          new OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete() {
            }
          });
    }

    /**
     * Show the ad if one isn't already showing.
     *
     * @param activity the activity that shows the app open ad
     * @param onShowAdCompleteListener the listener to be notified when an app open ad is complete
     */
    public void showAdIfAvailable(@NonNull final Activity activity,
        @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {

      if (!AdMob_AdUnits.isAppOpenAdEnabled_AdMob
          || !networkChecker.isNetworkAvailable()) {
        Log.d(TAG, "AppOpenAd is disabled or user has no-ads. Proceeding to main.");
        // The listener is still notified, so a caller waiting on it can continue when ads are off.
        onShowAdCompleteListener.onShowAdComplete();
        return;
      }

      // If the app open ad is already showing, do not show the ad again.
      if (isShowingAd) {
        Log.d(LOG_TAG, "The app open ad is already showing.");
        // The listener is not called here; the ad already showing will call its own listener when
        // dismissed.
        return;
      }

      // If the app open ad is not available yet, invoke the callback then load the ad.
      if (!isAdAvailable()) {
        Log.d(LOG_TAG, "The app open ad is not ready yet.");
        // The caller is released first, so it is not blocked by the load. The new load targets
        // currentActivity rather than the activity passed in.
        onShowAdCompleteListener.onShowAdComplete();
        if (googleMobileAdsConsentManager.canRequestAds()) {
          loadAd(currentActivity);
        }
        return;
      }

      Log.d(LOG_TAG, "Will show ad.");

      // Registered before show() so dismissal and show failures are always delivered.
      appOpenAd.setFullScreenContentCallback(
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Called when fullscreen content is dismissed.
              // Set the reference to null so isAdAvailable() returns false.
              appOpenAd = null;
              // Both the dismiss and failure paths clear the ad and the flag. Otherwise, every
              // later call would hit the "already showing" return.
              isShowingAd = false;
              Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
              onShowAdCompleteListener.onShowAdComplete();
              if (googleMobileAdsConsentManager.canRequestAds()) {
                loadAd(activity);
              }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
              // Called when fullscreen content failed to show.
              // Set the reference to null so isAdAvailable() returns false.
              appOpenAd = null;
              isShowingAd = false;

              Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
              onShowAdCompleteListener.onShowAdComplete();
              if (googleMobileAdsConsentManager.canRequestAds()) {
                loadAd(activity);
              }
            }

            @Override
            public void onAdShowedFullScreenContent() {
              // Called when fullscreen content is shown.
              Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
            }
          });
      // Set before show() so onActivityStarted for the ad's activity does not overwrite
      // currentActivity.
      isShowingAd = true;
      appOpenAd.show(activity);
    }
  }


  /**
   * Interface definition for a callback to be invoked when an app open ad is complete.
   */
  public interface OnShowAdCompleteListener {

    void onShowAdComplete();
  }
}
