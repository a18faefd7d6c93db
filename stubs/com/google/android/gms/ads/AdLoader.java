package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad loader. No ad network is here: every
 * request ends, with the loader no longer loading, in the listener's failure callback.
 */
public class AdLoader {
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    public final AdListener adListener;
    public boolean loading;

    public AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    public void loadAds(AdRequest request, int count) {
        loading = false;
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }

    /** Whether a request is still loading. */
    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        public UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        public AdListener adListener;

        /**
         * The context and ad unit id are ignored here; the SDK uses them for requests.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener, adListener);
        }
    }
}
