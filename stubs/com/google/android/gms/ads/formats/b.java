// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever fills.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class b {
    /** An ad image. */
    public abstract static class a_2 {
        public abstract Drawable a();
    }
}
