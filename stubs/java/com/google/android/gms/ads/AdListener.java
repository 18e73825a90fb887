package com.google.android.gms.ads;
/*
 * Stand-in for the Google Mobile Ads SDK (not served here, and no ad service can be reached):
 * only the members the app calls. Every load ends in its failure callback, on the main thread.
 */

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
