/*
 * Runs the main screen: a four-page pager kept in step with a bottom navigation bar, a mini player
 * bar that mirrors media playback state, an adaptive banner ad and an in-app update prompt. Page
 * swipes go to onPageSelected, which checks the matching bottom item and calls
 * onNavigationItemSelected. Taps on bottom items move the pager. Playback state arrives through
 * the media callback registered in onResume and drives the play/stop icon, the progress spinner
 * and a rotating station image; the playing flag records whether that rotation is running. Update
 * checks start five seconds after creation and again five seconds after each resume, and a
 * downloaded update is offered through a snackbar whose action completes the install.
 */
package com.zensarel.fmradio.ui.activities;

import app.browse.BrowseCategoryFragment;
import app.browse.FavoritesFragment;
import app.browse.RecommendedFragment;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.fragments.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

import model.Station;

/**
 * The activity is its own pager, bottom-bar and media listener, so the listeners set in initViews
 * and onResume all call back into this class.
 */
public class MainActivity extends base.BaseActivity2 implements ViewPager.OnPageChangeListener, BottomNavigationView.OnNavigationItemSelectedListener, media.MediaCallback {

    /**
     * Request code passed to both startUpdateFlowForResult calls in checkForAppUpdate.
     */
    private static int updateRequestCode = 1991;
    public Toolbar toolbar;
    public static AdView facebookAdView;
    private MenuItem recentMenuItem;
    /**
     * Bottom item checked by the last onPageSelected call. It is unchecked before the next one is
     * checked, and while it is null the first menu item is treated as the previous one.
     */
    private MenuItem currentMenuItem;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private BottomNavigationView bottomNavigationView;
    /**
     * True while the station image rotation is running. updatePlayerState and
     * onPlaybackStateChanged read it so the animation is started once and cleared once.
     */
    private boolean playing;
    private ImageView stationPlayImageView;
    private ImageView playPauseImageView;
    private Station currentStation;
    /**
     * Created by checkForAppUpdate or resumeUpdateCheck, whichever runs first with it still null;
     * later checks reuse it.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Shows the restart snackbar once an update has downloaded and removes itself after install;
     * onDestroy also removes it.
     */
    private InstallStateUpdatedListener installStateListener;
    /**
     * Non-null while an exit dialog is up, which stops repeated back presses from adding a second
     * dialog.
     */
    private dialogs.ExitDialog exitDialog;
    private com.google.android.gms.ads.AdView adView;
    private FrameLayout adViewContainer;
    private ProgressBar progressBar;

    /**
     * The theme is chosen from the default night mode before setContentView, because a theme set
     * after inflation does not reach views already built. The update check is posted five seconds
     * after the views and banner are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode() == androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.darkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_main);

        initViews();
        loadBannerAd();


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForAppUpdate();
            }
        }, 5000);


    }

    /**
     * Prompts at most once per available version code, because that code is saved before any flow
     * starts. For example, saved 10 and available 12 saves 12 and may start a flow; the next check
     * sees 12 < 12 as false and does nothing. A flexible update is preferred, and an immediate one
     * is used only when flexible is not allowed.
     */
    private void checkForAppUpdate() {

        appUpdateManager = AppUpdateManagerFactory.create(this);


        installStateListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {

                // A downloaded flexible update still needs completeUpdate to install, which the
                // snackbar action calls.
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateSnackbar();
                } else if (state.installStatus() == InstallStatus.INSTALLED) {
                    // After install the listener has nothing left to report, so it removes itself.
                    appUpdateManager.unregisterListener(this);
                }
            }
        };

        appUpdateManager.registerListener(installStateListener);


        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {

                int previousVersionCode = prefs.AppPreferences.getSavedUpdateVersionCode(getApplicationContext());


                if (previousVersionCode < appUpdateInfo.availableVersionCode()) {
                    // Saved before availability is checked, so the version code counts as seen
                    // even when no flow is started.
                    prefs.AppPreferences.saveUpdateVersionCode(getApplicationContext(), appUpdateInfo.availableVersionCode());


                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                            try {
                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, MainActivity.this, updateRequestCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            try {
                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, updateRequestCode);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * The dialog is added with commitAllowingStateLoss because this runs from a delayed post and
     * may land after the activity state has been saved. Choosing exit finishes this activity and
     * the ones below it in the task. Choosing to stay clears the field so the next back press
     * builds a fresh dialog.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new dialogs.ExitDialog();
            exitDialog.setListener(new dialogs.ExitDialog.ExitDialogListener() {
                @Override
                public void onDialogResult(DialogFragment dialog, boolean exit) {
                    dialog.dismissAllowingStateLoss();
                    if (exit) {
                        try {
                            androidx.core.app.ActivityCompat.finishAffinity(MainActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        exitDialog = null;
                    }
                }
            });
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(exitDialog, "ExitDialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The adapter must exist before setupViewPager uses it. The image and progress views must be
     * found before updatePlayerState and the play/pause listener touch them.
     */
    private void initViews() {
        toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        bottomNavigationView = findViewById(R.id.id_bottom_navigation_view);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        setupViewPager();
        stationPlayImageView = findViewById(R.id.id_station_play_iv);
        playPauseImageView = findViewById(R.id.id_station_play_pause_iv);
        progressBar = findViewById(R.id.id_player_progress);

        // Restores the station art and rotation when a session is already playing as the screen
        // opens.
        updatePlayerState();


        try {
            findViewById(R.id.id_player_screen_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), FullPlayerActivity.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {

        }

        playPauseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network a toast is shown. With a network but no media connection the tap
                // does nothing.
                if (util.NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    if (isMediaConnected()) {
                        if (isMediaPlaying()) {
                            MediaControllerCompat.getMediaController(MainActivity.this).getTransportControls().pause();
                        } else {
                            try {
                                if (progressBar != null) {
                                    // The spinner is shown before play so it covers the gap until
                                    // onPlaybackStateChanged hides it on a playing, paused,
                                    // stopped or error state.
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ignored) {
                            }
                            MediaControllerCompat.getMediaController(MainActivity.this).getTransportControls().play();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private boolean isPlaying() {
        return playing;
    }

    /**
     * The banner is sized to the current screen width by getAdSize and added to its container
     * before the request is loaded. Any failure during setup is swallowed, so the screen still
     * opens without an ad.
     */
    private void loadBannerAd() {
        try {
            adViewContainer = findViewById(R.id.ad_view_container);
            adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdUnitId("YOUR_ADMOB_BANNER_ID");
            adViewContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdClosed() {

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Returns early when there is no current or saved station, leaving the default image. The
     * rotation turns the image a full 360 degrees about its centre every 5000 ms at constant speed
     * and repeats until cleared. The playing flag gates both branches, so a repeated call while
     * playing does not restart the animation and a call while stopped does not clear it again.
     */
    private void updatePlayerState() {
        try {
            currentStation = AppApplication.getInstance().getCurrentOrSavedStation();
            if (currentStation == null) {
                return;
            }
            if (!TextUtils.isEmpty(currentStation.getImageUrl())) {
                image.ImageLoader.getInstance().load(currentStation.getImageUrl(), R.drawable.ic_play_default,
                        stationPlayImageView);
            }

            if (isMediaPlaying() && !isPlaying()) {
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(5 * 1000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                stationPlayImageView.startAnimation(rotateAnimation);
                setPlaying(true);
            } else if (!isMediaPlaying() && playing) {
                setPlaying(false);
                playPauseImageView.setImageResource(R.drawable.ic_play_white_36dp);
                stationPlayImageView.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LENGTH_INDEFINITE has no timeout, so the bar stays until the user acts. Its action asks the
     * update manager to install the downloaded update.
     */
    private void showUpdateSnackbar() {
        Snackbar snackbar =
                Snackbar.make(findViewById(R.id.id_bottom_navigation_view),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white_color));
        snackbar.show();
    }


    /**
     * The media callback is registered on every resume so playback changes reach this screen. The
     * delayed resumeUpdateCheck offers an update that finished downloading while the app was in
     * the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            registerMediaCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resumeUpdateCheck();
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // The install listener goes with the screen, so it no longer holds it.
        if (appUpdateManager != null && installStateListener != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        super.onDestroy();
    }

    /**
     * Creates the manager if the onCreate check has not run yet. It only looks for an update that
     * has already downloaded, in order to show the snackbar, and never starts a new flow.
     */
    private void resumeUpdateCheck() {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.registerListener(installStateListener);
        }
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateSnackbar();
                }

            }
        });
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
    }

    private void setupViewPager() {
        try {
            // Tabs are added only when the adapter is empty. Their order must match the page
            // indexes used in onNavigationItemSelected and onPageSelected.
            if (pagerAdapter.getCount() == 0) {
                pagerAdapter.addFragment(new BrowseCategoryFragment(), R.string.tab_browse_categories);
                pagerAdapter.addFragment(new FavoritesFragment(), R.string.tab_favorites);
                pagerAdapter.addFragment(new RecommendedFragment(), R.string.tab_recommended);
                pagerAdapter.addFragment(new SettingsFragment(), R.string.settings);

            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            viewPager.setAdapter(pagerAdapter);
            // A limit of 4 is at least the page count minus one, so all four pages stay in memory
            // while switching. The pager then starts on the first page.
            viewPager.setOffscreenPageLimit(4);
            viewPager.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Maps a pager position to its bottom item. Pages 0 and 1 check items 0 and 1, while pages 2
     * and 3 check items 3 and 4, so the menu needs at least five items. The previous item is
     * unchecked first because onNavigationItemSelected returns false, and the bar does not move
     * the check by itself.
     */
    @Override
    public void onPageSelected(int position) {
        recentMenuItem = bottomNavigationView.getMenu().getItem(2);
        MenuItem previousMenuItem = currentMenuItem == null ? bottomNavigationView.getMenu().getItem(0) : currentMenuItem;
        previousMenuItem.setChecked(false);
        switch (position) {
            case 0: {
                bottomNavigationView.setSelectedItemId(R.id.menu_countries);
                bottomNavigationView.getMenu().getItem(0).setChecked(true);
                onNavigationItemSelected(bottomNavigationView.getMenu().getItem(0));
                currentMenuItem = bottomNavigationView.getMenu().getItem(0);
                break;
            }
            case 1: {
                bottomNavigationView.setSelectedItemId(R.id.menu_favorites);
                bottomNavigationView.getMenu().getItem(1).setChecked(true);
                onNavigationItemSelected(bottomNavigationView.getMenu().getItem(1));
                currentMenuItem = bottomNavigationView.getMenu().getItem(1);
                break;
            }
            case 2: {
                bottomNavigationView.setSelectedItemId(R.id.menu_recent);
                bottomNavigationView.getMenu().getItem(3).setChecked(true);
                onNavigationItemSelected(bottomNavigationView.getMenu().getItem(3));
                currentMenuItem = bottomNavigationView.getMenu().getItem(3);
                break;
            }
            case 3: {
                bottomNavigationView.setSelectedItemId(R.id.menu_settings);
                bottomNavigationView.getMenu().getItem(4).setChecked(true);
                onNavigationItemSelected(bottomNavigationView.getMenu().getItem(4));
                currentMenuItem = bottomNavigationView.getMenu().getItem(4);
                break;
            }
        }
    }


    /**
     * Hides the keyboard when a touch is released outside the focused text field. This applies
     * only if an EditText held focus before dispatch; the bounds test uses whatever holds focus
     * after it. The raw screen point is moved into the view's parent coordinates by adding its
     * left and top and subtracting its screen position. For example, left 40, screen x 100 and raw
     * x 90 give x 30, which is left of 40 and so outside.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            View view = getCurrentFocus();
            boolean ret = super.dispatchTouchEvent(event);

            if (view instanceof EditText) {
                View focused = getCurrentFocus();
                int screenLocation[] = new int[2];
                focused.getLocationOnScreen(screenLocation);
                float x = event.getRawX() + focused.getLeft() - screenLocation[0];
                float y = event.getRawY() + focused.getTop() - screenLocation[1];

                if (event.getAction() == MotionEvent.ACTION_UP && (x < focused.getLeft() || x >= focused.getRight() || y < focused.getTop() || y > focused.getBottom())) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null)
                        inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception above, in which case the event is reported as not
        // handled.
        return false;
    }


    /**
     * Returns false on every path, so the bottom view does not mark the item itself;
     * onPageSelected checks items by hand.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_countries:
                viewPager.setCurrentItem(0);
                break;
            case R.id.menu_favorites:
                viewPager.setCurrentItem(1);
                break;
            case R.id.menu_recent:
                viewPager.setCurrentItem(2);
                break;
            case R.id.menu_settings:
                viewPager.setCurrentItem(3);
                break;

            // Unknown ids leave the pager where it is.
            default:
                return false;
        }

        return false;
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {

    }

    /**
     * Playing swaps in the stop icon and starts the rotation through updatePlayerState. Paused,
     * stopped and error restore the play icon and stop the rotation. Buffering and connecting hide
     * the button and show the spinner. A null state and any other state change nothing.
     */
    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {

        if (state == null) {
            return;
        }

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING: {
                try {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }


                playPauseImageView.setVisibility(View.VISIBLE);
                playPauseImageView.setImageResource(R.drawable.ic_stop_white_36dp);
                playPauseImageView.setSelected(true);
                // updatePlayerState starts the rotation only if it is not already running, so
                // repeated playing updates do not restart it.
                updatePlayerState();
                break;
            }
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_ERROR: {

                try {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }

                playPauseImageView.setVisibility(View.VISIBLE);
                playPauseImageView.setImageResource(R.drawable.ic_play_white_36dp);
                playPauseImageView.setSelected(false);

                // Checked so the rotation is cleared only when it was started.
                if (isPlaying()) {
                    setPlaying(false);
                    stationPlayImageView.clearAnimation();
                }

                break;
            }
            case PlaybackStateCompat.STATE_BUFFERING: {
                try {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }
                playPauseImageView.setVisibility(View.GONE);
                break;
            }
            case PlaybackStateCompat.STATE_CONNECTING: {
                playPauseImageView.setVisibility(View.GONE);
                try {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }

                break;
            }
        }


    }

    /**
     * super is not called, so back never leaves the screen directly. After a 500 ms delay the exit
     * dialog decides, and showExitDialog ignores presses while a dialog is already up.
     */
    @Override
    public void onBackPressed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showExitDialog();
            }
        }, 500);
    }

    /**
     * Fragments and titles are parallel lists; addFragment appends to both so an index always matches across
     * them.
     */
    private class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below getCount; both lists grow together in addFragment.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * The title resource is resolved to a string when the page is added, so getPageTitle just
         * reads it back.
         */
        public void addFragment(Fragment fragment, int title) {
            fragments.add(fragment);
            titles.add(getString(title));
        }

    }

}
