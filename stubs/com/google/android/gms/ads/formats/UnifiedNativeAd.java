package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad with its assets;
 * OnUnifiedNativeAdLoadedListener hears a loaded ad.
 */
public abstract class UnifiedNativeAd {
    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getHeadline();

    public abstract NativeAd.Image getIcon();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
