/*
 * Checks AdMobAdManager's interstitials against the stub SDK, whose loads answer on the main
 * looper and whose shown ads close at once. Each test starts the app through AppTestBase and waits
 * for a log line marking the config or preload as done. It then counts log lines to see what was
 * shown or loaded.
 */
package com.Bradenix.bradenix;

import static org.junit.Assert.assertEquals;

import com.Bradenix.bradenix.Activity.MainActivity;
import com.Bradenix.bradenix.Activity.MyApplication;
import com.Bradenix.bradenix.AdManager.AdMob.AdMobAdManager;
import com.Bradenix.bradenix.AdManager.AdMob.AdMob_AdUnits;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class AdMobAdManagerTest extends AppTestBase {

  /**
   * The stub logs this on every show of the config's interstitial unit, so its count is the number
   * of shows.
   */
  private static final String SHOWN = "InterstitialAd shown, unit admob-inter-unit";

  @Test
  public void interstitialShowsOnEveryNthCall() throws Exception {
    MyApplication app = startApp(config());
    waitForLog("AdMob config is fetched");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The counter is static, so it carries counts from earlier tests; resetting it makes counting
    // start at call 1.
    AdMob_AdUnits.adMob_InterAd_clickCounter = 0;

    for (int call = 1; call <= 6; call++) {
      app.getAdMobAdManager().showInterAdWithInterval(activity);
      ShadowLooper.idleMainLooper();
      // Integer division traces a show every third call: calls 1 and 2 expect 0, call 3 expects 1,
      // and call 6 expects 2.
      assertEquals(call / 3, logCount(SHOWN));
    }
  }

  @Test
  public void interstitialShowsThePreloadedOneThenLoadsOneWithinTheMinute() throws Exception {
    MyApplication app = startApp(config());
    waitForLog("AdMob Interstitial preloaded");
    AdMobAdManager manager = app.getAdMobAdManager();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    manager.showAdMobInterAd(activity);
    ShadowLooper.idleMainLooper();
    assertEquals(1, logCount("Showing the preloaded AdMobInterstitial"));
    // The reload after dismissal comes within 60 s of the preload, so it is skipped.
    assertEquals(1, logCount("Preloaded ad dismissed; reloading"));
    assertEquals(1, logCount("Skipping preload"));

    // With the preload used up, this call loads an ad and shows it once loaded; its dismissal asks
    // for a preload, which is skipped again.
    manager.showAdMobInterAd(activity);
    ShadowLooper.idleMainLooper();
    assertEquals(1, logCount("loading & showing when loaded"));
    assertEquals(1, logCount("Ad dismissed; preloading next"));
    assertEquals(2, logCount("Skipping preload"));
    assertEquals(2, logCount(SHOWN));
  }

  @Test
  public void disabledInterstitialsShowNothing() throws Exception {
    MyApplication app = startApp(config("isInterAdEnabled_AdMob", false));
    waitForLog("AdMob config is fetched");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    app.getAdMobAdManager().showInterAdWithInterval(activity);
    app.getAdMobAdManager().showAdMobInterAd(activity);
    ShadowLooper.idleMainLooper();
    assertEquals(0, logCount("InterstitialAd loaded"));
  }

  @Test
  public void destroyDropsThePreloadedInterstitial() throws Exception {
    MyApplication app = startApp(config());
    waitForLog("AdMob Interstitial preloaded");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    app.getAdMobAdManager().destroy();
    app.getAdMobAdManager().showAdMobInterAd(activity);
    // This is checked without idling the looper, so it must be logged during the call itself.
    assertEquals(1, logCount("No interstitial ready"));
  }
}
