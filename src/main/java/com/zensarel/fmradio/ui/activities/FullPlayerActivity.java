/*
 * Shows the current radio station full screen and lets the user play, pause, step through the
 * shared play queue, set the volume, open an equalizer, sleep timer, alarm or search, share the
 * station and pin it to the home screen. Playback runs elsewhere: buttons send commands through
 * the MediaControllerCompat transport controls, and the screen redraws from onPlaybackStateChanged
 * and onMetadataChanged, which arrive after the activity registers itself in onResume. The station
 * comes from AppApplication through loadCurrentStation, and its artwork goes to applyArtwork,
 * which tints the background and status bar. Launch intents carrying an alarm key or a station id
 * are acted on after a delay, so that station loads by id and starts. A native ad, interstitials
 * and a one-time rating dialog are shown around these actions.
 */
package com.zensarel.fmradio.ui.activities;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.ratingbar.RatingBarView;
import com.zensarel.fmradio.ui.ratingbar.RotationRatingBar;

import app.alarm.AlarmScheduler;
import base.BaseActivity2;
import media.MediaCallback;
import player.MusicPlayer;
import callbacks.BitmapCallback;
import app.radio.core.AnalyticsLogger;
import model.Station;
import playback.PlayQueue;
import remote.StationLoadTask;
import app.browse.SleepTimerBottomSheet;
import database.FavoriteStore;
import prefs.AppPreferences;
import image.ImageLoader;
import util.NetworkUtils;

import java.util.List;

/**
 * Implements View.OnClickListener so a single onClick switch handles every registered button, and
 * MediaCallback so playback state and metadata updates reach the views.
 */
public class FullPlayerActivity extends BaseActivity2 implements View.OnClickListener, MediaCallback {

    /**
     * True until the first playback state other than STATE_NONE arrives; both branches in
     * onPlaybackStateChanged clear it.
     */
    private boolean firstRun = true;

    private LinearLayout recentStations;
    private AudioManager audioManager;
    /**
     * Volume index that the mute button restores; 0 means nothing is saved, and half the stream
     * maximum is used instead.
     */
    private int savedVolume = 0;
    /**
     * Station shown on screen, refreshed from AppApplication by loadCurrentStation; the share and
     * shortcut actions read it, and it may be null when no station exists yet.
     */
    private Station currentStation;
    /**
     * Opened in onCreate and closed in onDestroy; the alarm button reopens it if it is null and
     * asks it whether an alarm is stored.
     */
    private FavoriteStore alarmStore;
    private boolean stopped = true;
    /**
     * Created on the first station load and reused for later loads.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept so that the progress dialog's back key can cancel the running load.
     */
    private StationLoadTask stationLoader;
    /**
     * Last rating chosen in the rating dialog; the delayed handler reads it to choose between the
     * store page and a thank-you toast.
     */
    private float ratingValue;
    private Toolbar toolbar;
    private FrameLayout backgroundFrame;
    private FrameLayout nativeAdContainer;
    /**
     * Native ad template, made visible only after an ad has loaded.
     */
    TemplateView nativeAdView;
    /**
     * Holds the equalizer fragment; its visibility decides what back does.
     */
    private FrameLayout equalizerFrame;
    private TextView metadataView;
    private TextView stationNameView;
    private ImageView stationImage;
    private ImageButton playStopButton;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private ImageButton volumeButton;
    /**
     * Its range equals the music stream's maximum index, so its progress is the stream volume
     * itself.
     */
    private SeekBar volumeSeekBar;
    /**
     * Shown again, together with recentStations, when the native ad fails.
     */
    private FrameLayout stationImageFrame;
    /**
     * Bitmap used as the pinned shortcut's icon; it must be set before addHomeShortcut runs on
     * Android O and later.
     */
    private Bitmap shortcutIcon;
    /**
     * Limits the rating dialog to one showing per activity instance.
     */
    private boolean ratingShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme follows the default night mode and is set before setContentView, so the
        // inflated layout uses it.
        int mode = AppCompatDelegate.getDefaultNightMode();
        boolean isDarkMode = mode == AppCompatDelegate.MODE_NIGHT_YES;
        int theme = isDarkMode ? R.style.darkTheme : R.style.AppTheme;
        setTheme(theme);

        AppApplication.getInstance().showInterstitialAd(this);
        setContentView(R.layout.activity_full_player_1);


        // Opened here so the alarm button can query it; onDestroy closes it.
        alarmStore = new FavoriteStore(getApplicationContext());
        alarmStore.open();

        toolbar = findViewById(R.id.full_player_toolbar);
        ImageView back = findViewById(R.id.toolbar_back_button);
        ImageView sleep = findViewById(R.id.toolbar_sleep_timer_button);
        ImageView equalizer = findViewById(R.id.toolbar_equalizer_button);
        ImageButton alarm = findViewById(R.id.toolbar_alarm_button);
        ImageButton radio = findViewById(R.id.toolbar_radio_button);
        ImageButton search = findViewById(R.id.toolbar_search_button);
        //eqframe
        equalizerFrame = findViewById(R.id.eqFrame);

        playStopButton = findViewById(R.id.full_player_play_stop_button);
        nextButton = findViewById(R.id.full_player_next_button);
        previousButton = findViewById(R.id.full_player_previous_button);
        ImageButton shortcutButton = findViewById(R.id.full_player_shortcut_button);
        stationNameView = findViewById(R.id.full_player_station_name);
        metadataView = findViewById(R.id.full_player_metadata);
        stationImage = findViewById(R.id.full_player_station_image);
        backgroundFrame = findViewById(R.id.full_player_background);
        stationImageFrame = findViewById(R.id.st_img);
        recentStations = findViewById(R.id.recent_stations);
        volumeButton = findViewById(R.id.full_player_volume_button);
        volumeSeekBar = findViewById(R.id.full_player_volume_seekbar);
        nativeAdContainer = findViewById(R.id.id_native_ad_view);
        nativeAdView = findViewById(R.id.native_ad_container);
        // Set-up click event listeners.
        shortcutButton.setOnClickListener(this);
        playStopButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        back.setOnClickListener(this);
        sleep.setOnClickListener(this);
        equalizer.setOnClickListener(this);
        alarm.setOnClickListener(this);
        radio.setOnClickListener(this);
        search.setOnClickListener(this);

        // Order matters: the views above must be found first, and setupVolumeControls fetches
        // audioManager, which the volume click and key handlers read later.
        setupToolbar();
        setupVolumeControls();
        // Enables or disables next and previous from the queue position before any station change.
        updateNavButtons();
        loadNativeAd();
        // Fills in the name, genre and artwork from the station the application already holds,
        // before any playback update arrives.
        loadCurrentStation();

        // Play from alarm activity?
        try {
            // Runs only on a fresh start, not on recreation from saved state, so rotating the
            // screen does not replay the launch request.
            if (hasPendingLaunchExtras() && savedInstanceState == null) {
                // Waits one second before acting on the launch extras; both helpers receive null
                // and so read getIntent().
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both run: the alarm key and the station id are handled
                            // independently, and each helper does nothing when its extra is empty.
                            playStationFromAlarm(null);
                            playStationFromId(null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, 1000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registers for playback state and metadata callbacks each time the screen resumes;
            // these calls are what drive onPlaybackStateChanged and onMetadataChanged.
            registerMediaCallback(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // Closes the store that onCreate or the alarm button opened.
            if (alarmStore != null) {
                alarmStore.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent, so getIntent() in isLaunchIntent and in the play helpers
        // sees the new extras.
        setIntent(intent);
        try {
            // Same one-second delay as in onCreate, but here the new intent is passed in
            // explicitly.
            if (isLaunchIntent(intent)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            playStationFromAlarm(intent);
                            playStationFromId(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, 1000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles a launch from the alarm. If the intent holds a non-empty alarm_key_default_rfm
     * string, AlarmScheduler is asked to reschedule, and two seconds later that station id is
     * loaded and played. Added to the one-second delay of the caller, the station starts about
     * three seconds after launch.
     */
    private void playStationFromAlarm(Intent intent) throws Exception {
        Intent startIntent = intent != null ? intent : getIntent();
        String defaultStationID = startIntent.getStringExtra("alarm_key_default_rfm");
        if (!TextUtils.isEmpty(defaultStationID)) {
            AlarmScheduler alarmScheduler = new AlarmScheduler(getApplicationContext());
            alarmScheduler.rescheduleIfEnabled();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playStationById(defaultStationID);
                }
            }, 2000);
        }
    }


    /**
     * Plays the station named by the id extra, which home-screen shortcuts set. It acts only when
     * the extra is non-empty and a network is available; otherwise it does nothing.
     */
    private void playStationFromId(Intent intent) throws Exception {
        Intent startIntent = intent != null ? intent : getIntent();
        String stationId = startIntent.getStringExtra("id");
        if (!TextUtils.isEmpty(stationId) && NetworkUtils.isNetworkAvailable(this)) {
            playStationById(stationId);
        }
    }

    /**
     * Recomputes the enabled state and tint of the previous and next buttons from the play queue's
     * current index; disabled buttons get the hint color.
     */
    private void updateNavButtons() {
        int previousIndex = PlayQueue.getInstance().getCurrentIndex() - 1;
        int nextIndex = PlayQueue.getInstance().getCurrentIndex() + 1;
        List<Object> items = PlayQueue.getInstance().getStations();

        // Previous is enabled while previousIndex is inside the list, so the first station can be
        // reached. For example, current 1 gives previous 0, which is enabled.
        if (previousIndex >= 0) {
            previousButton.setEnabled(true);
            previousButton.setColorFilter(ContextCompat.getColor(AppApplication.getInstance().getApplicationContext(), R.color.white_color));
        } else {
            previousButton.setEnabled(false);
            previousButton.setColorFilter(ContextCompat.getColor(AppApplication.getInstance().getApplicationContext(), R.color.edit_text_hint_color));
        }

        // Next is enabled only while nextIndex is a valid position. With 3 items and current index
        // 2, nextIndex is 3 and next is disabled. The item type is not checked here, while
        // playNextStation does check it.
        if (items.size() > nextIndex) {
            nextButton.setEnabled(true);
            nextButton.setColorFilter(ContextCompat.getColor(AppApplication.getInstance().getApplicationContext(), R.color.white_color));
        } else {
            nextButton.setEnabled(false);
            nextButton.setColorFilter(ContextCompat.getColor(AppApplication.getInstance().getApplicationContext(), R.color.edit_text_hint_color));
        }
    }

    /**
     * Looks for the alarm key on the passed intent, but for the id extra and the ACTION_VIEW
     * action on getIntent(). onNewIntent calls setIntent first, so there both refer to the new
     * intent. Any exception yields false.
     */
    private boolean isLaunchIntent(Intent intent) {
        if (getIntent() != null) {
            try {
                return intent.hasExtra("alarm_key_default_rfm") || getIntent().hasExtra("id") || Intent.ACTION_VIEW.equals(getIntent().getAction());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true only when a pinned shortcut is mutable and has the given id; immutable
     * shortcuts are skipped. A missing ShortcutManager or no pinned shortcuts give false.
     */
    private boolean isShortcutPinned(String id) {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        List<ShortcutInfo> shortcutInfos = shortcutManager != null ? shortcutManager.getPinnedShortcuts() : null;
        boolean isShortcutPinned = false;
        if (shortcutInfos != null) {
            for (ShortcutInfo info : shortcutInfos) {
                if (info.isImmutable() || id.equals(info.getId())) {
                    if (!info.isImmutable() && id.equals(info.getId())) {
                        isShortcutPinned = true;
                    }
                }
            }
        }

        return isShortcutPinned;
    }

    /**
     * Requests one native ad, and only when the application reports playback as enabled. A loaded
     * ad is shown in the template view. A load failure, or an exception while building the
     * request, hides the template and shows the station image frame and recent stations instead.
     */
    private void loadNativeAd() {
        // Logged before the enabled check, so the event is recorded even when no ad is requested.
        AnalyticsLogger.getInstance().logEvent("AdLoaded", "First");
        if (getApplicationContext() !=null && AppApplication.getInstance().isPlaybackEnabled()) {

            try {
                AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "YOUR_NATIVE_AD_UNIT_ID");

                builder.forNativeAd(
                        new NativeAd.OnNativeAdLoadedListener() {
                            // OnLoadedListener implementation.
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                nativeAdView.setVisibility(View.VISIBLE);
                                nativeAdView.setNativeAd(nativeAd);
                            }
                        });

                AdLoader adLoader =
                        builder
                                .withAdListener(
                                        new AdListener() {
                                            @Override
                                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                nativeAdView.setVisibility(View.GONE);
                                                stationImageFrame.setVisibility(View.VISIBLE);
                                                recentStations.setVisibility(View.VISIBLE);
                                            }
                                        })
                                .build();

                adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            } catch (Exception ex) {
                nativeAdView.setVisibility(View.GONE);
                stationImageFrame.setVisibility(View.VISIBLE);
                recentStations.setVisibility(View.VISIBLE);
                Log.e("NativeAds", "Not Loaded Context");
            }
        }

    }


    /**
     * Moves to the next queue entry only when it exists and is a Station. The end of the list, or
     * an entry of another type, leaves the queue, the station and the screen unchanged.
     */
    private void playNextStation() {
        int nextIndex = PlayQueue.getInstance().getCurrentIndex() + 1;
        List<Object> items = PlayQueue.getInstance().getStations();
        if (items.size() == 0) {
            return;
        }

        if (items.size() > nextIndex && items.get(nextIndex) instanceof Station) {
            Station station = (Station) items.get(nextIndex);
            if (station != null) {
                // The station and queue position are updated first, so that play() and
                // loadCurrentStation below see the new station.
                AppApplication.getInstance().setCurrentStation(station);
                PlayQueue.getInstance().setPosition(nextIndex);
                // While media is playing, play() is sent again through the transport controls.
                // While idle, only the screen is refreshed through loadCurrentStation, and
                // playback is not started.
                if (isMediaPlaying()) {
                    MediaControllerCompat.getMediaController(this).getTransportControls().play();
                } else {
                    loadCurrentStation();
                }

                // Refreshes the buttons for the new index, then runs the interstitial logic and
                // logs the stream URL as the play location.
                updateNavButtons();
                AppApplication.getInstance().showInterstitialAd(this);
                AppApplication.getInstance().maybeShowInterstitial(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                AppApplication.getInstance().getAnalyticsLogger().logPlayLocation("FullPlayer/" + station.getStreamUrl());
            }
        }
    }

    /**
     * Mirror of playNextStation for the previous index; at index 0, previousIndex is -1 and
     * nothing happens.
     */
    private void playPreviousStation() {
        int previousIndex = PlayQueue.getInstance().getCurrentIndex() - 1;
        List<Object> items = PlayQueue.getInstance().getStations();
        if (items.size() == 0) {
            return;
        }

        if (previousIndex >= 0 && items.get(previousIndex) instanceof Station) {
            Station station = (Station) items.get(previousIndex);
            if (station != null) {
                AppApplication.getInstance().setCurrentStation(station);
                PlayQueue.getInstance().setPosition(previousIndex);
                if (isMediaPlaying()) {
                    MediaControllerCompat.getMediaController(this).getTransportControls().play();
                } else {
                    loadCurrentStation();
                }

                updateNavButtons();
                AppApplication.getInstance().showInterstitialAd(this);
                AppApplication.getInstance().maybeShowInterstitial(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                AppApplication.getInstance().getAnalyticsLogger().logPlayLocation("FullPlayer/" + station.getStreamUrl());
            }
        }
    }

    /**
     * Loads a station by id through StationLoadTask and plays it once loaded. On start, the
     * listener shows a shared progress dialog. On load or cancel it dismisses the dialog, and a
     * loaded station becomes current before play() is sent. Any exception while creating the task
     * is swallowed.
     */
    private void playStationById(String id) {
        try {
            stationLoader = new StationLoadTask(id, new StationLoadTask.StationLoadListener() {
                @Override
                public void onStart() {
                    // Application state is reset before each load.
                    AppApplication.getInstance().resetState();

                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(FullPlayerActivity.this);
                        progressDialog.setMessage(getString(R.string.please_wait));
                        progressDialog.setCanceledOnTouchOutside(false);
                        // Back while the dialog is up cancels the running load; returning false
                        // leaves the dialog's own back handling in place.
                        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                                    if (stationLoader != null) {
                                        stationLoader.cancel();
                                    }
                                }
                                return false;
                            }
                        });
                    }
                    progressDialog.show();
                }

                @Override
                public void onLoaded(Station station, String stationId) {
                    try {
                        // Dismiss errors are ignored so that a failed dismiss still lets the
                        // station below be played.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        //ignore
                    }

                    // A null result only closes the dialog, and nothing is played.
                    if (station != null) {
                        AppApplication.getInstance().setCurrentStation(station);
                        MediaControllerCompat.getMediaController(FullPlayerActivity.this).getTransportControls().play();
                    }
                }

                @Override
                public void onCancelled() {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        //ignore
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                try {
                    // Goes through onBackPressed, so the toolbar button follows the same
                    // launch-extra and equalizer rules as the system back key.
                    onBackPressed();
                } catch (Exception ex) {
                }
                break;

            case R.id.toolbar_sleep_timer_button:
                SleepTimerBottomSheet sleepTimerBottomSheet = new SleepTimerBottomSheet();
                sleepTimerBottomSheet.show(getSupportFragmentManager(), sleepTimerBottomSheet.getTag());
                break;

            case R.id.toolbar_equalizer_button:
                try {
                    // The frame is made visible here and hidden again by back. The fragment is
                    // replaced on every click and gets audioSessionId as its session id.
                    if (equalizerFrame.getVisibility() == View.GONE) {
                        equalizerFrame.setVisibility(View.VISIBLE);
                        Log.e("toolbarequalizer", "toolbarequalizer");
                    }
                    // The session id is read from the application field at click time, so each new
                    // fragment uses the value current at that moment.
                    int sessionId = AppApplication.getInstance().audioSessionId;
                    com.bullhead.equalizer.EqualizerFragment equalizerFragment = com.bullhead.equalizer.EqualizerFragment.newBuilder()
                            .setAccentColor(Color.parseColor("#4caf50"))
                            .setAudioSessionId(sessionId)
                            .build();

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.eqFrame, equalizerFragment)
                            .commit();

                    AppApplication.getInstance().getAnalyticsLogger().logEqualizer("FullPlayer/");
                } catch (ActivityNotFoundException anfe) {
                    // Do nothing!
                }
                break;
            case R.id.toolbar_alarm_button:
                if (alarmStore == null) {
                    alarmStore = new FavoriteStore(getApplicationContext());
                    alarmStore.open();
                }

                // With no alarm stored, AlarmActivity opens; with one stored, AlarmCurrentActivity
                // opens.
                intent = alarmStore.getAlarm() == null ? new Intent(getApplicationContext(), AlarmActivity.class) : new Intent(getApplicationContext(), AlarmCurrentActivity.class);
                startActivity(intent);
                break;

            case R.id.toolbar_radio_button:
                // Pins the current station to the home screen. The default radio icon is used when
                // there is no station or no image URL. Otherwise the image is loaded first and the
                // shortcut is added from the callback, falling back to the default icon if loading
                // fails. A loaded null bitmap adds nothing.
                try {
                    if (currentStation == null) {
                        shortcutIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_radio_white_24dp);
                        addHomeShortcut();
                    } else if (currentStation.getImageUrl() == null || currentStation.getImageUrl().length() == 0) {
                        shortcutIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_radio_white_24dp);
                        addHomeShortcut();
                    } else {
                        ImageLoader.getInstance().load(currentStation.getImageUrl(), new BitmapCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                if (bitmap != null) {
                                    shortcutIcon = bitmap;
                                    addHomeShortcut();
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable
                                                               placeHolderDrawable) {
                                try {
                                    shortcutIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_radio_white_24dp);
                                    addHomeShortcut();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case R.id.toolbar_search_button:
                intent = new Intent(getApplicationContext(), SearchStationActivity.class);
                startActivity(intent);
                break;

            case R.id.full_player_shortcut_button:
                try {
                    // This button shares the current station; nothing happens when there is none.
                    if (currentStation != null) {
                        AppApplication.getInstance().shareStation(currentStation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.full_player_play_stop_button:
                // Acts as a toggle: pause while playing, play otherwise. Clicks made before the
                // media controller is connected are ignored.
                if (isMediaConnected()) {
                    if (isMediaPlaying()) {
                        MediaControllerCompat.getMediaController(this).getTransportControls().pause();
                    } else {
                        MediaControllerCompat.getMediaController(this).getTransportControls().play();
                    }
                }
                break;

            case R.id.full_player_next_button:
                playNextStation();
                break;

            case R.id.full_player_previous_button:
                playPreviousStation();
                break;

            case R.id.full_player_volume_button:
                // Acts as a mute toggle. Unmuting restores savedVolume or, when that is 0, half
                // the stream maximum: with a maximum of 15 and nothing saved, the volume becomes
                // 7. The stream is read back after setting, so the seek bar shows the level
                // actually applied.
                if (volumeSeekBar.getProgress() == 0) {
                    int toRestore = savedVolume == 0 ? (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2) : savedVolume;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, toRestore, 0);
                    toRestore = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Setting the progress also fires the seek bar listener, which writes the same
                    // value to the stream again.
                    volumeSeekBar.setProgress(toRestore);
                } else {
                    // Muting leaves savedVolume untouched, so the next click restores the earlier
                    // level.
                    volumeSeekBar.setProgress(0);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
                updateVolumeIcon();
                break;


        }
    }

    private void updateVolumeIcon() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // With a maximum of 15: 0 shows off, 1 to 6 show medium, and 7 to 15 show high.
        if (vol == 0) {
            volumeButton.setImageResource(R.drawable.ic_volume_off_white_24dp);
        } else if (max / 2 > vol) {
            volumeButton.setImageResource(R.drawable.ic_volume_medium_white_24dp);
        } else if (max / 2 <= vol) {
            volumeButton.setImageResource(R.drawable.ic_volume_high_white_24dp);
        }
    }

    /**
     * Pins a launcher shortcut that reopens this activity with the station id as the id extra,
     * which playStationFromId then plays. On Android O and later it goes through ShortcutManager,
     * uses shortcutIcon and skips stations already pinned. Older versions send the legacy install
     * broadcast with the default radio icon resource and show the toast at once.
     */
    private void addHomeShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isShortcutPinned(currentStation.getId())) {
                Context context = getApplicationContext();
                Intent shortcutIntent = new Intent(context, FullPlayerActivity.class);
                // The id extra is what hasPendingLaunchExtras and playStationFromId look for when
                // the shortcut is opened.
                shortcutIntent.putExtra("id", currentStation.getId());

                shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                ShortcutInfo shortcut = new ShortcutInfo.Builder(this, currentStation.getId())
                        .setIcon(Icon.createWithBitmap(shortcutIcon))
                        .setShortLabel(currentStation.getName())
                        .setIntent(shortcutIntent)
                        .build();

                // A not-exported receiver waits for the add_action broadcast, which the system
                // sends through the PendingIntent once the pin is accepted. It shows the
                // confirmation toast and unregisters itself after the first call.
                androidx.core.content.ContextCompat.registerReceiver(this, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.fp_shortcut_added, currentStation.getName()), Toast.LENGTH_LONG).show();
                        context.unregisterReceiver(this);
                    }
                }, new IntentFilter("add_action"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

                // Fixed request code 123 and FLAG_IMMUTABLE; the intent carries only the action
                // that the receiver above matches.
                PendingIntent pi = PendingIntent.getBroadcast(this, 123, new Intent("add_action"), PendingIntent.FLAG_IMMUTABLE);

                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

                if (shortcutManager != null) {
                    shortcutManager.requestPinShortcut(shortcut, pi.getIntentSender());
                }
            } else {
                // Already pinned: only a toast naming the station appears.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.fp_shortcut_existed) + currentStation.getName(), Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                if (currentStation != null) {
                    Intent shortcutIntent = new Intent(this, FullPlayerActivity.class);
                    shortcutIntent.putExtra("id", currentStation.getId());

                    Intent addIntent = new Intent();
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, currentStation.getName());
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_radio_white_24dp));
                    addIntent.putExtra("duplicate", false);
                    addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    sendBroadcast(addIntent);

                    // Here the toast is shown right after sending, without any confirmation from
                    // the launcher.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.fp_shortcut_added, currentStation.getName()), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (isFinishing()) {
            return;
        }
        if (state == null) {
            return;
        }
        if (state.getState() == PlaybackStateCompat.STATE_NONE) {
            return;
        }

        if (state.getState() == PlaybackStateCompat.STATE_CONNECTING) {
            firstRun = false;
        } else {
            if (firstRun) {
                firstRun = false;
            }
        }
        // Any state past the checks above re-enables the button before the switch sets its icon.
        playStopButton.setEnabled(true);
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_STOPPED:
                // After the text is updated, a stop closes this activity and those below it in the
                // same task through finishAffinity.
                try {
                    playStopButton.setImageResource(R.drawable.ic_play_white_36dp);
                    playStopButton.setSelected(false);
                    String placeholder = AppApplication.placeholder;
                    // An empty application placeholder shows the stopped string; otherwise the
                    // placeholder text itself is shown.
                    if (placeholder == "") {
                        metadataView.setText(getString(R.string.notification_stopped));
                    } else {
                        metadataView.setText(placeholder);
                    }
                    androidx.core.app.ActivityCompat.finishAffinity(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                playStopButton.setImageResource(R.drawable.ic_play_white_36dp);
                playStopButton.setSelected(false);
                String placeholder = AppApplication.placeholder;
                if (placeholder == "") {
                    metadataView.setText(getString(R.string.notification_stopped));
                } else {
                    metadataView.setText(placeholder);
                }
                break;

            case PlaybackStateCompat.STATE_PLAYING:
                playStopButton.setImageResource(R.drawable.ic_stop_white_36dp);
                playStopButton.setSelected(true);
                metadataView.setText("");
                // The rating dialog opens at most once per activity instance, and only when
                // shouldShowInterstitial allows it.
                if (AppApplication.getInstance().shouldShowInterstitial() && ratingShown == false) {
                    ratingShown = true;
                    showRatingDialog();
                }
                break;

            case PlaybackStateCompat.STATE_CONNECTING:
                // No break: connecting resets the artwork to the default image and then falls
                // through to the buffering display.
                stationImage.setImageResource(R.drawable.ic_station_default);
            case PlaybackStateCompat.STATE_BUFFERING:
                playStopButton.setImageResource(R.drawable.ic_stop_white_36dp);
                playStopButton.setSelected(true);
                metadataView.setText(R.string.notification_connecting);
                break;

            // Rewind and fast forward change nothing.
            case PlaybackStateCompat.STATE_REWINDING:
            case PlaybackStateCompat.STATE_FAST_FORWARDING:

                break;
            case PlaybackStateCompat.STATE_ERROR:
                playStopButton.setImageResource(R.drawable.ic_play_white_36dp);
                playStopButton.setSelected(false);
                metadataView.setText(R.string.notification_not_available);
                break;

        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        int playbackState = AppApplication.getInstance().getPlaybackState();
        int playbackError = AppApplication.getInstance().getPlaybackErrorCode();

        if (metadata == null) {
            return;
        }
        if (playbackState == PlaybackStateCompat.STATE_NONE) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        // Reloads the station each time, which may start an asynchronous Glide artwork load. Its
        // result can arrive later and replace the display icon applied below.
        loadCurrentStation();

        try {
            if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON)) {
                Bitmap bitmap = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON);
                if (bitmap != null) {
                    applyArtwork(bitmap);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // In the paused or error state the error code selects the text: not available, no network,
        // or else the placeholder, with the stopped string when the placeholder is empty.
        switch (playbackState) {
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_ERROR:
                String error = "";
                if (playbackError == MusicPlayer.MESSAGE_NOT_AVAILABLE) {
                    error = getString(R.string.notification_not_available);
                } else if (playbackError == MusicPlayer.MESSAGE_NO_NETWORK) {
                    error = getString(R.string.auto_internet_connectivity_error_message);
                } else {
                    error = AppApplication.placeholder;
                    if (error == "") {
                        error = getString(R.string.notification_stopped);
                    }
                }
                metadataView.setText(error);
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                // While playing, the album artist is shown when the key is present; otherwise the
                // display subtitle is shown, which may be null.
                if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST)) {
                    metadataView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST));
                } else {
                    error = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);
                    metadataView.setText(error);
                }
                break;

            case PlaybackStateCompat.STATE_STOPPED:
                try {
                    String placeholder = AppApplication.placeholder;
                    if (placeholder == "") {
                        metadataView.setText(getString(R.string.notification_stopped));
                    } else {
                        metadataView.setText(placeholder);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // Connecting and buffering both show the connecting string.
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_BUFFERING:
                metadataView.setText(getString(R.string.notification_connecting));
                metadataView.setText(R.string.notification_connecting);
                break;
        }
    }

    /**
     * Shows a rating dialog that an outside touch cannot close. Choosing a rating waits 400 ms,
     * closes the dialog and logs the value. A rating of 3 or more opens the store page in the Play
     * Store app and falls back to a browser; a lower rating shows a thank-you toast. Any non-zero
     * rating sets the application's playbackStopped flag, and the rating state is saved as 1.
     */
    public void showRatingDialog() {
        try {
            View dialog = getLayoutInflater().inflate(R.layout.layout_rating_dialog, null, false);
            RotationRatingBar rateNowRatingBar = dialog.findViewById(R.id.id_rate_now_rating_bar);
            Button submit = dialog.findViewById(R.id.id_rating_submit);
            EditText feedbackEdt = dialog.findViewById(R.id.id_feedback_edt);
            AlertDialog feedBackDialog = new AlertDialog.Builder(this).setView(dialog).create();
            rateNowRatingBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            rateNowRatingBar.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {
                @Override
                public void onRatingChange(RatingBarView ratingBarView, final float rating, boolean fromUser) {
                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ratingValue = rating;
                                try {
                                    feedBackDialog.dismiss();
                                } catch (Exception ex) {
                                }
                                try {
                                    AnalyticsLogger.getInstance().logRating(String.valueOf(ratingValue));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Example: 3.0 goes to the store page, 2.5 gets the thank-you
                                // toast.
                                if (ratingValue >= 3.0f) {

                                    try {
                                        AnalyticsLogger.getInstance().logRatingGooglePlay(String.valueOf(ratingValue));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=com.zensarel.fmradio"));
                                        // Restricting the intent to the Play Store package makes
                                        // startActivity throw when that app is missing, which
                                        // sends the flow to the browser branch.
                                        goToMarket.setPackage("com.android.vending");
                                        startActivity(goToMarket);
                                        Toast.makeText(getApplicationContext(), R.string.rate_now_toast_message, Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        try {
                                            AnalyticsLogger.getInstance().logRatingOnBrowser(String.valueOf(ratingValue));
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=com.zensarel.fmradio"));
                                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(browserIntent);
                                        Toast.makeText(getApplicationContext(), R.string.rate_now_toast_message, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Thank you for taking the time to provide a rating", Toast.LENGTH_LONG).show();
                                }

                                if (ratingValue > 0) {
                                    AppApplication.getInstance().playbackStopped = true;
                                }

                                // Reached after either the store branch or the thank-you toast, so
                                // high and low ratings both mark the rating as done.
                                AppPreferences.saveRatingState(getApplicationContext(), 1);
                            }
                        }, 400L);
                    } catch (Exception e) {
                    }
                }
            });

            feedBackDialog.setCanceledOnTouchOutside(false);
            feedBackDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the current intent carries an alarm key or a station id; unlike isLaunchIntent, it
     * does not look at ACTION_VIEW.
     */
    private boolean hasPendingLaunchExtras() {
        if (getIntent() != null) {
            try {
                return getIntent().hasExtra("alarm_key_default_rfm") || getIntent().hasExtra("id");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // Three outcomes. With launch extras, MainActivity is started and this activity finishes,
        // so a screen opened from an alarm or a shortcut returns to the main screen. With the
        // equalizer hidden, back works as usual. With it shown, back only hides the frame, and the
        // fragment stays attached.
        try {
            if (hasPendingLaunchExtras()) {
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                Log.e("miniplayer", "miniplayerisplaying");
                startActivity(mainIntent);
                androidx.core.app.ActivityCompat.finishAfterTransition(this);
            } else if(equalizerFrame.getVisibility()==View.GONE)  {
                Log.e("framevisible", "equalizeframevisible");
                super.onBackPressed();

            }
            else if(equalizerFrame.getVisibility()==View.VISIBLE){
                equalizerFrame.setVisibility(View.GONE);
                Log.e("framevisibleisvisible", "equalizeframevisibleisvisible");
            }
        } catch (Exception e) {
            Log.e("fullplayererror", ""+e);
        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumeSeekBar.setProgress(volume);
                // Saving here means a later mute and unmute returns to the level set by the key.
                savedVolume = volume;
                updateVolumeIcon();
                break;

            case KeyEvent.KEYCODE_VOLUME_MUTE:
                updateVolumeIcon();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shows the default artwork until a station image arrives and installs the toolbar as the
     * action bar.
     */
    private void setupToolbar() {
        stationImage.setImageResource(R.drawable.ic_station_default);
        setSupportActionBar(toolbar);
    }

    /**
     * Reads the current or saved station from the application and shows its name, its genre when
     * present, and its artwork. Without an image URL the default image is used; otherwise Glide
     * loads the bitmap and passes it to applyArtwork. A null station leaves the views unchanged.
     */
    private void loadCurrentStation() {
        try {
            currentStation = AppApplication.getInstance().getCurrentOrSavedStation();
            if (currentStation != null) {
                stationNameView.setText(currentStation.getName());
                if (!TextUtils.isEmpty(currentStation.getGenre())) {
                    metadataView.setText(currentStation.getGenre());
                }

                if (TextUtils.isEmpty(currentStation.getImageUrl())) {
                    stationImage.setImageResource(R.drawable.ic_station_default);
                } else {
                    com.bumptech.glide.Glide.with(FullPlayerActivity.this)
                            .asBitmap()
                            .load(currentStation.getImageUrl())
                            .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    applyArtwork(resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the image at once, then extracts colors asynchronously. When both the vibrant and dark
     * vibrant swatches exist, the vibrant color tints the background and status bar; otherwise the
     * dominant color is used. With neither, the colors stay as they were.
     */
    private void applyArtwork(Bitmap bitmap) {
        stationImage.setImageBitmap(bitmap);

        Palette.PaletteAsyncListener listener = new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Palette.Swatch primarySwatch = palette.getVibrantSwatch();
                Palette.Swatch secondarySwatch = palette.getDarkVibrantSwatch();
                Palette.Swatch fallbackCheckSwatch = palette.getDominantSwatch();
                Palette.Swatch fallbackSwatch = palette.getDominantSwatch();

                if (primarySwatch != null && secondarySwatch != null) {
                    backgroundFrame.setBackgroundColor(primarySwatch.getRgb());
                    // Status bar coloring needs Lollipop or later, and it takes effect only when
                    // drawing system bar backgrounds is enabled.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(primarySwatch.getRgb());
                    }
                } else if (fallbackSwatch != null && fallbackCheckSwatch != null) {
                    backgroundFrame.setBackgroundColor(fallbackSwatch.getRgb());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(fallbackSwatch.getRgb());
                    }
                }
            }
        };
        try {
            Palette.from(bitmap).generate(listener);
        } catch (Exception ex) {
            //ignore
        }
    }

    /**
     * Must run before any volume click or key. It fetches audioManager and sizes the seek bar to
     * the music stream's maximum, so progress maps one to one to the volume index.
     */
    private void setupVolumeControls() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeButton.setOnClickListener(this);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(max);
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        savedVolume = vol;

        volumeSeekBar.getProgressDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
        volumeSeekBar.setProgress(vol);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // A drag that ends at 0 keeps the level saved when the drag began. Start at 8 and drag
            // to 0, and savedVolume stays 8 for the mute button to restore.
            public void onStopTrackingTouch(SeekBar bar) {
                if (bar.getProgress() != 0) {
                    savedVolume = bar.getProgress();
                }
            }

            public void onStartTrackingTouch(SeekBar bar) {
                savedVolume = bar.getProgress();
            }

            // Fires for user drags and for setProgress calls, so every progress change is written
            // to the stream; errors are ignored.
            public void onProgressChanged(SeekBar bar, int volume, boolean fromUser) {
                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    updateVolumeIcon();
                } catch (Exception ex) {
                }
            }
        });
        // Sets the first icon from the volume read above.
        updateVolumeIcon();
    }


}
