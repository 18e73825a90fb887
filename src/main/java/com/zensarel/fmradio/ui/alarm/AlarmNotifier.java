/*
 * Builds and posts the alarm notification that opens FullPlayerActivity with the default station
 * id as an extra. The intent is wrapped in a PendingIntent and set as the content action of a
 * high-priority builder. On Android O and newer, a notification channel is created before posting,
 * and the builder is tied to it by the same id string "101". AlarmNotificationReceiver creates one
 * of these with the receiver's context and calls showNotification once per alarm.
 */
package com.zensarel.fmradio.ui.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.ui.activities.FullPlayerActivity;

import prefs.AppPreferences;

public class AlarmNotifier {
    /**
     * The context passed in by the receiver; it is used for resources, the system notification
     * service and the PendingIntent.
     */
    private Context context;

    AlarmNotifier(Context context) {
        this.context = context;
    }

    void showNotification() {
        Intent intent = new Intent(context, FullPlayerActivity.class);
        // The default station id is read from AppPreferences each time the alarm fires, so a
        // change made after the alarm was set still applies. The reading side finds it only under
        // this exact key.
        intent.putExtra("alarm_key_default_rfm", AppPreferences.getDefaultStationId(context.getApplicationContext()));

        // The PendingIntent is launched from outside any activity, so the activity has to start in
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //PendingIntent to open Activity on click notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        //prepare notification of the event here
        NotificationCompat.Builder notificationBuilder =  new NotificationCompat.Builder(context,""+101);

        //set small icon here. In our case logo of the app
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        //Other settings are here like title, description, small icon etc
        //title and description
        notificationBuilder.setContentTitle(context.getResources().getString(R.string.alarm_notification_title))
                .setContentText(context.getResources().getString(R.string.alarm_notification_description))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent( contentIntent);

        // The same manager creates the channel on O and newer, and posts the notification
        // afterwards.
        NotificationManager alarmNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(bitmap);


        // Channels exist only from API 26. Below that, the builder's PRIORITY_HIGH alone decides
        // how prominently the notification shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            String channelName = "RADIO_ALARM_NOTIFICATION";

            // This must equal the id given to the builder's constructor and to setChannelId below,
            // or the notification is posted to a channel that does not exist.
            String id = "" + 101;

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel alarmNotificationChannel =
                    new NotificationChannel(id, channelName, importance);

            alarmNotificationChannel.enableLights(true);
            alarmNotificationChannel.setLightColor(Color.RED);
            // This repeats the id given in the builder's constructor; both match the channel
            // created below.
            notificationBuilder.setChannelId("" + 101);

            // Creating a channel whose id already exists keeps the existing channel and the
            // settings the user chose for it. That lets this run on every alarm.
            alarmNotificationManager.createNotificationChannel(alarmNotificationChannel);
        }

        //create a notification
        // The fixed id means a new alarm notification replaces an earlier one instead of stacking.
        alarmNotificationManager.notify(11111,notificationBuilder.build()); //Create Notification

    }
}
