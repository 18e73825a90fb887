/*
 * Sends named analytics events to Firebase Analytics, each carrying one string value. Each typed
 * log method passes a fixed event name to logEvent, which packs the name and the value into a
 * bundle and hands it to the Firebase instance of the application context.
 */
package app.radio.core;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zensarel.fmradio.app.AppApplication;

public class AnalyticsLogger {

    private static final AnalyticsLogger instance  = new AnalyticsLogger();
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Returns the logger held by the application object, not the static field of this class.
     */
    public static AnalyticsLogger getInstance(){
        return AppApplication.getInstance().getAnalyticsLogger();
    }

    /**
     * The event name is also stored as the item name, and id as the item id. The Firebase instance
     * is looked up again on every call, and any exception is printed rather than thrown, so a
     * failed log never reaches the caller.
     */
    public void logEvent(String event, String id){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event);
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(AppApplication.getInstance().getApplicationContext());
            firebaseAnalytics.logEvent(event,bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each wrapper below sends its own fixed event name with the caller's string as the item id.
     * For example, logTimer("30") logs event Timer with id 30.
     */
    public void logEqualizer(String event){
        logEvent("Equalizer",event);
    }

    public void logFvtRadioStation(String event){
        logEvent("FvtRadioStation",event);
    }

    public void logRatingOnBrowser(String event){
        logEvent("RatingOnBrowser",event);
    }

    public void logRatingGooglePlay(String event){
        logEvent("RatingGooglePlay",event);
    }

    public void logPlayLocation(String event){
        logEvent("PlayLocation",event);
    }

    public void logPlayError(String event){
        logEvent("PlayError",event);
    }

    public void logPlaySuccess(String event){
        logEvent("PlaySuccess",event);
    }

    public void logTimer(String event){
        logEvent("Timer",event);
    }

    public void logTheme(String event){
        logEvent("Theme",event);
    }

    public void logRating(String event){
        logEvent("Rating",event);
    }
}
