/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications that open the main
 * activity, and stores each refreshed registration token before starting an upload task. A single
 * message may reach showNotification twice, once for a data payload and once for a notification
 * payload. Every notification shares one fixed ID, so the second call replaces the first and only
 * the latest message stays visible.
 */
package com.zensarel.fmradio.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zensarel.fmradio.R;
import com.zensarel.fmradio.ui.activities.MainActivity;

import remote.TokenUploadTask;

import prefs.AppPreferences;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e("MyFirebaseMsgService", "Notification Payload:" + remoteMessage.getData());

            // A data payload yields a notification titled with the app name and an empty text; the
            // payload itself is only logged.
            this.showNotification(null, "");
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e("MyFirebaseMsgService", "Notification Data:" + remoteMessage.getNotification().getBody());

            // Runs after the data branch, so a message carrying both payloads ends up showing this
            // title and body under the shared ID.
            this.showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(String title, String message) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;

        // FLAG_ONE_SHOT lets the pending intent fire only once; from Android 12 an explicit
        // mutability flag is mandatory, so IMMUTABLE is added there.
        int pendingFlags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                pendingFlags);

        String channelId = getString(R.string.notification_channel);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_radio_white_24dp)
                        .setContentTitle(title != null ? title : getString(R.string.app_name))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not reset the importance the user
            // chose, so recreating it on every message keeps existing settings.
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.notification_channel_description),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // A fixed ID means each new message replaces the previous notification rather than
        // stacking beside it.
        notificationManager.notify(111 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onNewToken(String token) {
        this.storeToken(token);
    }

    /**
     * Saves the new token and starts the token upload task.
     *
     * @param token The new token.
     */
    private void storeToken(String token) {
        // TextUtils.isEmpty treats null and "" alike, so neither is saved nor triggers an upload.
        if (TextUtils.isEmpty(token)) return;

        // The token is persisted first and the upload task is started only afterwards.
        AppPreferences.saveToken(getApplicationContext(), token);
        new TokenUploadTask().execute();
    }
}
