package player;

import android.support.v4.media.MediaMetadataCompat;

import model.Station;

/** Plays one station's stream at a time and reports what happens to a PlayerListener. */
public interface MusicPlayer {
    /** Message id reported with an error when there is no network. */
    int MESSAGE_NO_NETWORK = 1231;
    /** Message id reported with an error when the station's stream can't be played. */
    int MESSAGE_NOT_AVAILABLE = 1232;

    void setPlayerListener(PlayerListener listener);

    void play(Station station);

    /** Stops the stream; stopBuffering also ends the playback session. */
    void pause(boolean playNextOnPause, boolean stopBuffering);

    boolean isPlaying();

    boolean isBuffering();

    boolean isPaused();

    void release();

    interface PlayerListener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        /** state is a PlaybackStateCompat state; messageId is -1 or one of the MESSAGE_ ids. */
        void onPlayStateChanged(int state, boolean playWhenReady, boolean reset, int messageId);

        void onPlayerPrepared();

        void onError(String message);
    }
}
