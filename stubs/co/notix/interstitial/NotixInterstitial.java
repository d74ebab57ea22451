// Stand-in for the Notix SDK (Monetag ads; not served here): an interstitial shows at once, logged.
package co.notix.interstitial;

import android.util.Log;

public class NotixInterstitial {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public InterstitialLoader createLoader(long zoneId) {
            return new InterstitialLoader(zoneId);
        }

        public void show(InterstitialData data) {
            Log.d("Notix", "Interstitial shown, zone " + data.zoneId);
        }
    }
}
