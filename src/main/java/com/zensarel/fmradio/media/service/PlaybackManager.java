/*
 * Connects a MusicPlayer to a MediaSessionCompat in both directions. Transport requests arrive
 * through the session callback (play, pause, stop, play by media id or by search) and become calls
 * on the player. The player reports back through the PlayerListener methods, and each report
 * becomes a PlaybackStateCompat or MediaMetadataCompat that is stored on the application object
 * and the session and passed to the PlaybackListener. The listener must be set through setListener
 * before playback or metadata events arrive, since those paths call it directly. The current
 * station lives in AppApplication rather than here, and album art is fetched asynchronously and
 * republished onto the session once it loads.
 */
package com.zensarel.fmradio.media.service;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.radio.core.AnalyticsLogger;

import com.zensarel.fmradio.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remote.SearchTask;
import remote.StationLoadTask;

import database.FavoriteStore;
import player.MusicPlayer;
import player.PlayerAdapter;
import image.ImageLoader;
import util.NetworkUtils;
import callbacks.BitmapCallback;
import model.Station;

public class PlaybackManager implements MusicPlayer.PlayerListener {

    private MusicService service;
    private PlaybackListener listener;
    private MediaSessionCompat session;
    private SessionCallback callback;
    private MusicPlayer player;
    /**
     * Station seen on the last STATE_PLAYING report, compared by id so the per-station work in
     * onPlayStateChanged runs once per station change.
     */
    private Station lastStation;

    public PlaybackManager(MusicService service, @NonNull MediaSessionCompat session, @NonNull MusicPlayer player) {
        this.service = service;
        this.session = session;
        // Metadata is cleared first, so the check at the top of restoreLastStation finds none and
        // the saved station can be published.
        this.session.setMetadata(null);
        this.callback = new SessionCallback();
        this.player = player;
        // From here on, player events enter through onMetadataChanged, onPlayStateChanged and
        // onError.
        player.setPlayerListener(this);

        // In car mode the last played station is put on the session straight away, so it is shown
        // before any play request.
        if (AppApplication.isCarMode(service.getApplicationContext())) {
            restoreLastStation();
        }
    }

    /**
     * Publishes the metadata at once without art. If the current station has an image URL, it then
     * loads the image and republishes a copy carrying the bitmap as album art and display icon. On
     * a failed load it publishes the plain metadata again, and with no URL the plain version
     * stays.
     */
    private void loadAlbumArt(@NonNull MediaMetadataCompat metadata) {
        if (session == null || metadata == null) {
            return;
        }

        notifyMetadata(metadata);
        session.setMetadata(metadata);

        // A failed station lookup leaves url null, which skips the image load entirely.
        String url = null;
        try {
            url = AppApplication.getInstance().getCurrentOrSavedStation().getImageUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(url))  {
            ImageLoader.getInstance().load(url, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(@NonNull Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }

                    try {
                        // The builder starts from the metadata captured by the closure, so only
                        // the two bitmap keys differ from what was first published.
                        MediaMetadataCompat metadataCompat = new MediaMetadataCompat.Builder(metadata)
                                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                                .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmap)
                                .build();

                        if (session == null || metadataCompat == null) {
                            return;
                        }

                        notifyMetadata(metadataCompat);
                        session.setMetadata(metadataCompat);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onBitmapFailed(@NonNull Drawable errorDrawable) {
                    try {
                        if (session == null) {
                            return;
                        }

                        notifyMetadata(metadata);
                        session.setMetadata(metadata);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Playing activates the session. Stopped or paused deactivates it unless the flag is true, in
     * which case it stays active. Every other state leaves activity unchanged.
     */
    private void updateSessionActive(int state, boolean reset) {
        switch (state) {
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PAUSED: {
                if (!reset) {
                    if (session != null) {
                        session.setActive(false);
                    }
                }
                break;
            }

            case PlaybackStateCompat.STATE_PLAYING: {
                if (session != null) {
                    session.setActive(true);
                }
                break;
            }
        }
    }

    /**
     * Play, play-from-media-id and play-from-search are always offered, and pause is added only
     * while the player reports playing. For example, a playing player yields those three plus
     * ACTION_PAUSE, while a paused player or no player yields just the three.
     */
    private long getAvailableActions() {
        long actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;

        if (player == null) {
            return actions;
        }

        if (player.isPlaying()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        }

        return actions;
    }

    /**
     * Maps station fields to metadata keys: id to media id, name to both title keys, genre to
     * genre and display subtitle, and the stream URL under the custom "__STREAM__" key. Any
     * exception, such as one from a null station, yields null, so callers check the result.
     */
    public static MediaMetadataCompat buildMetadata(Station station) {
        try {
            return new MediaMetadataCompat.Builder()
                    .putString("__STREAM__", station.getStreamUrl())

                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, station.getId())
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, station.getName())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, station.getName())
                    .putString(MediaMetadataCompat.METADATA_KEY_GENRE, station.getGenre())
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, station.getGenre())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public MediaSessionCompat.Callback getSessionCallback() {
        return callback;
    }

    public MusicPlayer getPlayer() {
        return this.player;
    }

    /**
     * Plays the station held by the application, and does nothing when there is no station, no
     * stream URL or no player. The listener hears about the request before the player starts.
     */
    public void playCurrentStation() {
        Station station = AppApplication.getInstance().getCurrentOrSavedStation();
        if (station == null || TextUtils.isEmpty(station.getStreamUrl()) ||  player == null) {
            return;
        }

        listener.onPlayRequested();
        player.play(station);
    }

    /**
     * Only a playing player is paused; the two flags pass straight to MusicPlayer.pause, and the
     * listener then gets onPaused. When the player is not playing, neither happens.
     */
    public void pausePlayback(boolean playNextOnPause, boolean stopBuffering) {
        if (player != null && player.isPlaying()) {
            player.pause(playNextOnPause, stopBuffering);
            listener.onPaused();
        }
    }

    /**
     * Publishes STATE_NONE at position 0 and speed 1, stamped with elapsed realtime, with actions
     * computed from the player's current state.
     */
    public void setStoppedState() {
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions())
                .setState(PlaybackStateCompat.STATE_NONE, 0, 1, SystemClock.elapsedRealtime())
                .build();

        setPlaybackState(playbackState);
    }

    /**
     * Does nothing if the session already has metadata. Otherwise it reads the last station from
     * the FavoriteStore, makes it the application's current station, sets a NONE state and
     * publishes the station's metadata, so the session shows a station before playback. Any
     * exception is printed and ignored.
     */
    private void restoreLastStation() {
        try {
            if (session.getController().getMetadata() != null) {
                return;
            }

            FavoriteStore store = new FavoriteStore(service.getApplicationContext());
            store.open();
            Station station = store.getLastStation();
            store.close();

            if  (station != null) {
                setStoppedState();
                AppApplication.getInstance().setCurrentStation(station);

                MediaMetadataCompat metadata = buildMetadata(station);
                if (metadata != null) {
                    session.setMetadata(metadata);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The state goes to the application first and then to the session if there is one; exceptions
     * from either are swallowed.
     */
    private void setPlaybackState(PlaybackStateCompat state) {
        try {
            AppApplication.getInstance().setPlaybackState(state);
            if (session != null) {
                session.setPlaybackState(state);
            }
        } catch (Exception e) {
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Passes playWhenReady as the keep-active flag, so a pause with playWhenReady true leaves the
     * session active. A STOPPED state is replaced on the session and application by NONE through
     * setStoppedState, while the listener still receives the original STOPPED state.
     */
    private void updatePlayback(PlaybackStateCompat state, boolean playWhenReady, boolean reset, int messageId) {
        setPlaybackState(state);
        updateSessionActive(state.getState(), playWhenReady);

        if (state.getState() == PlaybackStateCompat.STATE_STOPPED) {
            setStoppedState();
        }
        listener.onPlaybackStateChanged(state, playWhenReady, reset, messageId);
    }

    private void notifyMetadata(@NonNull MediaMetadataCompat metadata) {
        listener.onMetadataUpdated(metadata);
    }

    /**
     * When the session already shows album art for the same media id, the new metadata is
     * republished with that art and icon copied over, and no reload happens. The ids are compared
     * with TextUtils.equals, so two null ids also match. Otherwise, or if building the copy
     * throws, loadAlbumArt publishes the metadata and fetches the image.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }

        MediaMetadataCompat current = null;
        Bitmap bitmap = null;
        boolean updated = false;
        try {
            current = session.getController().getMetadata();
        } catch (Exception e) {
            e.printStackTrace();
            current = null;
        }

        // Reuse the album art already loaded for the same media
        if (current != null && TextUtils.equals(
                current.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                && current.containsKey(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)) {

            try {
                bitmap = current.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART);
            } catch (Exception e) {
            }

            if (bitmap != null) {
                try {
                    MediaMetadataCompat withArt = new MediaMetadataCompat.Builder(metadata)
                            .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                                    current.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART))
                            .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                                    current.getBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON))
                            .build();

                    notifyMetadata(withArt);
                    session.setMetadata(withArt);
                    updated = true;
                } catch (Exception e) {
                }
            }
        }

        if (!updated) {
            loadAlbumArt(metadata);
        }
    }

    /**
     * Adjusts the reported state and runs side effects for each state. It then builds a
     * PlaybackStateCompat at position 0 and speed 1, with messageId as the error code, and hands
     * it to updatePlayback. An ERROR with reset becomes STOPPED, so it is neither logged nor
     * published as an error.
     */
    @Override
    public void onPlayStateChanged(int state, boolean playWhenReady, boolean reset, int messageId) {
        if (state == PlaybackStateCompat.STATE_STOPPED && reset) {
            state = PlaybackStateCompat.STATE_STOPPED;

        } else if (state == PlaybackStateCompat.STATE_ERROR && reset) {
            state = PlaybackStateCompat.STATE_STOPPED;

        } else if (state == PlaybackStateCompat.STATE_STOPPED) {
            try {
                MediaMetadataCompat current = session.getController().getMetadata();
                if (current != null && current.containsKey(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)) {
                    MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(current);
                    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);

                    if (session != null) {
                        session.setMetadata(builder.build());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (state == PlaybackStateCompat.STATE_PLAYING) {
            try {
                Station station = AppApplication.getInstance().getCurrentOrSavedStation();
                if (station != null) {
                    if (lastStation == null ||
                            !lastStation.getId().equalsIgnoreCase(station.getId())) {
                        lastStation = station;
                        int counter = AppApplication.getInstance().getAdCounter();
                        AppApplication.getInstance().setAdCounter(counter);
                        AppApplication.getInstance().syncCurrentStation();

                        AnalyticsLogger.getInstance().logPlaySuccess(station.getId());

                        // onInitialized is called only when the player is a PlayerAdapter.
                        if (getPlayer() != null && getPlayer() instanceof PlayerAdapter) {
                            AppApplication.getInstance().onInitialized();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (state == PlaybackStateCompat.STATE_ERROR) {
            Station station = AppApplication.getInstance().getCurrentOrSavedStation();
            if (station != null) {
                AnalyticsLogger.getInstance().logPlayError(station.getId());
            }
        }

        // Actions are read after the player has changed state, so ACTION_PAUSE reflects the new
        // playing state.
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions())
                .setState(state, 0, 1, SystemClock.elapsedRealtime())
                .setErrorMessage(messageId, null)
                .build();

        updatePlayback(playbackState, playWhenReady, reset, messageId);
    }

    @Override
    public void onPlayerPrepared() {

    }

    /**
     * Only logs a play error for the current station; session state changes reach this manager
     * through onPlayStateChanged instead.
     */
    @Override
    public void onError(String message) {
        try {
            Station station = AppApplication.getInstance().getCurrentOrSavedStation();
            if (station != null) {
                AnalyticsLogger.getInstance().logPlayError(station.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses with playNextOnPause false and stopBuffering true. Unlike pausePlayback, it does not
     * notify the listener.
     */
    public void pauseIfPlaying() {
        if (player != null && player.isPlaying()) {
            player.pause(false, true);
        }
    }

    /** Frees the player; the manager plays nothing after this. */
    public void release() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Receives transport controls from the media session and routes them to the enclosing
     * manager's methods.
     */
    class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onStop() {
            super.onStop();
            // For a PlayerAdapter that is already paused and neither playing nor buffering, stop
            // republishes PAUSED with reset true and message -1 rather than pausing again. In
            // every other case the player is paused with stopBuffering true.
            if (getPlayer() != null &&  getPlayer() instanceof PlayerAdapter) {
                if (!getPlayer().isPlaying() && !getPlayer().isBuffering() && getPlayer().isPaused()) {
                    onPlayStateChanged(PlaybackStateCompat.STATE_PAUSED, false, true, -1);
                    return;
                }
            }

            pausePlayback(false, true);
        }

        @Override
        public void onPause() {
            super.onPause();
            // Pause passes playNextOnPause true and keeps buffering, with stopBuffering false.
            pausePlayback(true, false);
        }

        @Override
        public void onPlay() {
            super.onPlay();
            playCurrentStation();
        }

        @Override
        public void onPlayFromMediaId(final String mediaId, Bundle extras) {
            super.onPlayFromMediaId(mediaId, extras);

            // With a network, this builds a StationLoadTask for the id, whose onLoaded makes the
            // loaded station current and plays it. Without a network it reports an unreset ERROR
            // carrying MESSAGE_NO_NETWORK, which stays ERROR and is logged.
            if (NetworkUtils.isNetworkAvailable(service)) {
                StationLoadTask loadTask = new StationLoadTask(mediaId, new StationLoadTask.StationLoadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoaded(@Nullable Station station, @Nullable String stationId) {
                        // Play current station
                        AppApplication.getInstance().setCurrentStation(station);
                        playCurrentStation();
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            } else {
                onPlayStateChanged(PlaybackStateCompat.STATE_ERROR, false,
                        false, MusicPlayer.MESSAGE_NO_NETWORK);
            }
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            super.onPlayFromSearch(query, extras);

            // An empty query replays the media id read back from the session's current
            // metadata. This happens only while the player is idle, neither playing nor buffering.
            if (TextUtils.isEmpty(query)) {
                try {
                    if (player != null && !player.isPlaying() && !player.isBuffering()
                            && session != null) {
                        MediaMetadataCompat metadata = session.getController().getMetadata();
                        if (metadata != null) {
                            // The media id is read from the session metadata and sent through the
                            // normal media-id path, including its network check.
                            onPlayFromMediaId(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
                                    null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Play for media search
                SearchTask task = new SearchTask(query, new SearchTask.Callback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void notifyCancelled() {

                    }

                    @Override
                    public void notifyFailed() {

                    }

                    @Override
                    public void deliverResult(String response) {
                        // Expects a JSON object whose success is 1 and whose data array is
                        // non-empty. Each entry becomes a Station, but only the first is made
                        // current and played. A missing key in any entry throws JSONException,
                        // which drops the whole result.
                        if (response == null || response.length() == 0) {
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                if (jsonObject.has("data")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray.length() > 0) {
                                        List<Station> stationList = new ArrayList<>();
                                        JSONObject object;

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            object = jsonArray.getJSONObject(i);
                                            Station station = new Station();
                                            station.setId(object.getString("st_id"));
                                            station.setName(object.getString("name"));
                                            station.setImage(object.getString("image"));
                                            station.setGenre(object.getString("genre"));
                                            station.setRegion(object.getString("region"));
                                            station.setLink(object.getString("st_link"));
                                            station.setCountryName(object.getString("country_name"));

                                            stationList.add(station);
                                        }

                                        // Play station
                                        AppApplication.getInstance().setCurrentStation(stationList.get(0));
                                        playCurrentStation();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives every state and metadata update this manager publishes, each play request before
     * the player starts, and each pause made through pausePlayback.
     */
    public interface PlaybackListener {
        void onMetadataUpdated(MediaMetadataCompat metadata);
        void onPaused();
        void onPlaybackStateChanged(PlaybackStateCompat state, boolean playWhenReady, boolean reset, int messageId);
        void onPlayRequested();
    }
}
