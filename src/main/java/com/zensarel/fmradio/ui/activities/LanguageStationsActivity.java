/*
 * Shows the stations of one language. It takes a LanguageItem from the launching intent, inflates
 * a layout that holds the station fragment, and loads an adaptive banner into the ad container.
 * getLanguage and setupToolbar are public, so other code can read the chosen language and get a
 * toolbar titled with its name and given an up arrow. The home item finishes the activity.
 */
package com.zensarel.fmradio.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zensarel.fmradio.R;
import com.zensarel.fmradio.ui.fragments.LanguageStationsFragment;

import base.BaseActivity2;
import model.LanguageItem;

public class LanguageStationsActivity extends BaseActivity2 {

    private LanguageItem language;

    private LanguageStationsFragment stationsFragment;

    private FrameLayout adContainer;

    private AdView adView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int themeId = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES ? R.style.darkTheme : R.style.AppTheme;
        setTheme(themeId);

        // If the extra is missing or of another type, language stays null and setupToolbar
        // shows the default title.
        if (getIntent() != null && getIntent().hasExtra("station_model") &&
                getIntent().getSerializableExtra("station_model") instanceof LanguageItem) {
            language = (LanguageItem) getIntent().getSerializableExtra("station_model");
        }

        setContentView(R.layout.activity_language_stations);

        // The fragment is looked up by id, which works only after setContentView has inflated the
        // layout.
        stationsFragment = (LanguageStationsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_stations);
        loadBannerAd();
    }

    /**
     * Turns the width in pixels into dp (for example 720 px at density 2.0 gives 360) and asks for
     * an anchored adaptive banner of that width in the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Adds a new banner to ad_view_container and sets its unit ID and size before loadAd, the
     * order the ads library requires. Any exception is swallowed, so the screen simply shows no
     * banner.
     */
    private void loadBannerAd() {
        try{
            adContainer = findViewById(R.id.ad_view_container);

            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {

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

        }catch (Exception e){

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home item closes the screen and is still handed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public LanguageItem getLanguage() {
        return language;
    }

    /**
     * Falls back to the default title when the language is missing or has an empty name. The
     * toolbar becomes the action bar only after its title is set, and that step makes
     * getSupportActionBar available for the up arrow.
     */
    public void setupToolbar(final Toolbar toolbar) {
        if (language != null && !TextUtils.isEmpty(language.getName())) {
            toolbar.setTitle(language.getName());
        } else {
            toolbar.setTitle(R.string.station_toolbar_default_title);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
