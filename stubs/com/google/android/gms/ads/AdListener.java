package com.google.android.gms.ads;

/**
 * A stand-in for the ad SDK's listener, which is not served, with the callbacks under the names
 * its caller overrides: a() for a loaded ad, which never comes here, and onAdFailedToLoad.
 */
public abstract class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
