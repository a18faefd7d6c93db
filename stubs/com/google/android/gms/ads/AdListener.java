package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad listener (no ad network here).
 * a() is called when an ad is closed, a(int) when a request fails with an error code.
 */
public abstract class AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }
}
