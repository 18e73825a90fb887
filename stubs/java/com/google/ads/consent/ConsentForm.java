package com.google.ads.consent;
/*
 * Stand-in for the legacy Google consent SDK (not served here, and its service cannot be reached):
 * only the members the app calls. It answers as it answers a user outside the EEA.
 */

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    /** There is no form service to load it from. */
    public void load() {
        if (listener != null) listener.onConsentFormError("The consent form service is not available");
    }

    public void show() {
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
