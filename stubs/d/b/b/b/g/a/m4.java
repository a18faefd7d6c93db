package d.b.b.b.g.a;

import d.b.b.b.a.s.j_2;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad with its assets; c is the icon.
 */
public class m4 extends j_2 {
    public final String advertiser;
    public final String headline;
    public final String body;
    public final m2 c;

    public m4(String advertiser, String headline, String body, m2 icon) {
        this.advertiser = advertiser;
        this.headline = headline;
        this.body = body;
        this.c = icon;
    }

    @Override
    public String a() {
        return advertiser;
    }

    @Override
    public String b() {
        return body;
    }

    @Override
    public String c() {
        return headline;
    }
}
