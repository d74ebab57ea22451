// Stand-in for the Notix SDK (Monetag ads; not served here).
package co.notix.appopen;

import android.util.Log;

public class AppOpenLoader {

    final long zoneId;

    AppOpenLoader(long zoneId) {
        this.zoneId = zoneId;
    }

    public void startLoading() {
        Log.d("Notix", "App-open ad loading, zone " + zoneId);
    }
}
