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

    /** load: fails later with a no-fill error. */
    public void c() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onError(NativeAd.this, new AdError("No fill")); }
        });
    }

    /** Title, social context, body, call to action, icon: nothing, as no ad loads. */
    public String g() { return null; }
    public String j() { return null; }
    public String h() { return null; }
    public String i() { return null; }
    public Image e() { return null; }

    public static void downloadAndDisplayImage(Image image, ImageView view) {}

    public void registerViewForInteraction(View view, List<View> clickableViews) {}
}
