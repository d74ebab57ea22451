// Stand-in for the Notix SDK (Monetag ads; not served here): an app-open ad shows at once, logged.
package co.notix.appopen;

import android.util.Log;

public class NotixAppOpen {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public AppOpenLoader createLoader(long zoneId) {
            return new AppOpenLoader(zoneId);
        }

        public void startAutoShow(AppOpenLoader loader) {
            Log.d("Notix", "App-open ad shown, zone " + loader.zoneId);
        }
    }
}
