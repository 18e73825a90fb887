/*
 * Shows a compact player bar with the station name, one line of song or status text, station
 * artwork, a play/stop button, a favorite button and a progress spinner. On each resume it
 * registers itself with the host activity, cast to BaseActivity2, as a media callback and with
 * AppApplication as station listener, so playback, metadata and favorite changes can reach it.
 * Playback-state changes set button icons and switch between the text line and the spinner, while
 * metadata changes refresh station details from AppApplication and choose the text line. Taps
 * toggle favorites through AppApplication, send play or pause through the MediaControllerCompat
 * transport controls, or open FullPlayerActivity. The view fields are bound in onCreateView, and
 * every later method assumes they are set.
 */
package com.zensarel.fmradio.ui.fragments;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.activities.FullPlayerActivity;

import database.FavoriteStore;

import media.MediaCallback;

import prefs.AppPreferences;
import image.ImageLoader;
import util.NetworkUtils;

import listeners.FavoriteStateListener;

import model.Station;

import player.MusicPlayer;

import base.BaseActivity2;

/**
 * Implements three interfaces so one instance can take media callbacks from the host activity,
 * favorite updates, and clicks on its own buttons.
 */
public class MiniPlayerFragment extends Fragment implements MediaCallback, View.OnClickListener, FavoriteStateListener {
    /**
     * Station last read from AppApplication by showCurrentStation or refreshStationInfo; while it
     * is null, taps on the bar or the name do not open the full player.
     */
    private Station station;

    /**
     * Secondary text line: genre, artist or subtitle, or a status message, depending on playback
     * state and error code.
     */
    private TextView stationNameView;
    private TextView songInfoView;
    private ImageButton playStateButton;
    private ImageView stationImageView;
    private ImageButton favoriteButton;
    /**
     * Created lazily by updateFavoriteState on first use and then reused; it is opened and closed
     * around each lookup.
     */
    private FavoriteStore favoriteStore;

    /**
     * Shown in place of songInfoView while buffering or connecting, and hidden again by the
     * playing, paused, stopped and error states.
     */
    private ProgressBar progressBar;

    /**
     * Starts true and is set true again in every onResume, so the first non-NONE playback state
     * after a resume reloads the favorite flag from the store, then clears it. For example,
     * resume, PLAYING (lookup runs), PLAYING (skipped), CONNECTING (runs, because connecting
     * always forces it).
     */
    private boolean refreshPending = true;

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment.
     */
    public MiniPlayerFragment() {
    }

    /**
     * Looks the current station up in the favorites store by id and tints the favorite button to
     * match. Unlike the other favorite paths it uses a color filter, not an image swap. It does
     * nothing when there is no station or its stream URL is empty, and any exception is printed
     * and dropped.
     */
    private void updateFavoriteState() {
        try {
            final Station currentStation = AppApplication.getInstance().getCurrentOrSavedStation();
            if ((currentStation == null) || TextUtils.isEmpty(currentStation.getStreamUrl()))
                return;

            if (favoriteStore == null)
                favoriteStore = new FavoriteStore(getActivity());

            // The store stays open only for the single isFavorite query, and it is closed before
            // any UI work is scheduled.
            favoriteStore.open();
            final boolean isFavorite = favoriteStore.isFavorite(currentStation.getId());
            favoriteStore.close();

            // Checked once before posting and again inside the Runnable, because the fragment can
            // detach before the posted work runs, and getActivity would then be unusable.
            if (isAdded()) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if(isAdded()) {
                                if (isFavorite) {
                                    favoriteButton.setSelected(true);

                                    favoriteButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.favorite_selected_color));
                                } else {
                                    favoriteButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.mini_player_button_default_color));

                                    favoriteButton.setSelected(false);
                                }
                            }
                        }
                        catch (Exception e){

                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the artwork into stationImageView with the default station drawable as placeholder;
     * loader exceptions are printed, not thrown.
     */
    private void loadStationImage(String stationImageUrl) {
        try {
            ImageLoader.getInstance().load(stationImageUrl, R.drawable.ic_station_default, stationImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the bar once from onActivityCreated. It shows the genre as the secondary text, resets
     * the play button to unselected, and sets the favorite icon from isCurrentFavorite. Artwork is
     * requested only for a non-empty URL, so otherwise the image stays as the layout set it.
     */
    private void showCurrentStation() {
        try {

            station = AppApplication.getInstance().getCurrentOrSavedStation();

            if (station == null)
                return;

            stationNameView.setText(station.getName());
            songInfoView.setText(station.getGenre());

            playStateButton.setSelected(false);

            if (!TextUtils.isEmpty(station.getImageUrl())) {
                loadStationImage(station.getImageUrl());
            }

            if (AppApplication.getInstance().isCurrentFavorite()) {
                favoriteButton.setSelected(true);

                favoriteButton.setImageResource(R.drawable.ic_favorite_selected);
            } else {
                favoriteButton.setImageResource(R.drawable.ic_favorite_unselected);

                favoriteButton.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onMetadataChanged for every non-NONE state. Unlike showCurrentStation, an empty
     * genre leaves the previous text in place, and an empty image URL resets the artwork to the
     * default drawable.
     */
    private void refreshStationInfo() {
        try {

            station = AppApplication.getInstance().getCurrentOrSavedStation();
            if (station != null) {
                stationNameView.setText(station.getName());

                if (!TextUtils.isEmpty(station.getGenre()))
                    songInfoView.setText(station.getGenre());

                if (TextUtils.isEmpty(station.getImageUrl()))
                    stationImageView.setImageResource(R.drawable.ic_station_default);
                else
                    ImageLoader.getInstance().load(station.getImageUrl(), R.drawable.ic_station_default, stationImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * State and error code come from AppApplication, not from the metadata, so the text chosen
     * here depends on AppApplication being up to date when metadata arrives.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        if(isAdded()) {

            int playbackState = AppApplication.getInstance().getPlaybackState();
            int playbackError = AppApplication.getInstance().getPlaybackErrorCode();

            // With null metadata only the favorite icon is synced; the station info and text line
            // are left as they were.
            if (metadata == null) {
                try {
                    if (AppApplication.getInstance().isCurrentFavorite()) {
                        favoriteButton.setSelected(true);

                        favoriteButton.setImageResource(R.drawable.ic_favorite_selected);
                    } else {
                        favoriteButton.setImageResource(R.drawable.ic_favorite_unselected);

                        favoriteButton.setSelected(false);
                    }
                } catch (Exception e) {
                }
                return;
            }

            // STATE_NONE returns before the station info is refreshed. Any other state refreshes
            // it, and states without a case keep the genre text set by refreshStationInfo.
            if (playbackState == PlaybackStateCompat.STATE_NONE) {
                return;

            } else {
                refreshStationInfo();
            }
            switch (playbackState) {
                case PlaybackStateCompat.STATE_STOPPED:
                    try {

                        // AppApplication.placeholder is shown in place of the generic stopped
                        // string unless it is the same reference as the empty literal.
                        if(AppApplication.placeholder != ""){
                            songInfoView.setText(AppApplication.placeholder);
                        }else
                        songInfoView.setText(getString(R.string.notification_stopped));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case PlaybackStateCompat.STATE_PAUSED:

                    // MESSAGE_NOT_AVAILABLE selects the not-available text and MESSAGE_NO_NETWORK
                    // the connectivity message. Any other code shows the placeholder, or the
                    // stopped text. The same mapping repeats in the STATE_ERROR case and in the
                    // PAUSED, STOPPED and ERROR states below.
                    if (playbackError == MusicPlayer.MESSAGE_NOT_AVAILABLE)
                        songInfoView.setText(getString(R.string.notification_not_available));
                    else if (playbackError == MusicPlayer.MESSAGE_NO_NETWORK) {
                        songInfoView.setText(getString(R.string.auto_internet_connectivity_error_message));
                    }
                    else {
                        if(AppApplication.placeholder != ""){
                            songInfoView.setText(AppApplication.placeholder);
                        }else
                        songInfoView.setText(getString(R.string.notification_stopped));
                    }
                    break;

                // Artist is used when the metadata has that key; otherwise it falls back to the
                // display subtitle, which may also be absent.
                case PlaybackStateCompat.STATE_PLAYING:
                    try {

                        if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_ARTIST))
                            songInfoView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
                        else
                            songInfoView.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case PlaybackStateCompat.STATE_ERROR:
                    if (playbackError == MusicPlayer.MESSAGE_NOT_AVAILABLE)
                        songInfoView.setText(getString(R.string.notification_not_available));
                    else if (playbackError == MusicPlayer.MESSAGE_NO_NETWORK) {
                        songInfoView.setText(getString(R.string.auto_internet_connectivity_error_message));
                    }
                    else {
                        if(AppApplication.placeholder == ""){
                            songInfoView.setText(getString(R.string.notification_stopped));
                        }else
                            songInfoView.setText(AppApplication.placeholder);
                    }
                    break;

                case PlaybackStateCompat.STATE_CONNECTING:
                    songInfoView.setText(getString(R.string.notification_connecting));
                    break;


            }
        }

    }

    /**
     * Mirrors an external favorite change into the button's selected flag and icon; it is ignored
     * while the fragment is detached.
     */
    @Override
    public void onFavoriteChanged(boolean isFavorite) {
        if(isAdded()) {
            if (isFavorite) {
                favoriteButton.setSelected(true);

                favoriteButton.setImageResource(R.drawable.ic_favorite_selected);
            } else {
                favoriteButton.setImageResource(R.drawable.ic_favorite_unselected);

                favoriteButton.setSelected(false);
            }
        }
    }

    /**
     * Updates the play/stop button, the spinner and the status text from the session state. A null
     * state or STATE_NONE changes nothing.
     */
    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        if(isAdded()) {
            if (state == null)
                return;

            if (state.getState() == PlaybackStateCompat.STATE_NONE)
                return;

            if ((state.getState() == PlaybackStateCompat.STATE_CONNECTING) || refreshPending) {
                updateFavoriteState();
                refreshPending = false;
            }


            // The error code here is read from the delivered state, whereas onMetadataChanged
            // reads it from AppApplication.
            int playbackError = state.getErrorCode();

            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING: {
                    songInfoView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    playStateButton.setImageResource(R.drawable.ic_stop_white_circle);
                    playStateButton.setSelected(true);

                    // Runs on every PLAYING update, not only the first one.
                    AppApplication.getInstance().onInitialized();
                    break;
                }


                case PlaybackStateCompat.STATE_PAUSED: {
                    songInfoView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    playStateButton.setImageResource(R.drawable.ic_play_white_circle);
                    playStateButton.setSelected(false);

                    if (playbackError == MusicPlayer.MESSAGE_NOT_AVAILABLE)
                        songInfoView.setText(getString(R.string.notification_not_available));
                    else if (playbackError == MusicPlayer.MESSAGE_NO_NETWORK) {
                        songInfoView.setText(getString(R.string.auto_internet_connectivity_error_message));
                    }
                    else {
                        if(AppApplication.placeholder == ""){
                            songInfoView.setText(getString(R.string.notification_stopped));
                        }else
                            songInfoView.setText(AppApplication.placeholder);
                    }

                    break;
                }

                // Buffering and connecting both hide the text line behind the spinner and show the
                // stop icon as selected, so a tap while loading pauses instead of starting again.
                case PlaybackStateCompat.STATE_BUFFERING: {
                    songInfoView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    playStateButton.setImageResource(R.drawable.ic_stop_white_circle);
                    playStateButton.setSelected(true);

                    break;
                }

                case PlaybackStateCompat.STATE_CONNECTING: {
                    // Connecting clears the artwork to the default; the next non-NONE metadata
                    // update reloads it through refreshStationInfo.
                    stationImageView.setImageResource(R.drawable.ic_station_default);

                    songInfoView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    playStateButton.setImageResource(R.drawable.ic_stop_white_circle);
                    playStateButton.setSelected(true);

                    break;
                }

                case PlaybackStateCompat.STATE_STOPPED: {

                    try {
                        songInfoView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        playStateButton.setImageResource(R.drawable.ic_play_white_circle);
                        playStateButton.setSelected(false);

                        if (playbackError == MusicPlayer.MESSAGE_NOT_AVAILABLE)
                            songInfoView.setText(getString(R.string.notification_not_available));
                        else if (playbackError == MusicPlayer.MESSAGE_NO_NETWORK) {
                            songInfoView.setText(getString(R.string.auto_internet_connectivity_error_message));
                        }
                        else {
                            if(AppApplication.placeholder == ""){
                                songInfoView.setText(getString(R.string.notification_stopped));
                            }else
                                songInfoView.setText(AppApplication.placeholder);
                        }

                        // After the stopped text is set, ActivityCompat.finishAffinity finishes
                        // the host activity and the activities below it in the same task. Any
                        // exception here is printed and the switch ends.
                        androidx.core.app.ActivityCompat.finishAffinity(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case PlaybackStateCompat.STATE_ERROR: {
                    songInfoView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    playStateButton.setImageResource(R.drawable.ic_play_white_circle);
                    playStateButton.setSelected(false);

                    if (playbackError == MusicPlayer.MESSAGE_NOT_AVAILABLE)
                        songInfoView.setText(getString(R.string.notification_not_available));
                    else if (playbackError == MusicPlayer.MESSAGE_NO_NETWORK) {
                        songInfoView.setText(getString(R.string.auto_internet_connectivity_error_message));
                    }
                    else {
                        if(AppApplication.placeholder == ""){
                            songInfoView.setText(getString(R.string.notification_stopped));
                        }else
                            songInfoView.setText(AppApplication.placeholder);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Runs after onCreateView, so the view fields are bound. It wires both button listeners, sets
     * the play and unselected favorite icons, then fills the station details.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(isAdded()) {

            // A TextView must be selected for marquee scrolling, if the layout gives it marquee
            // ellipsizing.
            songInfoView.setSelected(true);

            favoriteButton.setOnClickListener(this);
            playStateButton.setOnClickListener(this);

            playStateButton.setImageResource(R.drawable.ic_play_white_circle);
            favoriteButton.setImageResource(R.drawable.ic_favorite_unselected);

            showCurrentStation();
        }
    }

    /**
     * Handles the favorite and play/stop buttons only; the bar and the name have their own
     * listeners set in onCreateView.
     */
    @Override
    public void onClick(View view) {

        if(isAdded()) {

            switch (view.getId()) {
                case R.id.mini_player_button_favorite: {
                    // In both preference branches the button's current selected flag decides
                    // between remove and add. If AppApplication reports failure, the method
                    // returns and the button keeps its icon and state.
                    if (AppPreferences.isFavoriteModeEnabled(getActivity())) {
                        if (favoriteButton.isSelected()) {
                            boolean hasRemoved = AppApplication.getInstance().removeCurrentFavorite();

                            if (!hasRemoved)
                                return;

                            favoriteButton.setImageResource(R.drawable.ic_favorite_unselected);

                            favoriteButton.setSelected(false);
                            // Breaking here skips the shared "selected" update after the if/else,
                            // which only the add path should reach.
                            break;
                        } else {
                            boolean hasAdded = AppApplication.getInstance().addCurrentFavorite();

                            if (!hasAdded)
                                return;
                        }

                        favoriteButton.setImageResource(R.drawable.ic_favorite_selected);


                        favoriteButton.setSelected(true);

                    } else {
                        if (favoriteButton.isSelected()) {
                            boolean hasRemoved = AppApplication.getInstance().removeCurrentFavorite();

                            if (!hasRemoved)
                                return;

                            favoriteButton.setImageResource(R.drawable.ic_favorite_unselected);

                            favoriteButton.setSelected(false);
                            break;
                        } else {
                            boolean hasAdded = AppApplication.getInstance().addCurrentFavorite();

                            if (!hasAdded)
                                return;
                        }

                        favoriteButton.setImageResource(R.drawable.ic_favorite_selected);

                        favoriteButton.setSelected(true);

                    }
                    break;
                }

                case R.id.mini_player_button_play_state: {
                    // Without a network, a short toast is shown and no transport command is sent,
                    // whatever the current playback state.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();

                        return;
                    }

                    // Commands are sent only once the host's media controller is connected; whether
                    // it plays picks which transport call is made.
                    if (((BaseActivity2) getActivity()).isMediaConnected()) {
                        if (((BaseActivity2) getActivity()).isMediaPlaying())
                            MediaControllerCompat.getMediaController(getActivity()).getTransportControls().pause();
                        else
                            MediaControllerCompat.getMediaController(getActivity()).getTransportControls().play();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout without attaching it to the container, since the fragment manager adds
     * the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_mini_player, container, false);

        stationNameView = fragmentView.findViewById(R.id.mini_player_text_station_name);
        songInfoView = fragmentView.findViewById(R.id.mini_player_text_song_data);
        stationImageView = fragmentView.findViewById(R.id.mini_player_station_image);
        playStateButton = fragmentView.findViewById(R.id.mini_player_button_play_state);
        favoriteButton = fragmentView.findViewById(R.id.mini_player_button_favorite);
        progressBar = fragmentView.findViewById(R.id.mini_player_progress_bar);

        // Tapping the bar opens the full player. This happens only when a station is loaded and
        // the host's media controller is connected.
        fragmentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                if(isAdded()) {
                    // The activity is cast to BaseActivity2, so the host must be of that type for
                    // these taps to work.
                    if (station == null || !((BaseActivity2) getActivity()).isMediaConnected())
                        return;

                    Intent playerIntent = new Intent(getActivity(), FullPlayerActivity.class);

                    try {
                        // From Lollipop on, the artwork is used as a shared element named "IMAGE"
                        // for the transition into the full player. If building or starting with
                        // options throws, the activity is started again without them.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), stationImageView, "IMAGE");

                            startActivity(playerIntent, options.toBundle());
                        } else {
                            startActivity(playerIntent);
                        }
                    } catch (Exception e) {
                        startActivity(playerIntent);
                    }
                }
            }
        });

        stationNameView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if(isAdded()) {
                    if (station == null || !((BaseActivity2) getActivity()).isMediaConnected())
                        return;

                    Intent playerIntent = new Intent(getActivity(), FullPlayerActivity.class);

                    try {
                        // Same version check and "IMAGE" shared element as the root view's
                        // handler, with the same plain-start fallback.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), stationImageView, "IMAGE");

                            startActivity(playerIntent, options.toBundle());
                        } else {
                            startActivity(playerIntent);
                        }
                    } catch (Exception e) {
                        startActivity(playerIntent);
                    }
                }
            }
        });

        return fragmentView;
    }

    /**
     * Runs on every return to the foreground. It re-arms the favorite reload and registers with
     * the host activity and with AppApplication again, so updates resume after the fragment was in
     * the background.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshPending = true;

        ((BaseActivity2) getActivity()).registerMediaCallback(this);

        AppApplication.getInstance().setStationListener(this);
    }
}
