package d.b.b.b.g.a;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad image; b is its drawable.
 */
public class m2 {
    public final Drawable b;

    public m2(Drawable drawable) {
        b = drawable;
    }
}
