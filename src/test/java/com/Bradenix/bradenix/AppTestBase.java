/*
 * Gives each test a fresh app fed by a local HTTP server. startApp starts the server, points
 * DomainConfigUrls at it and clears the SDK flag before asking for the application.
 * LazyApplication leaves the application uncreated until that call.
 */
package com.Bradenix.bradenix;

import static org.junit.Assert.fail;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.Bradenix.bradenix.Activity.MyApplication;
import com.Bradenix.bradenix.AdManager.AdMob.AdMobAdManager;
import com.Bradenix.bradenix.Helper.DomainConfigUrls;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its host does, after a local server has started to serve the test's config.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {

  private HttpServer server;
  private MyApplication app;

  /** The process ends: its server stops, and its app no longer watches the process lifecycle. */
  @After
  public void endProcess() {
    server.stop(0);
    // ProcessLifecycleOwner is a JVM-wide singleton that outlives the test, so an old app left
    // observing it would hear later tests' events.
    ProcessLifecycleOwner.get().getLifecycle().removeObserver(app);
  }

  /** The stand-in config server's JSON with the given keys and values put in. */
  static String config(Object... keysAndValues) throws Exception {
    JSONObject json = new JSONObject(new String(
        Files.readAllBytes(Paths.get("stubs/ad_config.json")), StandardCharsets.UTF_8));
    // Arguments are read as key then value: config("k", false) puts k as false. An odd count
    // throws ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
    for (int i = 0; i < keysAndValues.length; i += 2) {
      json.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return json.toString();
  }

  /** Serves the config (or, for null, no server at all), then creates the app. */
  MyApplication startApp(String config) throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      byte[] body = config.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    DomainConfigUrls.adConfigUrl =
        "http://127.0.0.1:" + server.getAddress().getPort() + "/ad_config.json";
    server.start();
    // For null the server stops right after starting: the URL has a real port but nothing answers
    // there, so the fetch fails.
    if (config == null) {
      server.stop(0);
    }
    // Each test stands for a new process: the SDK is started once a process.
    Field sdkStarted = AdMobAdManager.class.getDeclaredField("isMobileAdsInitializeCalled");
    sdkStarted.setAccessible(true);
    ((AtomicBoolean) sdkStarted.get(null)).set(false);
    app = (MyApplication) RuntimeEnvironment.getApplication();
    return app;
  }

  /** Runs the main looper, while the app's threads work, until the log has the text. */
  static void waitForLog(String text) throws InterruptedException {
    // Waits about 10 s of real time at most: 1000 rounds, each running posted main-thread work and
    // then sleeping 10 ms.
    for (int i = 0; i < 1000; i++) {
      ShadowLooper.idleMainLooper();
      if (logCount(text) > 0) {
        return;
      }
      Thread.sleep(10);
    }
    fail("Not logged: " + text);
  }

  static long logCount(String text) {
    // Matches entries at any tag or level; Robolectric clears the captured log between tests, so
    // counts start at zero in each.
    return ShadowLog.getLogs().stream().filter(item -> item.msg.contains(text)).count();
  }
}
