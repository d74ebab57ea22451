// Stand-in for the Notix SDK (Monetag ads; not served here): one loaded interstitial.
package co.notix.interstitial;

public class InterstitialData {

    final long zoneId;

    InterstitialData(long zoneId) {
        this.zoneId = zoneId;
    }
}
