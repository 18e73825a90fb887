package com.google.ads.mediation.admob;

/* Stand-in for the AdMob mediation adapter: the key under which AdRequest takes its extras. */
public class AdMobAdapter {
}
