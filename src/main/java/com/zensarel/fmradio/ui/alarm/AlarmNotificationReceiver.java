package com.zensarel.fmradio.ui.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the alarm notification when the alarm goes off.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AlarmNotifier alarmNotifier = new AlarmNotifier(context);
        alarmNotifier.showNotification();
    }
}
