// Stand-in for the Google Mobile Ads SDK (not served here).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    /**
     * Only destroy here; the SDK's NativeAd has many more methods.
     */
    public abstract void destroy();
}
