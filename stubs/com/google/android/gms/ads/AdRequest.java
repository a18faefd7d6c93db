package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request (no ad network here).
 */
public class AdRequest {
    /** The code that a request gets when no ad network can be reached. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
