package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad listener (no ad network here).
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
