package d.b.b.b.a;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the Google Mobile Ads SDK's ad listener under its short name.
 */
public abstract class c_2 extends AdListener {
}
