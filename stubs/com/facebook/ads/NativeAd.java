// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import java.util.List;

public class NativeAd implements Ad {
    /** An ad icon. */
    public static class Image {}

    private AdListener listener;

    public NativeAd(Context context, String placementId) {}

    public void setAdListener(AdListener l) { listener = l; }

    /** Fails later with a no-fill error. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onError(NativeAd.this, new AdError("No fill")); }
        });
    }

    /** Nothing, as no ad loads. */
    public String getAdTitle() { return null; }
    public String getAdSocialContext() { return null; }
    public String getAdBody() { return null; }
    public String getAdCallToAction() { return null; }
    public Image getAdIcon() { return null; }

    public static void downloadAndDisplayImage(Image image, ImageView view) {}

    public void registerViewForInteraction(View view, List<View> clickableViews) {}
}
