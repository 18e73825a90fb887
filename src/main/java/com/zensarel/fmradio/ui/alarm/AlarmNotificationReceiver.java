package com.zensarel.fmradio.ui.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alarm.AlarmScheduler;

/**
 * Shows the alarm notification when the alarm goes off, and arms a repeating alarm again.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AlarmNotifier alarmNotifier = new AlarmNotifier(context);
        alarmNotifier.showNotification();
        // A repeating alarm is armed for its next day; a one-time alarm is removed.
        new AlarmScheduler(context).rescheduleIfEnabled();
    }
}
