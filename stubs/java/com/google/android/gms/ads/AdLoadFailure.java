package com.google.android.gms.ads;
/*
 * Stand-in for the Google Mobile Ads SDK (not served here, and no ad service can be reached):
 * only the members the app calls. Every load ends in its failure callback, on the main thread.
 */

import java.util.function.Consumer;

/** Hands a failed load's error to the SDK's load callbacks in the other packages. */
public class AdLoadFailure {
    public static void post(Consumer<LoadAdError> onFailed) {
        LoadAdError.post(() -> onFailed.accept(new LoadAdError()));
    }
}
