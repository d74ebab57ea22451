// Stand-in for the Notix SDK (Monetag ads; not served here): a load ends on the main thread; the
// loaded ad goes to the next caller of doOnNextAvailable, and the loader then loads another.
package co.notix.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InterstitialLoader {

    private final long zoneId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialData loaded;
    private Function1<? super InterstitialData, Unit> waiting;

    InterstitialLoader(long zoneId) {
        this.zoneId = zoneId;
    }

    public void startLoading() {
        Log.d("Notix", "Interstitial loading, zone " + zoneId);
        mainHandler.post(() -> {
            loaded = new InterstitialData(zoneId);
            handOn();
        });
    }

    public void doOnNextAvailable(Function1<? super InterstitialData, Unit> callback) {
        waiting = callback;
        mainHandler.post(this::handOn);
    }

    private void handOn() {
        if (loaded == null || waiting == null) {
            return;
        }
        InterstitialData data = loaded;
        Function1<? super InterstitialData, Unit> callback = waiting;
        loaded = null;
        waiting = null;
        callback.invoke(data);
        startLoading();
    }
}
