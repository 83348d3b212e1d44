// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever fills.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd {
    public abstract CharSequence getHeadline();
    public abstract List<NativeAd.Image> getImages();
    public abstract CharSequence getBody();
    public abstract NativeAd.Image getLogo();
    public abstract CharSequence getCallToAction();
    public abstract CharSequence getAdvertiser();

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
