// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever fills.
package com.google.android.gms.ads.formats;

import java.util.List;

/** Native content ad: b headline, c images, d body, e logo, f call to action, g advertiser. */
public abstract class g {
    public abstract CharSequence b();
    public abstract List<b.a_2> c();
    public abstract CharSequence d();
    public abstract b.a_2 e();
    public abstract CharSequence f();
    public abstract CharSequence g();

    public interface a_2 {
        void a(g ad);
    }
}
