/*
 * Finds out whether the user needs an ads consent decision and records the outcome in default
 * shared preferences. requestConsent asks the consent SDK for the current status and stores the
 * EEA flag. Inside the EEA with no decision yet, it loads and shows a consent form. Otherwise it
 * stores the status at once. The stored status is later read back by getConsentType,
 * getAdRequestExtras and isConsentTaken, and results reach the caller through the ConsentCallback
 * kept in a shared field.
 */
package app.radio.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.zensarel.fmradio.R;

import java.net.MalformedURLException;
import java.net.URL;

public class EeaConsentManager {
    /**
     * A single eager instance, so its prefs, callback and form fields are shared by every caller.
     */
    private static final EeaConsentManager instance = new EeaConsentManager();
    private ConsentForm consentForm;
    /**
     * Loaded lazily from the first context passed to any method, then reused for all later reads
     * and writes.
     */
    private SharedPreferences prefs;
    /**
     * Holds the listener of the latest requestConsent call. The info-update and form callbacks
     * read this field when they fire, so a newer request changes who is notified by an older one.
     */
    private ConsentCallback callback;

    private EeaConsentManager() {}

    public static EeaConsentManager getInstance() {
        return instance;
    }

    /**
     * The setters write with apply(), which updates the in-memory preferences at once, so an
     * immediate read sees the new value.
     */
    private void setEeaLocation(Context context, boolean isEea) {
        if (prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("user_eea_location", isEea).apply();
    }

    private void setConsentTaken(Context context, boolean taken) {
        if (prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("user_eea_consent_taken", taken).apply();
    }

    private void setConsentType(Context context, int type) {
        if (prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt("user_eea_consent_type", type).apply();
    }

    /**
     * Builds a form offering personalized and non-personalized ads and starts loading it; it is
     * displayed only from the load callback.
     */
    private void showConsentForm(final Activity activity) {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("http://policy.example/privacy-policy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(activity, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Marks consent as taken and stores the chosen status as its ordinal. This
                        // happens before the callback, so a callback that reads getConsentType or
                        // isConsentTaken sees the new values.
                        setConsentTaken(activity, true);
                        setConsentType(activity, consentStatus.ordinal());

                        if (callback != null) callback.onConsentReady();

                        // A toast appears only for the two explicit choices; any other status
                        // closes silently.
                        if (consentStatus == ConsentStatus.PERSONALIZED) {
                            Toast.makeText(activity, activity.getString(R.string.consent_personalized_ads_success_message), Toast.LENGTH_SHORT).show();
                        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            Toast.makeText(activity, activity.getString(R.string.consent_non_personalized_ads_success_message), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onConsentFormError(String reason) {
                        if (callback != null) callback.onConsentError(reason);
                    }

                    @Override
                    public void onConsentFormLoaded() {
                        // The form has finished loading, so it can be shown now
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Runs after the field is assigned, so onConsentFormLoaded can show this same form.
        consentForm.load();
    }

    /**
     * Calls onRequestStart synchronously, then resolves consent asynchronously. When the form is
     * needed, the outcome waits until the form closes or reports an error.
     */
    public void requestConsent(final Activity activity, final ConsentCallback listener) {
        this.callback = listener;
        if (listener != null) listener.onRequestStart();

        String[] publisherIds = { "YOUR_PUBLISHER_ID" };
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                boolean isEeaLocation = ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown();
                setEeaLocation(activity, isEeaLocation);

                // EEA with no decision yet opens the form. EEA with a known status just stores it
                // and leaves the taken flag unchanged. Outside the EEA, the status is stored and
                // consent counts as taken.
                if (isEeaLocation) {
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        showConsentForm(activity);
                    } else {
                        setConsentType(activity, consentStatus.ordinal());
                        if (callback != null) callback.onConsentReady();
                    }
                } else {
                    setConsentType(activity, consentStatus.ordinal());
                    setConsentTaken(activity, true);
                    if (callback != null) callback.onConsentReady();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                if (callback != null) callback.onConsentError(reason);
            }
        });
    }

    /**
     * Returns the stored ConsentStatus ordinal, or 0 when nothing has been stored; the number
     * follows the enum's declaration order.
     */
    public int getConsentType(Context context) {
        if (prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("user_eea_consent_type", 0);
    }

    /**
     * Any other stored type leaves the bundle empty, so no extra flag is added to the ad request.
     */
    public Bundle getAdRequestExtras(Context context) {
        Bundle extras = new Bundle();
        // A stored consent type of 1 asks for non-personalized ads
        if (getConsentType(context) == 1) {
            extras.putString("npa", "1");
        }
        return extras;
    }

    /**
     * False until a form closes or a non-EEA info update succeeds.
     */
    public boolean isConsentTaken(Context context) {
        if (prefs == null) prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("user_eea_consent_taken", false);
    }

    /**
     * onRequestStart fires synchronously from requestConsent; the other two arrive later from the
     * consent SDK callbacks.
     */
    public interface ConsentCallback {
        void onRequestStart();
        void onConsentReady();
        void onConsentError(String reason);
    }
}
