package d.b.b.b.g.a;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK's start (MobileAds): there is no ad network to set up,
 * so it reports completion to its listener at once.
 */
public class zi2 {
    private static final zi2 INSTANCE = new zi2();

    public static zi2 b() {
        return INSTANCE;
    }

    public void a(Context context, String appId, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus() {
            });
        }
    }
}
