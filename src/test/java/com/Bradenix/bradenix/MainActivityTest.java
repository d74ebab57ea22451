/*
 * Checks the banner in MainActivity's adContainer. With the banner switch on, an AdView is its
 * first child and one load of the config's banner unit is logged; switched off, the container is
 * hidden and empty.
 */
package com.Bradenix.bradenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.Bradenix.bradenix.Activity.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

  @Test
  public void mainActivityLoadsTheBanner() throws Exception {
    startApp(config());
    waitForLog("AdMob config is fetched");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    LinearLayout container = activity.findViewById(R.id.adContainer);
    assertTrue(container.getChildAt(0) instanceof AdView);
    // The stub AdView logs this on loadAd when a unit id is set, so one entry means one banner
    // load.
    assertEquals(1, logCount("loaded, unit admob-banner-unit"));
  }

  @Test
  public void bannerOffHidesItsContainer() throws Exception {
    startApp(config("isBannerAdEnabled_AdMob", false));
    waitForLog("AdMob config is fetched");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    LinearLayout container = activity.findViewById(R.id.adContainer);
    assertEquals(View.GONE, container.getVisibility());
    assertEquals(0, container.getChildCount());
  }
}
