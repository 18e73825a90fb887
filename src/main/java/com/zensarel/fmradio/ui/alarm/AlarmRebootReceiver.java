/*
 * Runs when the broadcast it is registered for arrives and has AlarmScheduler arm the stored
 * alarms again, because alarms set before a reboot are cleared.
 */
package com.zensarel.fmradio.ui.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alarm.AlarmScheduler;

/**
 * Reschedules the alarms after the device reboots.
 */
public class AlarmRebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AlarmScheduler alarmScheduler = new AlarmScheduler(context);

        alarmScheduler.reschedule();
    }
}
