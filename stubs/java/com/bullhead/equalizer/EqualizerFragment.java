package com.bullhead.equalizer;

/*
 * Small working replacement for the bullhead AndroidEqualizer library (not served here): a
 * fragment with one slider per band of android.media.audiofx.Equalizer on the given audio session;
 * moving a slider sets that band's level.
 */

import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows, for the audio session given to Builder, a frequency label and a slider per band. A slider
 * runs from 0 to max-min and is offset by min: with -1500..1500, position 1500 sets level 0. If
 * the Equalizer cannot be made, a single error text shows instead.
 */
public class EqualizerFragment extends Fragment {
    private int accentColor;
    private int audioSessionId;
    private Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout bands = new LinearLayout(inflater.getContext());
        bands.setOrientation(LinearLayout.VERTICAL);
        try {
            equalizer = new Equalizer(0, audioSessionId);
            equalizer.setEnabled(true);
        } catch (RuntimeException e) {
            TextView error = new TextView(inflater.getContext());
            error.setText("Equalizer unavailable");
            bands.addView(error);
            return bands;
        }
        final short min = equalizer.getBandLevelRange()[0];
        short max = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(inflater.getContext());
            label.setText((equalizer.getCenterFreq(band) / 1000) + " Hz");
            SeekBar slider = new SeekBar(inflater.getContext());
            slider.setMax(max - min);
            slider.setProgress(equalizer.getBandLevel(band) - min);
            slider.setProgressTintList(ColorStateList.valueOf(accentColor));
            final short which = band;
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(which, (short) (progress + min));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(label);
            bands.addView(slider);
        }
        return bands;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (equalizer != null) equalizer.release();
    }

    public static class Builder {
        private int accentColor;
        private int audioSessionId;

        public Builder setAccentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public Builder setAudioSessionId(int audioSessionId) {
            this.audioSessionId = audioSessionId;
            return this;
        }

        public EqualizerFragment build() {
            EqualizerFragment fragment = new EqualizerFragment();
            fragment.accentColor = accentColor;
            fragment.audioSessionId = audioSessionId;
            return fragment;
        }
    }
}
