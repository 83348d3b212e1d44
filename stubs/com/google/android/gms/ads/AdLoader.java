// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private final AdListener listener;

    AdLoader(AdListener l) { listener = l; }

    /** Fails later with no-fill (3). */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onAdFailedToLoad(3); }
        });
    }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {}
        /**
         * Drops the content-ad listener, which the SDK would call with each loaded ad; here it
         * never runs.
         */
        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener contentAdListener) { return this; }
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }
        public Builder withAdListener(AdListener l) { listener = l; return this; }
        public AdLoader build() { return new AdLoader(listener); }
    }
}
