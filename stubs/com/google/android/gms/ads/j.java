// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever fills.
package com.google.android.gms.ads;

/** Video options. */
public class j {
    public static class a_2 {
        public a_2 a(boolean startMuted) { return this; }
        public j a() { return new j(); }
    }
}
