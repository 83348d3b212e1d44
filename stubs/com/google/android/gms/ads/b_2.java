// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.formats.c;
import com.google.android.gms.ads.formats.g;

/** Ad loader. */
public class b_2 {
    private final AdListener listener;

    b_2(AdListener l) { listener = l; }

    /** load: fails later with no-fill (3). */
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onAdFailedToLoad(3); }
        });
    }

    /** Builder. */
    public static class a_2 {
        private AdListener listener;

        public a_2(Context context, String adUnitId) {}
        public a_2 a(g.a_2 contentAdListener) { return this; }
        public a_2 a(c options) { return this; }
        public a_2 a(AdListener l) { listener = l; return this; }
        public b_2 a() { return new b_2(listener); }
    }
}
