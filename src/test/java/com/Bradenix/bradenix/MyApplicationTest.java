/*
 * Checks MyApplication against the stub SDKs: the config fetch and its failures, one Mobile Ads
 * start per process, the Monetag loaders with their every-Nth-call interstitials, and the AdMob
 * app-open ad. Each test starts a fresh app through AppTestBase. It reads the captured log,
 * AdMob_AdUnits' static fields or isAdConfigReady.
 */
package com.Bradenix.bradenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.Bradenix.bradenix.Activity.MainActivity;
import com.Bradenix.bradenix.Activity.MyApplication;
import com.Bradenix.bradenix.AdManager.AdMob.AdMob_AdUnits;
import com.Bradenix.bradenix.AdManager.AdMob.GoogleMobileAdsConsentManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class MyApplicationTest extends AppTestBase {

  @Test
  public void appStartFetchesAdMobConfigAndPreloadsAnInterstitial() throws Exception {
    MyApplication app = startApp(config());

    waitForLog("AdMob Interstitial preloaded");
    assertTrue(app.isAdConfigReady);
    assertEquals("admob-app-open-unit", AdMob_AdUnits.adMob_AppOpenAdUnitId);
    // This count of 3 from the config is why AdMobAdManagerTest expects a show every third call.
    assertEquals(3, AdMob_AdUnits.adMob_InterAd_ClickCount);
    assertEquals(1, logCount("Mobile Ads SDK initialized"));
  }

  @Test
  public void emptyAdMobIdEndsInConfigFetchFailed() throws Exception {
    // The server answers, but an empty app id still counts as a failed fetch, and the SDK is not
    // started.
    MyApplication app = startApp(config("admob_app_id", ""));

    waitForLog("AdMob config fetch failed");
    assertFalse(app.isAdConfigReady);
    assertEquals(0, logCount("Mobile Ads SDK initialized"));
  }

  @Test
  public void serverDownEndsInConfigFetchFailed() throws Exception {
    // Passing null makes AppTestBase stop its server, so the fetch cannot connect.
    MyApplication app = startApp(null);

    waitForLog("AdMob config fetch failed");
    assertFalse(app.isAdConfigReady);
  }

  @Test
  public void monetagConfigStartsTheEnabledLoaders() throws Exception {
    startApp(config());

    waitForLog("Monetag AppOpenAd loaded with unit: 2002");
    assertEquals(1, logCount("Interstitial loading, zone 1001"));
    assertEquals(1, logCount("Interstitial loading, zone 2001"));
    assertEquals(1, logCount("App-open ad loading, zone 1002"));
  }

  @Test
  public void badOrDisabledMonetagUnitsLoadAndShowNothing() throws Exception {
    startApp(config("inter_ad_unit_monetag", "zone-one", "isAppOpenAdEnabled_Monetag2", false));

    waitForLog("Monetag AppOpenAd loaded with unit: 1002");
    assertEquals(1, logCount("Invalid Monetag Interstitial Ad unit: zone-one"));
    assertEquals(0, logCount("Interstitial loading, zone 1001"));
    // The second app-open switch is off, so showing it must log no show for any zone.
    MyApplication.showMonetagAppOpenAd2(null);
    assertEquals(0, logCount("App-open ad shown, zone"));
  }

  @Test
  public void monetagInterstitialsShowOnEveryNthCall() throws Exception {
    startApp(config("monetag_InterAd_ClickCount", 3));
    waitForLog("Monetag2 Interstitial Ad loaded with unit: 2001");

    for (int call = 1; call <= 6; call++) {
      MyApplication.showMonetagInterAdInterval();
      MyApplication.showMonetagInterAdInterval2();
      ShadowLooper.idleMainLooper();
      // The config sets the first count to 3, and the second keeps the config file's own count.
      // After call 6 that gives 6/3 = 2 shows for zone 1001 and 6/2 = 3 for zone 2001.
      assertEquals(call / 3, logCount("Interstitial shown, zone 1001"));
      assertEquals(call / 2, logCount("Interstitial shown, zone 2001"));
    }
  }

  @Test
  public void monetagAppOpenAdsShow() throws Exception {
    startApp(config());
    waitForLog("Monetag AppOpenAd loaded with unit: 2002");

    // The counts below are read with no looper idle, so each show must be logged during its call.
    MyApplication.showMonetagAppOpenAd(null);
    MyApplication.showMonetagAppOpenAd2(null);
    assertEquals(1, logCount("App-open ad shown, zone 1002"));
    assertEquals(1, logCount("App-open ad shown, zone 2002"));
  }

  @Test
  public void cachedAppOpenAdShowsWhenTheAppComesBackToTheForeground() throws Exception {
    MyApplication app = startApp(config());
    // Sets up process lifecycle tracking, so stopping and restarting MainActivity below send the
    // app background and foreground events.
    Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    waitForLog("AdMob config is fetched");
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
    GoogleMobileAdsConsentManager.getInstance(app).gatherConsent(main.get(), error -> { });
    ShadowLooper.idleMainLooper();
    main.start().resume();
    waitForLog("AppOpenAd shown, unit");

    // The ad shown at once is not kept: the first return loads the next one, the second shows it.
    for (int shown = 1; shown <= 2; shown++) {
      main.pause().stop();
      // ProcessLifecycleOwner sends its stop event only 700 ms after the last activity stops, so a
      // second on the looper clock lets the app see the background.
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
      main.restart().resume();
      ShadowLooper.idleMainLooper();
      assertEquals(shown, logCount("AppOpenAd shown, unit admob-app-open-unit"));
    }
    // The process lifecycle outlives the test: leave the app in the background.
    main.pause().stop();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
  }

  @Test
  public void offlineShowAdIfAvailableTellsTheListenerAtOnce() throws Exception {
    MyApplication app = startApp(config());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);

    boolean[] told = {false};
    // told is checked with no looper idle, so the listener must run during this call; the array
    // lets the lambda set it.
    app.showAdIfAvailable(activity, () -> told[0] = true);
    assertTrue(told[0]);
  }

  @Test
  public void showAdMobOpenAdShowsOneAdPerProcess() throws Exception {
    MyApplication app = startApp(config());
    waitForLog("AdMob config is fetched");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    app.showAdMobOpenAd(activity);
    waitForLog("AppOpenAd shown, unit");
    // The first ad has already closed, yet this call must show nothing, since only one is shown
    // per process.
    app.showAdMobOpenAd(activity);
    ShadowLooper.idleMainLooper();
    assertEquals(1, logCount("AppOpenAd shown, unit"));
  }
}
