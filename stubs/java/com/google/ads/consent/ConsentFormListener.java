package com.google.ads.consent;
/*
 * Stand-in for the legacy Google consent SDK (not served here, and its service cannot be reached):
 * only the members the app calls. It answers as it answers a user outside the EEA.
 */

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
