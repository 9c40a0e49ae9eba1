package com.google.android.gms.ads;

/**
 * A stand-in for the ad SDK's listener, which is not served, with the callbacks its caller
 * overrides: onAdLoaded, which never comes here, and onAdFailedToLoad.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
