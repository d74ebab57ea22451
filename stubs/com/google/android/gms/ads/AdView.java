// Stand-in for the Google Mobile Ads SDK (not served here): a banner is a grey box of its ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        // With no unit id this stub only logs, whereas the real AdView's loadAd throws
        // IllegalStateException when the unit id or size is unset.
        Log.d(FullScreenAd.TAG, adUnitId == null || adUnitId.isEmpty()
                ? "Banner failed to load: no ad unit id"
                : "Banner " + adSize + " loaded, unit " + adUnitId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(adSize.getWidthInPixels(getContext()), widthMeasureSpec),
                resolveSize(adSize.getHeightInPixels(getContext()), heightMeasureSpec));
    }

    public void pause() {
        Log.d(FullScreenAd.TAG, "Banner paused, unit " + adUnitId);
    }

    public void resume() {
        Log.d(FullScreenAd.TAG, "Banner resumed, unit " + adUnitId);
    }

    public void destroy() {
        Log.d(FullScreenAd.TAG, "Banner destroyed, unit " + adUnitId);
    }
}
