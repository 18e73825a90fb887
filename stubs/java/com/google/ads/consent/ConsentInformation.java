package com.google.ads.consent;
/*
 * Stand-in for the legacy Google consent SDK (not served here, and its service cannot be reached):
 * only the members the app calls. It answers as it answers a user outside the EEA.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    /** Reports, on the main thread, the status of a user outside the EEA who was never asked. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }
}
