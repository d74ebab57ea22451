/*
 * Sets the main screen's layout and has the application's shared AdMob manager load a banner into
 * its adContainer.
 */
package com.Bradenix.bradenix.Activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.Bradenix.bradenix.R;

public class MainActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Must follow setContentView, or findViewById finds no container.
    LinearLayout adContainer = findViewById(R.id.adContainer);
    ((MyApplication) getApplication()).getAdMobAdManager().loadBannerAd(this, adContainer);
  }
}
