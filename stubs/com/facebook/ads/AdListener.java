// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad ever fills.
package com.facebook.ads;

/** a loaded, b clicked, c impression. */
public interface AdListener {
    void a(Ad ad);
    void onError(Ad ad, AdError error);
    void b(Ad ad);
    void c(Ad ad);
}
