// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever fills.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** a and d: two more callbacks, which the app overrides with no effect of its own; no use shows which. */
    public void a() {}
    public void onAdLoaded() {}
    public void onAdClosed() {}
    public void d() {}
    public void onAdFailedToLoad(int errorCode) {}
}
