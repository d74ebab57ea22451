/*
 * Holds process-wide mutable ad settings: the ad unit IDs and enable flags that the remote config
 * overwrites, plus the interstitial click threshold and its running counter.
 */
package com.Bradenix.bradenix.AdManager.AdMob;

public class AdMob_AdUnits {

    public static String adMob_AppId = "";
    public static String adMob_BannerAdUnitId = "";
    public static String adMob_InterstitialAdUnitId = "";
    public static String adMob_AppOpenAdUnitId = "";
    public static Boolean isAppOpenAdEnabled_AdMob = true;
    public static Boolean isBannerAdEnabled_AdMob = true;
    public static Boolean isInterAdEnabled_AdMob = true;

    public static int adMob_InterAd_ClickCount = 1;
    public static int adMob_InterAd_clickCounter = 0;



    public static final String ADs_COUNTER_KEY = "adCounterKey";
    public static int adsCounter = 1;


}
