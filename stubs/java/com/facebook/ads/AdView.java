package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (not served here; no ad service). */

public class AdView {
}
