/*
 * Checks SplashActivity's flow. It shows the AdMob app-open ad, then after its delay shows the
 * Monetag one, starts MainActivity and finishes. Destroyed within the delay, it starts nothing;
 * with no config and no network, it still starts MainActivity. The delay is passed by moving the
 * main looper's clock 5 s, not by waiting.
 */
package com.Bradenix.bradenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.Bradenix.bradenix.Activity.MainActivity;
import com.Bradenix.bradenix.Activity.MyApplication;
import com.Bradenix.bradenix.Activity.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class SplashActivityTest extends AppTestBase {

  @Test
  public void splashShowsTheAppOpenAdsThenStartsMainActivity() throws Exception {
    startApp(config());
    waitForLog("Monetag AppOpenAd loaded with unit: 1002");
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

    waitForLog("AppOpenAd shown, unit admob-app-open-unit");
    // Nothing may be started while the delay has not yet passed on the looper clock.
    assertNull(shadowOf(splash).getNextStartedActivity());
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    assertEquals(1, logCount("App-open ad shown, zone 1002"));
    assertEquals(MainActivity.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void splashClosedWithinTheDelayOpensNothing() throws Exception {
    startApp(config());
    waitForLog("Monetag AppOpenAd loaded with unit: 1002");
    ActivityController<SplashActivity> splash =
        Robolectric.buildActivity(SplashActivity.class).setup();

    // Destroyed before the delay ends, so when the clock passes it neither the Monetag ad nor
    // MainActivity may appear.
    splash.pause().stop().destroy();
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    assertEquals(0, logCount("App-open ad shown, zone 1002"));
    assertNull(shadowOf(splash.get()).getNextStartedActivity());
  }

  @Test
  public void consentErrorAndNoConfigStillStartMainActivity() throws Exception {
    // No server and no active network, so the fetch fails before the splash is even built.
    MyApplication app = startApp(null);
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    waitForLog("AdMob config fetch failed");
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

    waitForLog("2: No internet connection");
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    // The config never became ready, so after the delay the splash logs this and starts
    // MainActivity regardless.
    assertEquals(1, logCount("Config not ready after delay"));
    assertEquals(MainActivity.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
  }
}
