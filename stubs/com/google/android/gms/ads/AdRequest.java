package com.google.android.gms.ads;

/**
 * A stand-in for the ad SDK's ad request, which is not served: it carries nothing.
 */
public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
