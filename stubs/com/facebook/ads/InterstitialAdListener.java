// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad ever fills.
package com.facebook.ads;

/** d displayed, e dismissed. */
public interface InterstitialAdListener extends AdListener {
    void d(Ad ad);
    void e(Ad ad);
}
