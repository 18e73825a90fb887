package com.applovin.mediation.ads;
/*
 * Stand-in for the AppLovin MAX SDK (not served here; no ad service): only the members the app
 * calls. An interstitial never becomes ready.
 */

import android.app.Activity;

public class MaxInterstitialAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
