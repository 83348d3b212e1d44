// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever fills.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {}
    public void b() {}
    public void c() {}
    public void d() {}
    public void onAdFailedToLoad(int errorCode) {}
}
