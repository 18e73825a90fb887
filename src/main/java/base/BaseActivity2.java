/*
 * Connects an activity to MusicService through a MediaBrowserCompat and forwards the session's
 * state and metadata to the MediaCallbacks that were registered. The browser is made in onCreate
 * and connected in onStart. onConnected then installs the activity's MediaControllerCompat and
 * pushes the current state at once. Everything is unregistered and disconnected only in onDestroy.
 * Subclasses and fragments use isMediaConnected before sending transport controls.
 */
package base;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.zensarel.fmradio.media.service.MusicService;

import java.util.LinkedHashSet;
import java.util.Set;

import media.MediaCallback;

/**
 * An activity connected to MusicService through a media browser. Once connected it sets the
 * activity's MediaControllerCompat and passes the controller's changes to the registered
 * MediaCallbacks.
 */
public abstract class BaseActivity2 extends AppCompatActivity {
    /**
     * Keeps registration order and ignores a callback that was already added.
     */
    private final Set<MediaCallback> mediaCallbacks = new LinkedHashSet<>();
    private MediaBrowserCompat mediaBrowser;

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Iterates over a copy, so a callback that registers another one during dispatch does
            // not disturb the loop.
            for (MediaCallback callback : mediaCallbacks.toArray(new MediaCallback[0])) callback.onPlaybackStateChanged(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            for (MediaCallback callback : mediaCallbacks.toArray(new MediaCallback[0])) callback.onMetadataChanged(metadata);
        }
    };

    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            MediaControllerCompat controller = new MediaControllerCompat(BaseActivity2.this, mediaBrowser.getSessionToken());
            MediaControllerCompat.setMediaController(BaseActivity2.this, controller);
            controller.registerCallback(controllerCallback);
            // Sends the current state and metadata at once, so callbacks registered before the
            // connection see them without waiting for a change. Callbacks added after this point
            // wait for the next change.
            if (controller.getPlaybackState() != null) controllerCallback.onPlaybackStateChanged(controller.getPlaybackState());
            if (controller.getMetadata() != null) controllerCallback.onMetadataChanged(controller.getMetadata());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class), connectionCallback, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, but the browser is disconnected only in onDestroy, so later starts
        // usually find it already connected.
        if (!mediaBrowser.isConnected()) {
            try {
                mediaBrowser.connect();
            } catch (IllegalStateException alreadyConnecting) {
                // a connect() is still in flight
            }
        }
    }

    @Override
    protected void onDestroy() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        // Unregisters before disconnecting, since the controller outlives the connection and would
        // otherwise keep calling into this activity.
        if (controller != null) controller.unregisterCallback(controllerCallback);
        mediaBrowser.disconnect();
        mediaCallbacks.clear();
        super.onDestroy();
    }

    /** Passes the media controller's state and metadata changes to callback, once. */
    public void registerMediaCallback(MediaCallback callback) {
        mediaCallbacks.add(callback);
    }

    /** True once the activity has a media controller connected to MusicService. */
    public boolean isMediaConnected() {
        // All three checks are needed: the browser must exist, be connected, and have installed a
        // controller in onConnected.
        return mediaBrowser != null && mediaBrowser.isConnected() && MediaControllerCompat.getMediaController(this) != null;
    }

    /** True while MusicService plays, buffers or connects. */
    public boolean isMediaPlaying() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        PlaybackStateCompat state = controller == null ? null : controller.getPlaybackState();
        if (state == null) return false;
        int s = state.getState();
        // Buffering and connecting count as playing, so a stream that is still starting reads the
        // same as one that is playing.
        return s == PlaybackStateCompat.STATE_PLAYING || s == PlaybackStateCompat.STATE_BUFFERING || s == PlaybackStateCompat.STATE_CONNECTING;
    }
}
