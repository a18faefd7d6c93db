package d.b.b.b.a.s;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad under its short name: a() is the
 * advertiser, b() the body and c() the headline; a_2 hears a loaded ad.
 */
public abstract class j_2 extends UnifiedNativeAd {
    public abstract String a();

    public abstract String b();

    public abstract String c();

    public interface a_2 {
        void a(j_2 ad);
    }
}
