/*
 * Media browser service that owns the media session, hands its transport controls to a
 * PlaybackManager, and keeps a foreground media notification (ID 10110) in step with the playback
 * callbacks it receives. Notification buttons send package-restricted broadcasts, which an inner
 * receiver turns back into PlaybackManager calls. onCreate must run initNotificationIntents before
 * anything builds or cancels a notification, because that step creates the notification manager
 * and every pending intent. The latest metadata and playback state are cached in fields, so any
 * callback can rebuild the notification. Browsing clients get a real root only when the media tree
 * recognises them as auto, wear or car callers.
 */
package com.zensarel.fmradio.media.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.activities.MainActivity;

import java.util.List;

import player.PlayerAdapter;
import browse.MediaLoader;
import browse.MediaTree;
import model.Station;

public class MusicService extends MediaBrowserServiceCompat implements PlaybackManager.PlaybackListener {

    private MediaTree mediaTree;
    private MediaLoader mediaLoader;
    private MediaSessionCompat mediaSession;
    /**
     * Extras bundle attached to the session in onCreate; it starts empty.
     */
    private Bundle sessionExtras;

    private PlaybackReceiver playbackReceiver;
    private PlaybackManager playbackController;
    /**
     * Station shown in the most recent notification, also used by the share action.
     */
    private Station currentStation;

    private IntentFilter receiverFilter;
    private NotificationManager notificationManager;
    private androidx.core.app.NotificationCompat.Builder notificationBuilder;
    private Notification notification;

    private PendingIntent playIntent;
    private PendingIntent stopIntent;
    private PendingIntent destroyIntent;
    private PendingIntent shareIntent;
    private PendingIntent contentIntent;


    /**
     * Last metadata accepted by onMetadataUpdated, reused when a state change rebuilds the
     * notification.
     */
    private MediaMetadataCompat metadata;
    /**
     * Must be set before buildNotification runs with non-null metadata, since that path reads its
     * state.
     */
    private PlaybackStateCompat playbackState;

    /**
     * Mirror the playWhenReady and reset values from the latest onPlaybackStateChanged call;
     * onMetadataUpdated only rebuilds when the first is true and the second false.
     */
    private boolean isPlaying, isStopped;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mediaSession = new MediaSessionCompat(this, MusicService.class.getSimpleName());

        // The controller is built around this session; its callback is attached to the session a
        // few lines below.
        playbackController = new PlaybackManager(this, mediaSession, new PlayerAdapter(this));
        // Creates the notification manager and pending intents that buildNotification and
        // onDestroy rely on.
        initNotificationIntents();
        playbackController.setListener(this);
        sessionExtras = new Bundle();
        // Publishing the token lets MediaBrowser clients connect to this session.
        setSessionToken(mediaSession.getSessionToken());
        mediaSession.setCallback(playbackController.getSessionCallback());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setExtras(sessionExtras);

        Intent activityIntent = new Intent(getApplicationContext(), MainActivity.class);
        // On Android 12 and later the flag is replaced by FLAG_MUTABLE rather than combined with
        // it.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_MUTABLE;
        }
        mediaSession.setSessionActivity(PendingIntent.getActivity(this, 0, activityIntent, flag));

        mediaLoader = new MediaLoader(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // Forwards any media-button key event in the intent to the session callback.
            MediaButtonReceiver.handleIntent(mediaSession, intent);
            try {
                // Null metadata gives the simple layout: station name, description and the default
                // icon, with no action buttons.
                notification = buildNotification(null);
                if (notification != null) {
                    // After startForegroundService on Android 8+, the service has to call
                    // startForeground soon, and this call does so.
                    startForeground(10110, notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // START_STICKY makes the system recreate the service after it is killed, passing a null
        // intent, which the check above skips.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (playbackController != null) {
            // Playback is paused before the controller releases its resources.
            playbackController.pauseIfPlaying();
            playbackController.release();
        }

        if (mediaSession != null) {
            mediaSession.release();
            // Clears the app-wide playback state so other screens no longer see a live session.
            AppApplication.getInstance().setPlaybackState(null);
        }

        try {
            notificationManager.cancelAll();
            unregisterActionReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    @Override
    public void onMetadataUpdated(MediaMetadataCompat metadata) {
        // Metadata that arrives while paused or after a reset is dropped and not cached.
        if (!isPlaying || isStopped) return;

        try {
            // kept for later notification updates
            this.metadata = metadata;
            notification = buildNotification(metadata);
            if (notification != null) {
                notificationManager.notify(10110, notification);
                // Repeating startForeground with the same ID keeps the service in the foreground
                // with the refreshed content.
                startForeground(10110, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaused() {
        mediaSession.setActive(false);
        // Passing false leaves the notification visible while removing foreground status.
        stopForeground(false);
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat, boolean playWhenReady, boolean reset, int messageId) {

        try {
            mediaSession.setPlaybackState(playbackStateCompat);

            // Fields are updated before the notification is rebuilt, because buildNotification
            // reads playbackState.
            playbackState = playbackStateCompat;
            isPlaying = playWhenReady;
            isStopped = reset;

            // Example: playWhenReady false with reset true cancels the notification and then stops
            // the service.
            if (playWhenReady) {
                notification = buildNotification(metadata);
                if (notification != null) {
                    notificationManager.notify(10110, notification);
                }
            } else {
                if (notificationManager != null) {
                    notificationManager.cancel(10110);
                }
            }

            if (reset) {
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayRequested() {
        // Activating the session lets it receive media buttons; onPaused deactivates it again.
        mediaSession.setActive(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Starting the service explicitly lets it keep running after clients unbind; on
            // Android 8+ this obliges the startForeground call in onStartCommand.
            startForegroundService(new Intent(getApplicationContext(), MusicService.class));
        } else {
            startService(new Intent(getApplicationContext(), MusicService.class));
        }
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootExtras) {
        // The tree is created lazily on the first connection attempt.
        if (mediaTree == null) {
            mediaTree = new MediaTree(getApplicationContext());
        }

        // Unknown callers still connect, but receive an empty root with no children.
        if (!mediaTree.isKnownCaller(this, clientPackageName, clientUid)) {
            return new BrowserRoot("_EMPTY_ROOT_", null);
        }

        if (MediaTree.isAutoClient(clientPackageName)) {
            return new BrowserRoot("__ROOT__", null);
        }

        if (MediaTree.isWearClient(clientPackageName)) {
            return new BrowserRoot("__ROOT__", null);
        }

        if (MediaTree.isCarClient(clientPackageName)) {
            return new BrowserRoot("__ROOT__", null);
        }

        // A known caller that is none of auto, wear or car also gets the empty root.
        return new BrowserRoot("_EMPTY_ROOT_", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        try {
            // Matching uses prefixes, so a parent ID such as "__ROOT__/x" is handled by the root
            // branch.
            if (parentId.startsWith("_EMPTY_ROOT_")) {
                result.sendResult(null);
            } else if (parentId.startsWith("__ROOT__")) {
                if (mediaLoader != null) {
                    mediaLoader.refresh();
                }
                List<MediaBrowserCompat.MediaItem> children = mediaLoader.getChildren(parentId);

                // When nothing is cached yet but the loader can fetch, the result is detached and
                // answered from the callback; detach must happen before this method returns.
                if (children.size() == 0 && mediaLoader.canLoad(parentId)) {
                    result.detach();
                    mediaLoader.loadChildren(parentId, new MediaLoader.LoadCallback() {
                        @Override
                        public void onLoaded(List<MediaBrowserCompat.MediaItem> mediaItems) {
                            result.sendResult(mediaItems);
                        }
                    });
                } else {
                    result.sendResult(children);
                }
            } else {
                result.sendResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure answers the client with null rather than leaving the request unanswered.
            result.sendResult(null);
        }
    }

    /**
     * Maps one of the four action strings to an icon, label and pending intent; any other string
     * returns null.
     */
    private androidx.core.app.NotificationCompat.Action createAction(String action) {
        androidx.core.app.NotificationCompat.Action.Builder actionBuilder = null;

        switch (action) {
            case "com.zensarel.radiofm.ACTION_STOP":
                actionBuilder = new androidx.core.app.NotificationCompat.Action.Builder(R.drawable.ic_stop_white_36dp, getString(R.string.stop_text), stopIntent);
                break;
            case "com.zensarel.radiofm.ACTION_PLAY":
                actionBuilder = new androidx.core.app.NotificationCompat.Action.Builder(R.drawable.ic_play_white_36dp, getString(R.string.play_text), playIntent);
                break;
            case "com.zensarel.radiofm.ACTION_SHARE":
                actionBuilder = new androidx.core.app.NotificationCompat.Action.Builder(R.drawable.ic_share_variant_white_24dp, getString(R.string.menu_share), shareIntent);
                break;
            case "com.zensarel.radiofm.ACTION_DESTROY":
                // The destroy button reuses the stop label but shows the close icon and sends the
                // destroy broadcast.
                actionBuilder = new androidx.core.app.NotificationCompat.Action.Builder(R.drawable.ic_close_white_36dp, getString(R.string.stop_text), destroyIntent);
                break;
        }

        if (actionBuilder == null) return null;
        return actionBuilder.build();
    }

    private androidx.media.app.NotificationCompat.MediaStyle createMediaStyle(int state) {
        // The session token is left out on Huawei devices running Android 5
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();

        if (mediaSession.getSessionToken() != null && !isHuaweiAndroid5()) {
            // Compact indices follow the order buildNotification adds actions: normally 0 is
            // play/stop and 1 is destroy; in the error state play/stop is left out, so only index
            // 0 (destroy) is shown.
            mediaStyle = (state == PlaybackStateCompat.STATE_ERROR) ?
                    mediaStyle.setShowActionsInCompactView(0) : mediaStyle.setShowActionsInCompactView(0, 1);
            mediaStyle.setMediaSession(mediaSession.getSessionToken());
        } else {
            mediaStyle = (state == PlaybackStateCompat.STATE_ERROR) ?
                    mediaStyle.setShowActionsInCompactView(0) : mediaStyle.setShowActionsInCompactView(0, 1);
        }

        // The cancel button shown on older platforms sends the same destroy broadcast as the close
        // action.
        return mediaStyle.setShowCancelButton(true).setCancelButtonIntent(destroyIntent);
    }

    public Notification buildNotification(MediaMetadataCompat metadata) {

        // The station is fetched again on each build, so the share action always uses the one last
        // shown.
        currentStation = AppApplication.getInstance().getCurrentOrSavedStation();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        notificationBuilder = new androidx.core.app.NotificationCompat.Builder(this, "com.zensarel.radiofm.CHANNEL_ID");
        notificationBuilder.setContentTitle(currentStation.getName());
        notificationBuilder.setSmallIcon(R.drawable.ic_radio_white_24dp);
        notificationBuilder.setVisibility(androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));

        if (metadata != null) {

            // Text priority: the metadata subtitle, then the station description; the state switch
            // below can still overwrite it.
            String subtitle = metadata.containsKey(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) ?
                    metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) : "";

            if (!TextUtils.isEmpty(subtitle)) {
                notificationBuilder.setContentText(subtitle);
            } else {
                notificationBuilder.setContentText(currentStation.getDescription());
            }

            Bitmap bmImg = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON);
            if (bmImg != null) {
                notificationBuilder.setLargeIcon(bmImg);
            } else {
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_station_default));
            }

            // play/stop button actions
            int state = playbackState.getState();
            // Action order matters for the compact view: play/stop (unless in error), then
            // destroy, then share in most states.
            if (state != PlaybackStateCompat.STATE_ERROR) {
                notificationBuilder.addAction(createPlayPauseAction(state));
            }
            notificationBuilder.addAction(createAction("com.zensarel.radiofm.ACTION_DESTROY"));

            // Example: STATE_BUFFERING with subtitle "Song" ends up showing the connecting text,
            // with play/stop, destroy and share buttons.
            switch (state) {
                case PlaybackStateCompat.STATE_PLAYING:
                    notificationBuilder.addAction(createAction("com.zensarel.radiofm.ACTION_SHARE"));
                    break;

                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_PAUSED:
                    notificationBuilder.addAction(createAction("com.zensarel.radiofm.ACTION_SHARE"));
                    notificationBuilder.setContentText(getString(R.string.notification_stopped));
                    break;

                case PlaybackStateCompat.STATE_BUFFERING:
                    notificationBuilder.addAction(createAction("com.zensarel.radiofm.ACTION_SHARE"));
                    notificationBuilder.setContentText(getString(R.string.notification_connecting));
                    break;

                case PlaybackStateCompat.STATE_ERROR:
                    notificationBuilder.setContentText(getString(R.string.notification_stopped));
                    break;

                case PlaybackStateCompat.STATE_CONNECTING:
                    notificationBuilder.setContentText(getString(R.string.notification_connecting));
                    notificationBuilder.addAction(createAction("com.zensarel.radiofm.ACTION_SHARE"));
                    break;
            }

            try {
                // On Huawei devices with Android 5 no media style is applied at all.
                if (!isHuaweiAndroid5()) {
                    androidx.media.app.NotificationCompat.MediaStyle mediaStyle = createMediaStyle(playbackState.getState());
                    if (mediaStyle != null) {
                        notificationBuilder.setStyle(mediaStyle);
                    }
                }
            } catch (Exception e) {
                /* Do nothing */
            }
        } else {
            notificationBuilder.setContentText(currentStation.getDescription());
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_station_default));
        }

        // Registration is repeated on every build; the receiver's flag makes later calls do
        // nothing.
        registerActionReceiver();

        return notificationBuilder.build();
    }

    private androidx.core.app.NotificationCompat.Action createPlayPauseAction(int state) {
        // Buffering and connecting count as playing, so the button offers stop while a stream is
        // still starting.
        boolean isPlaying = state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING
                || state == PlaybackStateCompat.STATE_CONNECTING;

        return createAction(isPlaying ? "com.zensarel.radiofm.ACTION_STOP" : "com.zensarel.radiofm.ACTION_PLAY");
    }

    private void initNotificationIntents() {
        String appPackage = getPackageName();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        int intentFlag = PendingIntent.FLAG_MUTABLE;

        // All four broadcasts share request code 11110, but their differing actions keep them
        // distinct pending intents; setPackage limits delivery to this app.
        playIntent = PendingIntent.getBroadcast(getApplicationContext(), 11110,
                new Intent("com.zensarel.radiofm.ACTION_PLAY").setPackage(appPackage), intentFlag);

        stopIntent = PendingIntent.getBroadcast(getApplicationContext(), 11110,
                new Intent("com.zensarel.radiofm.ACTION_STOP").setPackage(appPackage), intentFlag);

        destroyIntent = PendingIntent.getBroadcast(getApplicationContext(), 11110,
                new Intent("com.zensarel.radiofm.ACTION_DESTROY").setPackage(appPackage), intentFlag);

        shareIntent = PendingIntent.getBroadcast(getApplicationContext(), 11110,
                new Intent("com.zensarel.radiofm.ACTION_SHARE").setPackage(appPackage), intentFlag);

        Intent activityIntent = new Intent(getApplicationContext(), MainActivity.class);
        contentIntent = PendingIntent.getActivity(getApplicationContext(), 10110,
                activityIntent, intentFlag);

        // Clears notifications left over from an earlier run of the process.
        notificationManager.cancelAll();
    }

    private boolean isHuaweiAndroid5() {
        // True only on API 21 or 22 when the manufacturer string, compared in lower case, is
        // "huawei".
        return (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
                && AppApplication.getDeviceManufacturer().toLowerCase().equals("huawei");
    }

    /**
     * Turns notification button broadcasts into PlaybackManager calls; its flag records
     * registration because unregistering a receiver that is not registered throws.
     */
    private class PlaybackReceiver extends BroadcastReceiver {
        private boolean registered = false;

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                switch (intent.getAction()) {
                    case "com.zensarel.radiofm.ACTION_PLAY":
                        playbackController.playCurrentStation();
                        break;

                    case "com.zensarel.radiofm.ACTION_STOP":
                        // Stop and destroy both pause, with the two boolean arguments swapped.
                        playbackController.pausePlayback(true, false);
                        break;

                    case "com.zensarel.radiofm.ACTION_DESTROY":
                        playbackController.pausePlayback(false, true);
                        break;

                    case "com.zensarel.radiofm.ACTION_SHARE":
                        try {
                            if (currentStation != null) {
                                // Shares the station captured by the latest buildNotification
                                // call.
                                AppApplication.getInstance().shareStation(currentStation);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    private void registerActionReceiver() {
        try {
            // The receiver and filter are created once and reused for the service's lifetime.
            if (playbackReceiver == null) {
                playbackReceiver = new PlaybackReceiver();
            }

            if (receiverFilter == null) {
                receiverFilter = new IntentFilter();
                receiverFilter.addAction("com.zensarel.radiofm.ACTION_PLAY");
                receiverFilter.addAction("com.zensarel.radiofm.ACTION_STOP");
                receiverFilter.addAction("com.zensarel.radiofm.ACTION_DESTROY");
                receiverFilter.addAction("com.zensarel.radiofm.ACTION_SHARE");
            }

            if (!playbackReceiver.isRegistered()) {
                // RECEIVER_NOT_EXPORTED means only broadcasts from this app reach the receiver,
                // matching the package-limited intents.
                androidx.core.content.ContextCompat.registerReceiver(this, playbackReceiver, receiverFilter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                playbackReceiver.setRegistered(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception during unregistering is printed and swallowed, so onDestroy carries on.
     */
    private void unregisterActionReceiver() {
        try {
            if (playbackReceiver.isRegistered()) {
                unregisterReceiver(playbackReceiver);
                playbackReceiver.setRegistered(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationChannel mChannel = notificationManager.getNotificationChannel("com.zensarel.radiofm.CHANNEL_ID");
        // The channel is created only when absent; low importance shows it without sound, and
        // badges are disabled.
        if (mChannel == null) {
            mChannel = new NotificationChannel("com.zensarel.radiofm.CHANNEL_ID", getString(R.string.notification_channel),
                    NotificationManager.IMPORTANCE_LOW);

            mChannel.setDescription(getString(R.string.notification_channel_description));
            mChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
