package media;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/** The media controller's changes, passed on by BaseActivity2 to the screen that registered. */
public interface MediaCallback {
    void onPlaybackStateChanged(PlaybackStateCompat state);

    void onMetadataChanged(MediaMetadataCompat metadata);
}
