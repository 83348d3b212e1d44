// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {}

    public void setAdListener(InterstitialAdListener l) { listener = l; }

    /** Fails later with a no-fill error. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onError(InterstitialAd.this, new AdError("No fill")); }
        });
    }

    public boolean isAdLoaded() { return false; }

    public void show() {}
}
