/*
 * Plays one station at a time, building a fresh MediaPlayer for each play call and reporting every
 * step to the listener as a PlaybackStateCompat state: buffering plus metadata before preparing,
 * playing once prepared, and then stopped, paused or error. Play, pause, completion and fail all
 * release the current player, so the current one can change while a preparation is still pending.
 * For that reason each callback first checks that its player is still the current one. The is-
 * queries read the preparing and paused flags together with the mediaPlayer field.
 */
package player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;

import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.media.service.PlaybackManager;

import model.Station;
import util.NetworkUtils;

/**
 * MusicPlayer on android.media.MediaPlayer. The audio session id of the stream that plays is
 * published as AppApplication.audioSessionId, where the equalizer reads it.
 */
public class PlayerAdapter implements MusicPlayer {
    private final Context context;
    private PlayerListener listener;
    private MediaPlayer mediaPlayer;
    /**
     * True from just before prepareAsync until the stream is prepared, fails or is released. While
     * it is set, isPlaying is false and isBuffering is true.
     */
    private boolean preparing;
    private boolean paused;

    public PlayerAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void play(Station station) {
        // Any earlier stream is released first, so at most one MediaPlayer exists. Its pending
        // callbacks then fail the identity check.
        releasePlayer();
        paused = false;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // No player is built without a network; the listener gets STATE_ERROR with
            // MESSAGE_NO_NETWORK.
            report(PlaybackStateCompat.STATE_ERROR, false, false, MESSAGE_NO_NETWORK);
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            player.setOnPreparedListener(mp -> {
                // Ignores a prepared callback from a player that has since been replaced or
                // released.
                if (mp != mediaPlayer) return;
                preparing = false;
                mp.start();
                AppApplication.getInstance().audioSessionId = mp.getAudioSessionId();
                if (listener != null) listener.onPlayerPrepared();
                report(PlaybackStateCompat.STATE_PLAYING, true, false, -1);
            });
            player.setOnErrorListener((mp, what, extra) -> {
                if (mp == mediaPlayer) fail("Stream error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            player.setOnCompletionListener(mp -> {
                if (mp == mediaPlayer) {
                    releasePlayer();
                    report(PlaybackStateCompat.STATE_STOPPED, false, false, -1);
                }
            });
            player.setDataSource(station.getStreamUrl());
            // Set before the buffering report so that isBuffering is already true when the
            // listener hears it.
            preparing = true;
            report(PlaybackStateCompat.STATE_BUFFERING, true, false, -1);
            if (listener != null) listener.onMetadataChanged(PlaybackManager.buildMetadata(station));
            player.prepareAsync();
        } catch (Exception e) {
            // Catches setup failures such as a bad stream URL; String.valueOf turns a null message
            // into "null", and fail releases the half-built player.
            fail(String.valueOf(e.getMessage()));
        }
    }

    private void fail(String message) {
        releasePlayer();
        if (listener != null) listener.onError(message);
        report(PlaybackStateCompat.STATE_ERROR, false, false, MESSAGE_NOT_AVAILABLE);
    }

    @Override
    public void pause(boolean playNextOnPause, boolean stopBuffering) {
        releasePlayer();
        // Only play clears this again.
        paused = true;
        report(stopBuffering ? PlaybackStateCompat.STATE_STOPPED : PlaybackStateCompat.STATE_PAUSED, false, stopBuffering, -1);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && !preparing && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isBuffering() {
        return mediaPlayer != null && preparing;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        // Cleared even when there is no player, so isBuffering can never stay true on its own.
        preparing = false;
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            // The field is nulled before release, so any late callback from the old player fails
            // the identity check.
            mediaPlayer = null;
            old.release();
        }
    }

    private void report(int state, boolean playWhenReady, boolean reset, int messageId) {
        if (listener != null) listener.onPlayStateChanged(state, playWhenReady, reset, messageId);
    }
}
