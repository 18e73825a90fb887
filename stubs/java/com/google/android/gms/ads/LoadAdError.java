package com.google.android.gms.ads;
/*
 * Stand-in for the Google Mobile Ads SDK (not served here, and no ad service can be reached):
 * only the members the app calls. Every load ends in its failure callback, on the main thread.
 */

public class LoadAdError extends AdError {
    static final int NO_FILL = 3;

    LoadAdError() {
        super(NO_FILL, "No ad service is available");
    }
}
