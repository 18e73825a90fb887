package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (not served here; no ad service). */

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
