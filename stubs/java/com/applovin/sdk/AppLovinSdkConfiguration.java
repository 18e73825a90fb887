package com.applovin.sdk;
/*
 * Stand-in for the AppLovin MAX SDK (not served here; no ad service): only the members the app
 * calls. An interstitial never becomes ready.
 */

public class AppLovinSdkConfiguration {
}
