// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever fills.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.j;

/** Native ad options. */
public class c {
    public static class a_2 {
        public a_2 a(j videoOptions) { return this; }
        public c a() { return new c(); }
    }
}
