/*
 * Builds the settings screen from the preferences XML resource and wires up four preferences by
 * key. A theme list applies and logs the chosen theme, a rate entry opens a star-rating dialog,
 * and two entries open a mail app with a preset subject. In the rating dialog, each star change
 * posts a task that runs 400 ms later. That task dismisses the dialog, logs the rating and, for
 * ratings of 3 or more, opens the app's store listing, falling back to a browser view when the
 * store app can't be started. It then flags playback as stopped for positive ratings and saves the
 * rating state as 1.
 */
package com.zensarel.fmradio.ui.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.radio.core.AnalyticsLogger;
import app.radio.core.ThemeUtil;
import prefs.AppPreferences;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.ratingbar.RatingBarView;
import com.zensarel.fmradio.ui.ratingbar.RotationRatingBar;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Last value picked in the rating dialog; it is written and read only inside the delayed task
     * posted on a rating change.
     */
    private  float rating;
    public void showRatingDialog(){
        try {
            // Inflated with no parent because the view is handed to the dialog through setView
            // below.
            View view =  getLayoutInflater().inflate(R.layout.layout_rating_dialog, null, false);
            RotationRatingBar rateNowRatingBar = view.findViewById(R.id.id_rate_now_rating_bar);
            Button ratingSubmit = view.findViewById(R.id.id_rating_submit);
            EditText feedbackEdt = view.findViewById(R.id.id_feedback_edt);
            // The dialog is created before the listeners are attached so the delayed rating task
            // can capture it and dismiss it.
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
            rateNowRatingBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            rateNowRatingBar.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {
                @Override
                public void onRatingChange(final RatingBarView ratingBar, float ratingValue, boolean fromUser) {
                 // new Handler() binds to the looper of the thread reporting the change, and the
                 // 400 ms delay leaves the chosen stars visible briefly before the dialog closes.
                 // Nothing removes earlier posts, so if the rating changes twice within 400 ms
                 // (say 2 then 4), both tasks run in turn.
                 try {   new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         // ratingValue was captured when the change happened, so each delayed task
                         // works with its own value rather than a later one.
                         rating = ratingValue;
                         try {
                             // Dismissal sits in its own try so a failure here doesn't stop the
                             // logging and redirect that follow.
                             dialog.dismiss();
                         }
                         catch (Exception e){}
                         try {
                             AnalyticsLogger.getInstance().logRating(String.valueOf(rating));
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                         // Threshold example: a rating of 3.0 or 4.5 goes to the store, while 2.5
                         // only gets the thank-you toast below.
                         if (rating >=3.0){
                             try {
                                 AnalyticsLogger.getInstance().logRatingGooglePlay(String.valueOf(rating));
                             } catch (Exception e) {
                                 e.printStackTrace();
                            }
                             try {
                                 Uri uri = Uri.parse("market://details?id=com.zensarel.fmradio");
                                 Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                                 // Pinning the package means the intent only resolves to the store
                                 // app; if that app is missing, startActivity throws and the catch
                                 // below opens the web listing instead.
                                 goToMarket.setPackage("com.android.vending");
                                 startActivity(goToMarket);
                                 // The toast only appears once the store activity has started,
                                 // because a throw above skips it.
                                 Toast.makeText(getContext(), R.string.rate_now_toast_message, Toast.LENGTH_LONG).show();
                             }
                             catch (Exception e){
                                 // Fall back to the browser when the Play Store app cannot be opened
                                 try {
                                     AnalyticsLogger.getInstance().logRatingOnBrowser(String.valueOf(rating));
                                 } catch (Exception exception) {
                                     exception.printStackTrace();
                                 }
                                 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zensarel.fmradio"));
                                 // The fallback intent asks for its own task. With no browser, or
                                 // once detached, it fails quietly.
                                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                 try {
                                     startActivity(intent);
                                     Toast.makeText(getContext(), R.string.rate_now_toast_message, Toast.LENGTH_LONG).show();
                                 } catch (Exception exception) {
                                     exception.printStackTrace();
                                 }
                             }
                         }
                         else {
                             Toast.makeText(getContext(), "Thank you for taking the time to provide a rating", Toast.LENGTH_LONG).show();
                         }
                         // A zero rating leaves the playbackStopped flag untouched; any positive
                         // value sets it.
                         if (rating > 0) {
                             AppApplication.getInstance().playbackStopped = true;
                         }
                         // Saved with the value 1 whatever the rating, once the branches above
                         // have finished.
                         AppPreferences.saveRatingState(AppApplication.getInstance(), 1);
                     }
                 }, 400);}
                 catch (Exception e){}
                }
            });
            // Taps outside don't close the dialog, so it normally closes through the rating path.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            // Failures while building or showing the dialog are only printed, so the preference
            // click still counts as handled.
            e.printStackTrace();
        }
    }


    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // Loads the preference hierarchy first, because findPreference returns null for any key
        // not in it; each block below guards against that.
        setPreferencesFromResource(R.xml.preferences, rootKey);
        ListPreference themePreference = findPreference("themePref");
        if (themePreference != null) {
            themePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The list preference hands its new entry value over as a String.
                    String value = (String) newValue;
                    ThemeUtil.applyTheme(value);
                    try {
                        AnalyticsLogger.getInstance().logTheme(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true lets the preference store the new value; returning false
                    // would reject the change.
                    return true;
                }
            });
        }
        // Clicking this entry only opens the rating dialog; all further work happens in that
        // dialog's rating listener.
        Preference ratePreference = findPreference("ratePref");
        if (ratePreference != null) {
            ratePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showRatingDialog();
                    return true;
                }
            });
        }

        Preference addPreference = findPreference("addPref");
        if (addPreference != null) {
            addPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try{
                        // A mailto VIEW intent with a subject extra; if no app can handle it,
                        // startActivity throws and the toast below is shown instead.
                        Intent emailIntent = new Intent(Intent.ACTION_VIEW
                                ,Uri.parse("mailto:" + "contact@mailbox.example"));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Add Stations");
                        SettingsFragment.this.startActivity(emailIntent);
                    }
                    catch(Exception e){
                        Toast.makeText(getActivity(), "Sorry...You don't have any mail app", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    return true;
                }
            });
        }


        // Same flow as the add-stations entry above, differing only in the subject line.
        Preference requestPreference = findPreference("requestPref");
        if (requestPreference != null) {
            requestPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try{
                        Intent emailIntent = new Intent(Intent.ACTION_VIEW
                                ,Uri.parse("mailto:" + "contact@mailbox.example"));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                        SettingsFragment.this.startActivity(emailIntent);
                    }
                    catch(Exception e){
                        Toast.makeText(getActivity(), "Sorry...You don't have any mail app", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }


    }
}
