/*
 * Shows a themed splash screen, resets shared app state, starts a startup task, then handles ad
 * consent and ad loading before moving to the main screen. onCreate hands off to loadAdsAndOpen,
 * whose paths reach loadSplashAd either directly or through the consent ready and error callbacks.
 * loadSplashAd begins an interstitial load and starts a four-second countdown. When the countdown
 * ends, an app-open ad is shown and MainActivity opens after that ad closes.
 */
package com.zensarel.fmradio.ui.activities;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import app.radio.core.EeaConsentManager;
import remote.StartupTask;

public class SplashActivity extends AppCompatActivity {

    private TextView appNameView;
    private boolean initialized = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the splash layout inflates with it.
        if (androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode() == androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.darkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }

        AppApplication.getInstance().resetState();

        setContentView(R.layout.activity_splash);
        appNameView = findViewById(R.id.id_splash_app_name_text_view);

        // A missing or unreadable font file only leaves the default typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/CenturyGothic.ttf");
            appNameView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new StartupTask().execute();


        loadAdsAndOpen();
    }

    /**
     * If consent is already taken, consent is requested again without a network check. Otherwise
     * it is requested only when a network is available, and offline the ad load starts at once. An
     * exception here still calls loadSplashAd, so the splash moves on.
     */
    private void loadAdsAndOpen() {
        try {
            if (EeaConsentManager.getInstance().isConsentTaken(getApplicationContext())) {
                EeaConsentManager.getInstance().requestConsent(SplashActivity.this, new EeaConsentManager.ConsentCallback() {
                    @Override
                    public void onRequestStart() {
                    }

                    @Override
                    public void onConsentReady() {
                            loadSplashAd();
                    }

                    @Override
                    public void onConsentError(String error) {
                        EeaConsentManager.getInstance().isConsentTaken(getApplicationContext());
                        loadSplashAd();
                    }
                });
            } else {
                if (util.NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    EeaConsentManager.getInstance().requestConsent(SplashActivity.this, new EeaConsentManager.ConsentCallback() {
                        @Override
                        public void onRequestStart() {
                        }

                        @Override
                        public void onConsentReady() {
                                loadSplashAd();
                        }

                        @Override
                        public void onConsentError(String error) {
                            try {
                                if (!EeaConsentManager.getInstance().isConsentTaken(getApplicationContext())) {
                                    loadSplashAd();
                                } else {
                                    loadSplashAd();
                                }
                            } catch (Exception e) {
                                loadSplashAd();

                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    loadSplashAd();
                }
            }
        } catch (Exception e) {
            loadSplashAd();
            e.printStackTrace();
        }
    }


    /**
     * The timer runs seconds * 1000 ms with 1000 ms ticks, so 4 gives 4000 ms. Ticks do nothing
     * and only onFinish acts. If the application object is not an AppApplication, the main screen
     * opens with no ad.
     */
    private void startCountdown(long seconds) {
        new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {

                Application app = getApplication();
                if (app instanceof AppApplication) {
                    ((AppApplication) app).showAppOpenAd(SplashActivity.this, new AppApplication.AdCloseCallback() {
                        @Override
                        public void onAdClosed() {
                            openMainActivity();
                        }
                    });
                } else {
                    openMainActivity();
                }
            }
        }.start();
    }


    /**
     * finish removes the splash, so back from the main screen does not return here. A failure to
     * start is swallowed and leaves the splash open.
     */
    private void openMainActivity() {
        try {
            Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mainActivityIntent);
            finish();
        } catch (Exception e) {

        }
    }

    /**
     * The countdown is started right after the interstitial load call returns, not when that load
     * completes.
     */
    public void loadSplashAd() {
        AppApplication.getInstance().loadInterstitialAd(this,
                "YOUR_ADMOB_INTERSTITIAL_ID",
                "YOUR_META_AD_ID");
        startCountdown(4L);
    }

}
