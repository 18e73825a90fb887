/*
 * Hosts the station search screen in an activity that inherits the media browser connection from
 * BaseActivity2.
 */
package com.zensarel.fmradio.ui.activities;

import android.os.Bundle;

import com.zensarel.fmradio.R;

import base.BaseActivity2;

/** Hosts SearchFragment, with the mini player below it. */
public class SearchStationActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen from the default night mode and has to be set before super.onCreate
        // and setContentView, or the inflated views would not use it.
        setTheme(androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode() == androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES ? R.style.darkTheme : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_station);
    }
}
