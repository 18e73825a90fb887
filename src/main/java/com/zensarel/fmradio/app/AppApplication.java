/*
 * Acts as the process-wide application object for the radio app. Its onCreate applies the theme,
 * initializes the ad SDKs and publishes a static instance, and the object then holds shared
 * playback, sleep-timer and favorites state for the rest of the app. Favorite and recent lists go
 * through a FavoriteStore, which most methods open and close around a single call, and each
 * successful favorite add or remove sends a broadcast and shows a toast. Ads take three paths: an
 * inner manager that shows an app open ad when the process returns to the foreground, an AdMob
 * interstitial cached in a static field, and an AppLovin MAX interstitial that this class loads
 * only after an AdMob load fails.
 */
package com.zensarel.fmradio.app;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.radio.core.AnalyticsLogger;
import app.radio.core.EeaConsentManager;
import app.radio.core.SleepTimer;
import app.radio.core.ThemeUtil;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zensarel.fmradio.R;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import database.FavoriteStore;

import prefs.AppPreferences;
import utils.ConfigStore;

import listeners.FavoriteStateListener;

import model.Station;

import sdk.SdkInitializer;

import multidex.MultiDexHelper;

/**
 * Registers itself both for per-activity callbacks, to track the started activity, and as a
 * process lifecycle observer, to react when the app comes to the foreground.
 */
public class AppApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set in onCreate, so getInstance returns null before then. The static helpers that call
     * getInstance catch the resulting exception and fall back to their defaults.
     */
    private static AppApplication instance;

    private ConfigStore configStore;
    private FavoriteStore database;
    private AnalyticsLogger analyticsLogger;

    private Station currentStation;
    private PlaybackStateCompat playbackState;
    private FavoriteStateListener stationListener;

    private SleepTimer sleepTimer;
    /**
     * Holds the duration of the running timer in minutes. startSleepTimer sets it and
     * stopSleepTimer resets it to 0.
     */
    private int sleepMinutes = 0;
    /**
     * Compared against 2 by shouldShowInterstitial and tested for positive multiples of 4 by
     * maybeShowInterstitial. setAdCounter stores one more than its argument.
     */
    private int adCounter = 0;
    /**
     * Cached count of favorites, where -1 means not yet counted. getFavoriteCount fills it lazily,
     * and resetState sets it back to -1 so the next read queries the store again.
     */
    private int favoriteCount = -1;
    private int pendingCount = 0;
    private boolean playbackEnabled = true;
    /**
     * Never changes after the constructor and is not read here.
     */
    private boolean initialized = true;

    public boolean interstitialShown = false;
    /**
     * Read by shouldShowInterstitial, so while it is true no interstitial qualifies. resetState
     * clears it.
     */
    public boolean playbackStopped = false;
    public int audioSessionId = 0;
    private AppOpenAdManager appOpenAdManager;
    /**
     * The activity that app open ads are shown on. onActivityStarted updates it only while no app
     * open ad is on screen, so the ad's own activity never replaces it.
     */
    private Activity currentActivity;
    /**
     * Static, so the one cached AdMob interstitial is shared across the app. It is null until a
     * load succeeds and is nulled again after the ad is dismissed or fails to show.
     */
    public static InterstitialAd interstitialAd ;
    public static String placeholder ="";
    /**
     * Replaced by a new instance on each loadMaxInterstitialAd call. It stays null until the first
     * such call.
     */
    public  MaxInterstitialAd maxInterstitialAd;


    /**
     * Runs when the whole process moves to the foreground, because onCreate adds this object as an
     * observer of the ProcessLifecycleOwner. Each time, it tries to show a cached app open ad on
     * the tracked activity, or starts a load if none is ready.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {

        appOpenAdManager.showAd(currentActivity);

    }

    /**
     * Keeps at most one app open ad together with its load time. A load is started only when
     * nothing is loading and nothing usable is cached, and isShowing blocks a second show while
     * one is on screen.
     */
    private class AppOpenAdManager {


        private AppOpenAd appOpenAd = null;
        private boolean isLoading = false;

        /**
         * Epoch milliseconds at which the cached ad finished loading. isAdFresh measures the ad's
         * age from this value.
         */
        private long loadTime = 0;

        private boolean isShowing = false;

        /**
         * An ad counts as usable only while it is cached and less than 4 hours old. An older ad is
         * treated as missing, so the next show attempt reloads it.
         */
        private boolean isAdAvailable() {
            return appOpenAd != null && isAdFresh(4);

        }


        private void loadAd(Context context) {
            // Guards against duplicate requests, both while a load is in flight and while a fresh
            // ad is already cached.
            if (isLoading || isAdAvailable()) {
                return;
            }

            if (getApplicationContext()==null)
                return ;
            // Set before the asynchronous load. Both callbacks clear it, so a failed load does not
            // block later attempts.
            isLoading = true;
            AdRequest.Builder builder = new AdRequest.Builder();

            // When the consent manager reports type 1, its extras bundle is attached for the AdMob
            // adapter. With any other type the request goes out without extras.
            if (EeaConsentManager.getInstance().getConsentType(getApplicationContext()) == 1)
                builder.addNetworkExtrasBundle(AdMobAdapter.class, EeaConsentManager.getInstance().getAdRequestExtras(getApplicationContext()));

            AppOpenAd.load(
                    getApplicationContext(),
                    "ca-app-pub-0000000000000000/0000000000",
                    builder.build(),
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {

                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            // Stamps the load time that isAdFresh later compares against. Without
                            // it a newly loaded ad would be measured from epoch 0 and never count
                            // as fresh.
                            loadTime = (new Date()).getTime();

                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                            isLoading = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());

                        }
                    });
        }


        /**
         * Plain show with an empty close callback, used by the foreground hook.
         */
        private void showAd(Activity activity) {
            showAdThen(activity, () -> {
            });
        }

        /**
         * Calls the callback exactly once on every path: at once when an ad is already showing, at
         * once when none is ready (after starting a load), or later when the ad is dismissed or
         * fails to show. Callers can therefore chain their next step on it.
         */
        private void showAdThen(Activity activity, AdCloseCallback callback) {

            if (isShowing) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                callback.onAdClosed();
                return;
            }

            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                loadAd(activity);
                callback.onAdClosed();
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Drops the used ad so it cannot be shown twice. The next foreground
                            // event finds no ad and starts a fresh load.
                            appOpenAd = null;
                            isShowing = false;
                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                            callback.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowing = false;
                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            callback.onAdClosed();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show() so that onActivityStarted, fired for the ad's own activity, leaves
            // currentActivity pointing at the app screen.
            isShowing = true;
            appOpenAd.show(activity);
        }


        /**
         * Converts hours to milliseconds and compares the ad's age against that. For 4 hours the
         * limit is 3600000 × 4 = 14,400,000 ms, so an ad loaded 14,399,999 ms ago still counts as
         * fresh.
         */
        private boolean isAdFresh(long numHours) {

            long dateDifference = (new Date()).getTime() - loadTime;

            long loadTimePossible = (3600000L * numHours);
            return dateDifference < loadTimePossible;
        }

    }

    /**
     * Continuation run after an app open ad attempt ends, whether or not an ad was actually shown.
     */
    public interface AdCloseCallback {
        void onAdClosed();
    }

    /**
     * Returns the build manufacturer URL-encoded, or "NA" when it is empty.
     */
    public static String getDeviceManufacturer() {
        String manufacturerName = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturerName))
            manufacturerName = "NA";
        return encodeUrl(manufacturerName);
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model))
            model = "NA";
        return encodeUrl(model);
    }

    /**
     * True when the system UI mode type is car.
     */
    public static boolean isCarMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }

    /**
     * Reads versionCode from the package info. It returns "NA" on any failure, including a call
     * made before onCreate has set the instance.
     */
    public static String getAppVersionCode() {
        String versionCode = "NA";
        try {
            final PackageInfo pInfo = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), PackageManager.GET_META_DATA);
            versionCode = Integer.toString(pInfo.versionCode);
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Tries the SIM country first, then the network country, and returns the first non-empty one
     * in upper case. An empty result or any exception gives "US", for example when the telephony
     * service is unavailable or the method runs before onCreate.
     */
    public static String getCountryCode() {
        String publisherCountry = "US";
        try {
            TelephonyManager tm = (TelephonyManager) getInstance().getSystemService(Context.TELEPHONY_SERVICE);

            publisherCountry = tm.getSimCountryIso().toUpperCase();

            if (TextUtils.isEmpty(publisherCountry)) {
                publisherCountry = tm.getNetworkCountryIso().toUpperCase();
                if (TextUtils.isEmpty(publisherCountry)) {
                    publisherCountry = "US"; // Country_Code Is Invalid. Default to United States of America.
                }
            }
        } catch (Exception e) {
            publisherCountry = "US"; // Country_Code Is Invalid. Default to United States of America.
        }
        return publisherCountry;
    }

    /**
     * Returns the three-letter ISO language of the default locale, or an empty string if the
     * lookup throws.
     */
    public static String getLanguageCode() {
        String languageISO3 = "";
        try {
            languageISO3 = Locale.getDefault().getISO3Language();
        } catch (Exception e) {
        }

        return languageISO3;
    }


    /**
     * Trims the input and form-encodes it as UTF-8, so "Pixel 7 " becomes "Pixel+7". Any
     * exception, including the one from a null input, gives an empty string.
     */
    public static final String encodeUrl(String input) {
        String result = "";
        try {
            result = URLEncoder.encode(input.trim(), "utf-8");
        } catch (Exception e) {
        }
        return result;
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public int getSleepMinutes() {
        return sleepMinutes;
    }

    public int getAdCounter() {
        return adCounter;
    }

    public boolean isPlaybackEnabled() {
        return this.playbackEnabled;
    }

    /**
     * False when no timer was ever started or stopSleepTimer has cleared it. Otherwise the timer
     * itself answers.
     */
    public boolean isSleepTimerRunning() {
        if (sleepTimer != null) {
            return sleepTimer.isRunning();
        }
        return false;
    }

    /**
     * Creates the store on first use, then opens it, checks the current station's id and closes
     * it. It returns false when no station is set.
     */
    public boolean isCurrentFavorite() {
        boolean result = false;
        if (currentStation != null) {
            if (database == null) database = new FavoriteStore(getApplicationContext());
            database.open();
            result = database.isFavorite(currentStation.getId());
            database.close();
        }
        return result;
    }

    /**
     * Same open/query/close sequence as isCurrentFavorite, but for the given station. It returns
     * false for null.
     */
    public boolean isFavorite(Station favorite) {
        boolean result = false;
        if (favorite != null) {
            if (database == null) database = new FavoriteStore(getApplicationContext());
            database.open();
            result = database.isFavorite(favorite.getId());
            database.close();
        }
        return result;
    }

    /**
     * Relies on the store created in onCreate. On a successful delete it broadcasts the removal
     * and shows a toast, but unlike removeFavorite it does not notify the station listener.
     */
    public boolean removeCurrentFavorite() {
        boolean result = false;
        if (this.currentStation != null) {
            database.open();
            result = database.deleteFavorite(this.currentStation.getId());
            if (result) {
                broadcastFavoriteRemoved(currentStation);

                Toast.makeText(getApplicationContext(), getString(R.string.favorite_success_deleted, currentStation.getName()), Toast.LENGTH_SHORT).show();
            }
            database.close();
        }

        return result;
    }

    /**
     * After a successful delete it broadcasts, then calls updateFavoriteState so the listener
     * hears about it if this is the current station, and then shows a toast. The store is closed
     * on both outcomes.
     */
    public boolean removeFavorite(Station station) {
        boolean result = false;
        if (station != null) {
            database.open();
            result = database.deleteFavorite(station.getId());
            if (result) {
                broadcastFavoriteRemoved(station);

                updateFavoriteState(station.getId(), false);
                Toast.makeText(getApplicationContext(), getString(R.string.favorite_success_deleted, station.getName()), Toast.LENGTH_SHORT).show();
            }
            database.close();
        }

        return result;
    }

    /**
     * Sets favoriteCount back to -1 so that the next getFavoriteCount reads the store again
     * instead of the cached value.
     */
    public void resetState() {
        this.playbackStopped = false;
        this.adCounter = 0;
        this.favoriteCount = -1;
    }

    /**
     * Sends the ADDED action with the station as an extra so that favorites screens can update.
     * Failures are only printed.
     */
    public void broadcastFavoriteAdded(Station station) {
        try {
            Intent messageIntent = new Intent("com.zensarel.fmradio.ui.fragments.FavoriteFragment.ADDED_TO_FAVORITE");
            messageIntent.putExtra("com.zensarel.fmradio.ui.fragments.FavoriteFragment.FAVORITE_STATION_MODEL", station);
            sendBroadcast(messageIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of broadcastFavoriteAdded, using the REMOVED action with the same extra key.
     */
    public void broadcastFavoriteRemoved(Station station) {
        try {
            Intent messageIntent = new Intent("com.zensarel.fmradio.ui.fragments.FavoriteFragment.REMOVED_FROM_FAVORITE");
            messageIntent.putExtra("com.zensarel.fmradio.ui.fragments.FavoriteFragment.FAVORITE_STATION_MODEL", station);
            sendBroadcast(messageIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPlaybackEnabled(boolean enabled) {
        this.playbackEnabled = enabled;
    }

    public void setPendingCount(int pending) {
        this.pendingCount = pending;
    }

    public void setSleepTimerListener(SleepTimer.TimerListener listener) {
        if (sleepTimer != null) {
            sleepTimer.setListener(listener);
        }
    }

    /**
     * Persists the station's id, name, image, country and stream so that getCurrentOrSavedStation
     * can rebuild it after the in-memory field is lost. Passing null clears the field but keeps
     * the saved values.
     */
    public void setCurrentStation(Station station) {
        this.currentStation = station;
        if (station != null) {
            // Remember the last played station
            AppPreferences.setLastStationId(getApplicationContext(), station.getId());
            AppPreferences.setLastStationName(getApplicationContext(), station.getName());
            AppPreferences.setLastStationImage(getApplicationContext(), station.getImageUrl());
            AppPreferences.setLastStationCountry(getApplicationContext(), station.getCountryName());
            AppPreferences.setLastStationStream(getApplicationContext(), station.getStreamUrl());
        }
    }

    public void setStationListener(FavoriteStateListener stationListener) {
        this.stationListener = stationListener;
    }

    public void setPlaybackState(PlaybackStateCompat playbackState) {
        this.playbackState = playbackState;
    }

    /**
     * Cancels any running timer and always builds a new one, passing the minutes as milliseconds
     * together with 1000 as the second argument. For example, 30 minutes gives 30 × 60 × 1000 =
     * 1,800,000. The product uses int arithmetic, so it is exact only up to 35,791 minutes. The
     * listener is attached before start().
     */
    public void startSleepTimer(int minutes, SleepTimer.TimerListener listener) {
        if (this.sleepTimer == null) {
            this.sleepTimer = new SleepTimer(minutes * 60 * 1000, 1000);
        } else {
            this.sleepTimer.cancel();
            this.sleepTimer = new SleepTimer(minutes * 60 * 1000, 1000);
        }
        this.sleepMinutes = minutes;
        this.setSleepTimerListener(listener);
        this.sleepTimer.start();
    }

    public void setAdCounter(int adCounter) {
        // Stores one more than the value passed in, so setAdCounter(3) leaves adCounter at 4.
        this.adCounter = adCounter + 1;
    }

    /**
     * Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK, so it is
     * added to both the intent and the chooser. Nothing is launched when there is no current or
     * saved station.
     */
    public void shareApp() throws Exception {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.fp_share_intent_subject));

        if (getCurrentOrSavedStation() != null) {

            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.fp_share_intent_app));

            startActivity(Intent.createChooser(shareIntent, getString(R.string.fp_share_intent_header)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Does nothing for a null station or an empty name. Otherwise it shares a message built from
     * the station's name.
     */
    public void shareStation(Station station) throws Exception {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.fp_share_intent_subject));

        if (station != null && !TextUtils.isEmpty(station.getName())) {

            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.fp_share_intent, station.getName()));

            startActivity(Intent.createChooser(shareIntent, getString(R.string.fp_share_intent_header)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * True only when adCounter is exactly 2, the saved rate state is not 1, playback has not been
     * stopped and at least one favorite exists. A favorite count of -3 from a failed read
     * therefore blocks the interstitial.
     */
    public boolean shouldShowInterstitial() {
        return (this.adCounter == 2 && AppPreferences.getRateState(getApplicationContext()) != 1 &&
                !this.playbackStopped && getFavoriteCount() >= 1);
    }

    /**
     * Exposes the manager's show-then-continue flow so that activities can wait for the app open
     * ad to close.
     */
    public void showAppOpenAd(Activity activity, AdCloseCallback callback) {
        appOpenAdManager.showAdThen(activity, callback);
    }

    public void onInitialized() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so this install happens before any other startup
        // code here.
        MultiDexHelper.install(this);
    }

    /**
     * Notifies the listener only when the id matches the current station's non-empty id. Changes
     * to other stations are ignored.
     */
    public void updateFavoriteState(String stationId, boolean favorite) {
        if (currentStation != null && !TextUtils.isEmpty(currentStation.getId()) &&
                currentStation.getId().equals(stationId)) {
            if (this.stationListener != null) {
                this.stationListener.onFavoriteChanged(favorite);
            }
        }
    }
    /**
     * A cached AdMob ad takes priority and is nulled after it is dismissed or fails to show, so
     * each loaded ad is shown once. Otherwise a ready MAX ad is shown. Exceptions from the MAX
     * path are swallowed, and when neither ad is ready nothing happens.
     */
    public void showInterstitialAd(Activity activity) {


        if (interstitialAd != null) {
            Log.e("adss","Ads showing");
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    interstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show. The dead ad is dropped so a
                    // new one can load.
                    interstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                }
            });

            interstitialAd.show(activity);
        }  else {
            try {
                if (maxInterstitialAd.isReady()){
                    if (maxInterstitialAd != null) {
                        maxInterstitialAd.showAd();
                    }
                }
            } catch (Exception e) {

            }
        }

    }


    /**
     * No request is made while an AdMob interstitial is already cached. An AdMob load failure
     * falls through to loading the MAX unit passed as maxUnitId.
     */
    public void loadInterstitialAd(Activity activity, String adMobUnitId, String maxUnitId){
        if (interstitialAd == null) {
            AdRequest.Builder builder = new AdRequest.Builder();

            // Uses the same consent rule as the app open request: the extras are attached only for
            // consent type 1.
            if (EeaConsentManager.getInstance().getConsentType(getApplicationContext()) == 1)
                builder.addNetworkExtrasBundle(AdMobAdapter.class, EeaConsentManager.getInstance().getAdRequestExtras(getApplicationContext()));

            InterstitialAd.load(activity.getApplicationContext(), adMobUnitId, builder.build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    // The interstitialAd reference will be null until
                    // an ad is loaded.
                    interstitialAd = ad;
                    Log.e("adss","Google Ads loaded");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error
                    interstitialAd = null;
                    // The MAX unit is loaded only on this failure path, so a MAX ad is available
                    // only after an AdMob load has failed.
                    loadMaxInterstitialAd(activity,maxUnitId);


                }
            });
        }
    }

    /**
     * Creates a fresh MAX interstitial for the given unit and starts loading it, replacing any
     * previous instance. Exceptions are swallowed.
     */
    public void loadMaxInterstitialAd(Activity activity, String maxUnitId){
        try {
            Log.e("MaxAds","Loaded");
            maxInterstitialAd = new MaxInterstitialAd(maxUnitId, activity);
            maxInterstitialAd.loadAd();
        } catch (Exception e) {

        }
    }


    /**
     * Despite its name, this method shows nothing. It only starts a load when no AdMob ad is
     * cached and adCounter is a positive multiple of 4. For example, a counter of 8 loads and 6
     * does nothing. A MAX unit is picked at random for the fallback.
     */
    public void maybeShowInterstitial(Activity activity,String adMobUnitId) {
        try {

            Log.e("adss",""+adCounter);
            String[] maxUnitIds = new String[]{"YOUR_MAX_AD_UNIT_ID_1","YOUR_MAX_AD_UNIT_ID_2"};
            int index = new Random().nextInt(maxUnitIds.length);
            String maxUnitId = maxUnitIds[index];
            if (interstitialAd == null ){

                if (adCounter % 4 == 0 && adCounter >0){
                    loadInterstitialAd(activity,adMobUnitId,maxUnitId);

                }
            }


        } catch (Exception e) {

        }

    }

    /**
     * addFavorite on the store returns the new row id, or -1 on failure. On success the id is
     * written back into the station before the broadcast so that receivers see the row id. Unlike
     * addFavorite, no analytics event is logged and no listener is notified.
     */
    public boolean addCurrentFavorite() {
        boolean result = false;
        if (currentStation != null) {
            database.open();
            long id = database.addFavorite(currentStation);
            database.close();
            if (id != -1) {
                currentStation.setRowId(String.valueOf(id));
                broadcastFavoriteAdded(currentStation);
                Toast.makeText(getApplicationContext(), getString(R.string.favorite_success_added, currentStation.getName()), Toast.LENGTH_SHORT).show();
                result = true;
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.favorite_failed_added), Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    /**
     * Assumes a non-null station and the store created in onCreate. A -1 id is reported to the
     * user as the station already existing. On success it logs analytics, with failures only
     * printed, records the row id, broadcasts, shows a toast and notifies the listener if this is
     * the current station.
     */
    public boolean addFavorite(Station favorite) {
        database.open();
        long id = database.addFavorite(favorite);
        database.close();
        boolean result = false;

        if (id != -1) {

            try {
                AnalyticsLogger.getInstance().logFvtRadioStation(favorite.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            favorite.setRowId(String.valueOf(id));

            broadcastFavoriteAdded(favorite);

            Toast.makeText(getApplicationContext(), getString(R.string.favorite_success_added, favorite.getName()), Toast.LENGTH_SHORT).show();
            updateFavoriteState(favorite.getId(), true);
            result = true;
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.favorite_already_exist, favorite.getName()), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Adds the current station to the recent list, and a non-null result replaces currentStation
     * with the station the store returns. The recent broadcast is sent only in that case, and the
     * store is closed either way.
     */
    public void syncCurrentStation() throws Exception {

        if (currentStation != null) {
            database.open();
            Station syncedStation = database.addRecent(currentStation);
            if (syncedStation != null) {
                this.currentStation = syncedStation;

                try {
                    sendBroadcast(new Intent("com.zensarel.radiofm.ui.fragments.RecentFragment.ADDED_TO_RECENT"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            database.close();

        }
    }

    /**
     * Cancels the timer, drops the reference and resets the minutes. Afterwards
     * isSleepTimerRunning returns false.
     */
    public void stopSleepTimer() {
        if (this.sleepTimer != null) {
            this.sleepTimer.cancel();
            this.sleepTimer = null;
            this.sleepMinutes = 0;
        }
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Skipping the update while an app open ad is showing keeps the ad's own activity from
     * becoming the show target.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (!appOpenAdManager.isShowing) {

            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * Order matters here: the theme is applied first, then the ad SDKs are initialized and the
     * Mobile Ads audio is muted at zero volume. The manager is created and the callbacks
     * registered before the instance is published for the static helpers.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ThemeUtil.applyTheme(AppPreferences.getThemeMode(getApplicationContext()));

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
        AudienceNetworkAds.initialize(this);
        SdkInitializer.initialize(this);
        MobileAds.initialize(this);

        MobileAds.setAppVolume(0f);
        MobileAds.setAppMuted(true);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppApplication.this);
        appOpenAdManager = new AppOpenAdManager();
        registerActivityLifecycleCallbacks(this);

        instance = this;
        configStore = ConfigStore.getInstance();
        this.analyticsLogger = new AnalyticsLogger();

        // Creates the favorites store used by the add, remove and recent methods, which do not
        // create it themselves.
        if (database == null) {
            database = new FavoriteStore(getApplicationContext());
        }
    }

    public ConfigStore getConfigStore() {
        return this.configStore;
    }

    /**
     * Counts once and caches the result. An exception stores -3, which is not -1, so later calls
     * return -3 without trying the store again until resetState runs.
     */
    public int getFavoriteCount() {
        try {
            if (this.favoriteCount == -1) {
                FavoriteStore store = new FavoriteStore(getApplicationContext());
                this.favoriteCount = store.getCount();
            }
        } catch (Exception exception) {
            this.favoriteCount = -3;
        }
        return this.favoriteCount;
    }

    /**
     * Falls back to a station rebuilt from the values saved by setCurrentStation when none is in
     * memory. The saved stream and image are restored through setLink and setImage. It returns
     * null when no id was ever saved.
     */
    public Station getCurrentOrSavedStation() {
        Station station = currentStation;

        if (station == null) {
            if (AppPreferences.getLastStationId(getApplicationContext()) != null) {
                station = new Station();
                station.setId(AppPreferences.getLastStationId(getApplicationContext()));
                station.setName(AppPreferences.getLastStationName(getApplicationContext()));
                station.setLink(AppPreferences.getLastStationStream(getApplicationContext()));
                station.setImage(AppPreferences.getLastStationImage(getApplicationContext()));
                station.setCountryName(AppPreferences.getLastStationCountry(getApplicationContext()));
            }
        }

        return station;
    }

    public AnalyticsLogger getAnalyticsLogger() {
        return this.analyticsLogger;
    }

    /**
     * Returns 0 when no state has been set, which matches PlaybackStateCompat.STATE_NONE.
     */
    public int getPlaybackState() {
        if (this.playbackState != null) {
            return this.playbackState.getState();
        } else {
            return 0;
        }
    }

    /**
     * Returns -1 when no playback state has been set yet.
     */
    public int getPlaybackErrorCode() {
        if (this.playbackState != null) {
            return this.playbackState.getErrorCode();

        } else {
            return -1;
        }
    }
}
