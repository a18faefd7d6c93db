package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad; its assets are read through j_2.
 */
public abstract class UnifiedNativeAd {
}
