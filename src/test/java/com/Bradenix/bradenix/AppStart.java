/*
 * Runs one launch in Android's order, logging to standard output: process lifecycle setup, then
 * the splash while the looper clock moves on in steps, then the activity the splash started.
 */
package com.Bradenix.bradenix;

import static org.robolectric.Shadows.shadowOf;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.Bradenix.bradenix.Activity.MainActivity;
import com.Bradenix.bradenix.Activity.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric, its host here, and prints its log: Android's part of starting
 * the process, the splash screen and the main screen it starts. Not a test: the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

  @Test
  public void start() throws InterruptedException {
    ShadowLog.stream = System.out;
    // Sets up ProcessLifecycleOwner, which the app observes, so activity starts and stops become
    // process events.
    Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // 6 s on the main looper's clock, while the fetch threads run: past the 5 s splash.
    for (int i = 0; i < 60; i++) {
      // Sleeping gives the background threads real time, and the idle then moves the looper's fake
      // clock on by the same 100 ms.
      Thread.sleep(100);
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
    // Builds MainActivity from the Intent that the splash passed to startActivity.
    Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    ShadowLooper.idleMainLooper();
  }
}
