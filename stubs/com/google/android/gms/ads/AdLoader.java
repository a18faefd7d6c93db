package com.google.android.gms.ads;

import android.content.Context;

import d.b.b.b.a.s.j_2;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad loader. No ad network is here: every
 * request ends, with the loader no longer loading, in the listener's failure callback.
 */
public class AdLoader {
    public final j_2.a_2 nativeAdListener;
    public final AdListener adListener;
    public boolean loading;

    public AdLoader(j_2.a_2 nativeAdListener, AdListener adListener) {
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    public void loadAds(AdRequest request, int count) {
        loading = false;
        if (adListener != null) {
            adListener.a(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }

    /** Whether a request is still loading. */
    public boolean a() {
        return loading;
    }

    public static class Builder {
        public j_2.a_2 nativeAdListener;
        public AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(j_2.a_2 listener) {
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
