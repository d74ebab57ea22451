/*
 * Tells a caller whether a config fetch succeeded or failed; neither call carries data.
 */
package com.Bradenix.bradenix.Helper;

/**
 * Told by AdMobAdManager.fetchAdMobAdsConfig how the remote ad config fetch ended.
 */
public interface ConfigFetchListener {

    void onConfigFetched();

    void onConfigFetchFailed();
}
