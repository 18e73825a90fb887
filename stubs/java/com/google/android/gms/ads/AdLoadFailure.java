package com.google.android.gms.ads;
/*
 * Stand-in for the Google Mobile Ads SDK (not served here, and no ad service can be reached):
 * only the members the app calls. Every load ends in its failure callback, on the main thread.
 */

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** Hands a failed load's error to a load callback on the main thread, as the SDK reports it. */
public class AdLoadFailure {
    public static void post(Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> onFailed.accept(new LoadAdError()));
    }
}
