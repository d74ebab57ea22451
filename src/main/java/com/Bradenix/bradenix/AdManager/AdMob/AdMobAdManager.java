/*
 * Fetches a JSON ad configuration over HTTP on a worker thread and copies its values into the
 * static fields of AdMob_AdUnits. It then initializes the Mobile Ads SDK once per process and
 * preloads an interstitial. Banner loading builds an anchored adaptive AdView sized to its
 * container and ties its pause, resume and destroy to the host activity's lifecycle. Interstitial
 * requests pass through a click counter; when the count is reached, the manager shows the
 * preloaded ad or loads one and shows it at once. Dismissing either kind of shown ad triggers the
 * next preload. The cached ad, the loading flag and the last request time are per-instance state
 * shared by both load paths, while the ad unit IDs and flags are process-wide statics.
 */
package com.Bradenix.bradenix.AdManager.AdMob;

import static android.content.ContentValues.TAG;
import static com.Bradenix.bradenix.AdManager.AdMob.AdMob_AdUnits.adMob_BannerAdUnitId;
import static com.Bradenix.bradenix.AdManager.AdMob.AdMob_AdUnits.adMob_InterAd_ClickCount;
import static com.Bradenix.bradenix.AdManager.AdMob.AdMob_AdUnits.adMob_InterAd_clickCounter;
import static com.Bradenix.bradenix.AdManager.AdMob.AdMob_AdUnits.adMob_InterstitialAdUnitId;
import static com.Bradenix.bradenix.AdManager.AdMob.AdMob_AdUnits.isBannerAdEnabled_AdMob;
import static com.Bradenix.bradenix.AdManager.AdMob.AdMob_AdUnits.isInterAdEnabled_AdMob;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.Bradenix.bradenix.Helper.ConfigFetchListener;
import com.Bradenix.bradenix.Helper.DomainConfigUrls;
import com.Bradenix.bradenix.Utility.InternetChecker;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.unity3d.services.core.properties.ClientProperties;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdMobAdManager {

    /**
     * Static so the guard covers every instance; getAndSet lets only the first caller through,
     * even when several threads race.
     */
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private final InternetChecker networkChecker;


    /**
     * True while a preload request is in flight, so loadAdMobInterAd skips duplicate requests;
     * each load callback clears it.
     */
    private boolean adIsLoading = false;
    private final Context appContext;
    /**
     * Holds a preloaded interstitial until it is dismissed or fails to show. While it is non-null,
     * loadAdMobInterAd skips and showAdMobInterAd shows it directly.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Takes the application context from ClientProperties, so the manager keeps no activity
     * reference; InternetChecker gets the same context.
     */
    public AdMobAdManager() {
        this.appContext = ClientProperties.getApplicationContext();
        this.networkChecker = new InternetChecker(appContext);
    }

    // Fetch remote config for AdMob ads
    public void fetchAdMobAdsConfig(ConfigFetchListener listener) {
        // The network I/O runs on a new thread. The failure callbacks are invoked on this worker
        // thread, while onConfigFetched is posted to the main thread.
        new Thread(() -> {
            try {
                Log.d(TAG, "Fetching AdMob remote ad config...");
                URL url = new URL(DomainConfigUrls.adConfigUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // A connect or read timeout of 10 seconds throws, lands in the catch below and is
                // reported as a failed fetch.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);

                int responseCode = conn.getResponseCode();
                Log.d(TAG, "Response code: " + responseCode);

                // Only status 200 counts as success; any other code, including other 2xx codes,
                // takes the failure branch.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder content = new StringBuilder();
                    String inputLine;

                    try {
                        // readLine drops line terminators, so the lines are joined with no
                        // separator; the JSON still parses because newlines between tokens carry
                        // no meaning.
                        while ((inputLine = in.readLine()) != null) {
                            content.append(inputLine);
                        }
                    } finally {
                        // The finally block closes the reader even when a read throws.
                        in.close();
                    }

                    String jsonString = content.toString();
                    Log.d(TAG, "AdMob config JSON received: " + jsonString);

                    // Malformed JSON throws JSONException, which the outer catch reports as a
                    // failure.
                    JSONObject json = new JSONObject(jsonString);

                    // Map JSON fields to the AdMob_AdUnits fields
                    AdMob_AdUnits.adMob_AppId = json.optString("admob_app_id", "");
                    // A missing key becomes an empty string, which the completeness check below
                    // rejects.
                    AdMob_AdUnits.adMob_AppOpenAdUnitId = json.optString("app_open_ad_unit_id", "");
                    AdMob_AdUnits.adMob_BannerAdUnitId = json.optString("banner_ad_unit_id", "");
                    AdMob_AdUnits.adMob_InterstitialAdUnitId = json.optString("inter_ad_unit_id", "");

                    // Missing flags default to false here, unlike the true initial values in
                    // AdMob_AdUnits, so a config without a flag disables that ad type.
                    AdMob_AdUnits.isAppOpenAdEnabled_AdMob = json.optBoolean("isAppOpenAdEnabled_AdMob", false);
                    AdMob_AdUnits.isBannerAdEnabled_AdMob = json.optBoolean("isBannerAdEnabled_AdMob", false);
                    AdMob_AdUnits.isInterAdEnabled_AdMob = json.optBoolean("isInterAdEnabled_AdMob", false);

                    // A missing count defaults to 3, so showInterAdWithInterval shows on every
                    // third call.
                    AdMob_AdUnits.adMob_InterAd_ClickCount = json.optInt("adMob_InterAd_ClickCount", 3);

                    // If any one of the four IDs is empty, the fetch stops here: the SDK is not
                    // initialized and the listener is told that the fetch failed. The fields
                    // assigned above keep their fetched values.
                    if (AdMob_AdUnits.adMob_AppId.isEmpty() || AdMob_AdUnits.adMob_BannerAdUnitId.isEmpty() || AdMob_AdUnits.adMob_InterstitialAdUnitId.isEmpty() || AdMob_AdUnits.adMob_AppOpenAdUnitId.isEmpty()) {
                        Log.e(TAG, "Error: Missing one or more required AdMob configuration values.");
                        listener.onConfigFetchFailed();
                        return;
                    }

                    // Now update the application meta-data with the fetched AdMob App ID
                    updateApplicationMetaData(AdMob_AdUnits.adMob_AppId);


                    Log.d(TAG, "Ad config parsed successfully. Initializing Mobile Ads SDK...");

                    // Initialize Ads SDK on main thread
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // Both calls run together on the main thread, so onConfigFetched fires
                        // once initMobileAdsSdk has started its init thread, not once the SDK has
                        // finished initializing.
                        initMobileAdsSdk();
                        listener.onConfigFetched();
                    });

                } else {
                    Log.w(TAG, "Failed to fetch config. HTTP code: " + responseCode);
                    listener.onConfigFetchFailed();
                }

            } catch (Exception e) {
                // Catches a bad URL, I/O errors, JSON errors and runtime exceptions thrown on the
                // worker thread, and turns each into a failure callback.
                Log.e(TAG, "An error occurred while fetching or parsing the ad config", e);
                listener.onConfigFetchFailed();
            }
        }).start();
    }



    /**
     * Reads the package's manifest meta-data bundle and writes the app ID under the Mobile Ads
     * application ID key. If the package has no meta-data, the bundle is null, and the resulting
     * NullPointerException is caught and logged.
     */
    private void updateApplicationMetaData(String appId) {
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            String metaDataKey = "com.google.android.gms.ads.APPLICATION_ID";

            // Set the AdMob App ID to the metadata
            bundle.putString(metaDataKey, appId);
            Log.d("App_ID", "The saved id is " + appId);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            Log.e(TAG, "Error updating application metadata", e);
        }
    }


    // Initialize Mobile Ads SDK on a background thread
    public void initMobileAdsSdk() {
        // A second or later call returns at once, whichever instance makes it.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Optionally set test devices here if needed
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());

        // MobileAds.initialize is called off the main thread. The preload is posted to the main
        // looper right after initialize returns, without waiting for the completion callback.
        new Thread(() -> {
            // Initialize the SDK
            MobileAds.initialize(appContext.getApplicationContext(), initializationStatus -> Log.d(TAG, "Mobile Ads SDK initialized"));

            // Then request Interstitial ads on the main thread
            new Handler(Looper.getMainLooper()).post(() -> {
                if (appContext != null) {
                    // Preload an Interstitial ad
                    loadAdMobInterAd();
                } else {
                    Log.w(TAG, "currentActivity is null, cannot load ads.");
                }
            });
        }).start();
    }


    // Load Banner Ad
    public void loadBannerAd(Activity currentActivity, LinearLayout adContainer) {

        // With banners disabled, the container is hidden so it takes no space, and no AdView is
        // created.
        if (!isBannerAdEnabled_AdMob) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        // Each call creates a new AdView; removeAllViews below replaces any earlier banner in the
        // container.
        AdView adView = new AdView(currentActivity);
        adView.setAdUnitId(adMob_BannerAdUnitId);
        AdSize adSize = getAdSize(currentActivity, adContainer);
        adView.setAdSize(adSize);

        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Only activities that implement LifecycleOwner, such as ComponentActivity subclasses, get
        // the pause, resume and destroy wiring. Each call adds a further observer.
        if (currentActivity instanceof LifecycleOwner) {
            ((LifecycleOwner) currentActivity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onPause(@NonNull LifecycleOwner owner) {
                    adView.pause();
                }

                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    adView.resume();
                }

                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    // Releases the banner's resources when the host activity is destroyed.
                    adView.destroy();
                }
            });
        }
    }


    /**
     * Uses the container width, or the screen width if the container is not laid out yet (width
     * 0), and converts it to dp. For example, 1080 px at density 2.625 gives 411.4, which is
     * truncated to 411 dp. The adaptive API then picks a height for that width in the current
     * orientation.
     */
    private AdSize getAdSize(Context context, LinearLayout adContainer) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float adWidth = adContainer.getWidth() > 0 ? adContainer.getWidth() : displayMetrics.widthPixels;
        int adWidthInDp = (int) (adWidth / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidthInDp);
    }


    //This is to show inter ad after certain interval
    public void showInterAdWithInterval(Activity currentActivity) {

        // Returning before the increment keeps the counter still while interstitials are disabled.
        if (!isInterAdEnabled_AdMob) {
            Log.d(TAG, "AdMob interstitials are disabled.");
            return;
        }

        // Increment click count
        adMob_InterAd_clickCounter++;
        Log.d(TAG, "AdMobInterAd click count: " + adMob_InterAd_clickCounter + "/" + adMob_InterAd_ClickCount);

        // Check if it's time to show the ad
        if (adMob_InterAd_clickCounter < adMob_InterAd_ClickCount) {
            // With a threshold of 3, calls one and two return here, and the third resets the
            // counter to 0 and shows an ad. With a threshold of 1 or less, every call shows.
            return;
        }

        // Reset the counter if showing the ad
        adMob_InterAd_clickCounter = 0;

        // Show the interstitial ad
        showAdMobInterAd(currentActivity);
    }




    /**
     * A cached ad is shown without clearing the field; the callback set in loadAdMobInterAd clears
     * it on dismissal or show failure. With no cached ad, the manager loads one and shows it when
     * it arrives.
     */
    public void showAdMobInterAd(Activity currentActivity) {
        if (!isInterAdEnabled_AdMob) {
            Log.d(TAG, "Interstitials disabled by remote config");
            return;
        }

        if (mInterstitialAd != null) {
            Log.d(TAG, "Showing the preloaded AdMobInterstitial");
            mInterstitialAd.show(currentActivity);
        } else {
            Log.d(TAG, "No interstitial ready; loading & showing when loaded");
            loadAndShowAdMobInterAd(currentActivity);
        }
    }

    /**
     * This path does not check adIsLoading, the throttle or the network, but it does set the flag
     * and timestamp, so a preload attempted in the next 60 seconds is skipped. The loaded ad is
     * shown directly and never stored in mInterstitialAd.
     */
    private void loadAndShowAdMobInterAd(Activity currentActivity) {

        adIsLoading = true;
        lastAdRequestTime = System.currentTimeMillis();

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                appContext,
                adMob_InterstitialAdUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        Log.d(TAG, "Interstitial loaded at show-time; now showing");
                        adIsLoading = false;
                        ad.show(currentActivity);

                        // Preload the next one once this ad is gone
                        ad.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d(TAG, "Ad dismissed; preloading next");
                                        // The reload passes through loadAdMobInterAd's guards, so
                                        // it is skipped if less than 60 seconds have passed since
                                        // the timestamp set above.
                                        loadAdMobInterAd();   // preload after dismiss
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                                        Log.w(TAG, "Show failed; preloading next");
                                        loadAdMobInterAd();   // preload after fail
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError e) {
                        Log.w(TAG, "Interstitial load & show failed: " + e);
                        // On failure nothing is shown and no retry is scheduled.
                        adIsLoading = false;
                    }
                });
    }


    /**
     * Each guard skips the request. The throttle works like this: after a request at t = 0 ms, a
     * call at 30 000 ms is skipped because 30 000 < 60 000, and a call at 60 000 ms proceeds.
     * lastAdRequestTime starts at 0, so the first call passes the time check.
     */
    public void loadAdMobInterAd() {
        // Respect remote-config flag, skip if already loading or loaded, throttle by time and require network
        if (!isInterAdEnabled_AdMob || adIsLoading || mInterstitialAd != null
                || System.currentTimeMillis() - lastAdRequestTime < MIN_AD_REQUEST_INTERVAL
                || !networkChecker.isNetworkAvailable()) {
            Log.d(TAG, "Skipping preload (already loading/loaded/too soon/no network)");
            return;
        }

        adIsLoading = true;
        lastAdRequestTime = System.currentTimeMillis();

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                appContext,
                adMob_InterstitialAdUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        Log.d(TAG, "AdMob Interstitial preloaded");
                        adIsLoading = false;
                        // Cached so that showAdMobInterAd can show it without waiting.
                        mInterstitialAd = ad;

                        // Set callback for the preloaded ad so that when it's dismissed, it'll be cleared and a new one loaded.
                        ad.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d(TAG, "Preloaded ad dismissed; reloading");
                                        // The field must be cleared before reloading, because the
                                        // guard skips while an ad is cached; the reload is still
                                        // subject to the 60-second throttle.
                                        mInterstitialAd = null;
                                        loadAdMobInterAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                                        Log.w(TAG, "Preloaded ad failed to show: " + e);
                                        // The field is cleared but no reload starts here; a later
                                        // loadAdMobInterAd call has to begin one.
                                        mInterstitialAd = null;
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError e) {
                        Log.w(TAG, "Interstitial preload failed: " + e);
                        // mInterstitialAd stays null, so a later call can retry once the throttle
                        // allows.
                        adIsLoading = false;
                    }
                });
    }



    // Clean up ads resources
    public void destroy() {
        // Releases the native ad if one is held and drops the interstitial reference; a later
        // loadAdMobInterAd call can then load again.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        mInterstitialAd = null;
    }

    /**
     * The minimum gap between interstitial requests is 60 000 ms, one minute. Both load paths
     * share it through lastAdRequestTime.
     */
    private static final long MIN_AD_REQUEST_INTERVAL = 60_000;
    /**
     * Wall-clock milliseconds of the last interstitial request; it starts at 0.
     */
    private long lastAdRequestTime;
    private NativeAd nativeAd;
}
