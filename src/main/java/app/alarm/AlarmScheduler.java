/*
 * Computes the next time a stored alarm should fire and arms it with AlarmManager, choosing the
 * PendingIntent kind by Android version. The constructor loads the saved alarm into alarmData,
 * which cancel, reschedule and rescheduleIfEnabled act on. schedule replaces alarmData with the
 * data passed in and then calls nextTriggerTime. For an enabled alarm, that method walks the
 * comma-separated repeat days; otherwise it uses timeOfDayCalendar to pick today or tomorrow.
 * cancel rebuilds the same PendingIntent to disarm the alarm, then deletes the saved alarm.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.ui.activities.FullPlayerActivity;
import com.zensarel.fmradio.ui.alarm.AlarmNotificationReceiver;

import java.util.Calendar;
import java.util.Date;

import prefs.AppPreferences;
import database.FavoriteStore;

import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;

public class AlarmScheduler {
    /**
     * May be null. Each public method checks it, or the data passed in, before use.
     */
    private AlarmData alarmData;
    private AlarmManager alarmManager;
    private long triggerTime;
    private Context context;
    private FavoriteStore alarmStore;

    /**
     * Opens the store only to read the saved alarm, so later store calls must open and close it
     * again.
     */
    public AlarmScheduler(Context context) {
        this.context = context;
        alarmStore = new FavoriteStore(context);
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmStore.open();
        alarmData = alarmStore.getAlarm();
        alarmStore.close();
    }

    // Next time the alarm should go off in millis, or 0 when the stored time can't be read
    private long nextTriggerTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Runs from 1 for Sunday through 7 for Saturday, the same scale as the parsed repeat days.
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Seconds and milliseconds are zeroed so the trigger lands on a whole minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Calendar storedCalendar = Calendar.getInstance();
        try {
            // This throws, giving 0, only when alarmData is null, since any long makes a valid
            // Date.
            storedCalendar.setTime(new Date(alarmData.getTime()));
        } catch (Exception e) {
            return 0;
        }
        String[] days = alarmData.getRepeatDays().split(",");
        if (alarmData.isEnabled() & days != null) {
            boolean found = false;
            // Takes the first repeat day, in stored order, that is still ahead. For example, today
            // Wednesday (4) with days "2,6" skips 2 and moves 6 - 4 = 2 days to Friday.
            for (int i = 0; i < days.length; i++) {
                if (currentDay >= Integer.parseInt(days[i])) {
                    // Today counts only if the stored hour and minute are still later than now;
                    // otherwise the scan goes on.
                    if (currentDay == Integer.parseInt(days[i])) {
                        if (calendar.get(HOUR_OF_DAY) < storedCalendar.get(HOUR_OF_DAY) || (calendar.get(HOUR_OF_DAY) == storedCalendar.get(HOUR_OF_DAY) && calendar.get(MINUTE) < storedCalendar.get(MINUTE))) {
                            found = true;
                            break;
                        }
                    }
                } else {
                    calendar.add(Calendar.DAY_OF_WEEK, Integer.parseInt(days[i]) - currentDay);
                    found = true;
                    break;
                }
            }
            // No later day this week: move to the first repeat day of next week
            if (!found) {
                // For example, today Wednesday (4) with days "2,4", after today's time has passed:
                // 7 - 4 + 2 = 5 days gives next Monday.
                calendar.add(Calendar.DAY_OF_WEEK, 7 - currentDay + Integer.parseInt(days[0]));
                found = true;
            }
            if (found) {
                calendar.set(HOUR_OF_DAY, storedCalendar.get(HOUR_OF_DAY));
                calendar.set(MINUTE, storedCalendar.get(MINUTE));
            }

        } else {
            // Reached for a disabled alarm: the stored time today, or tomorrow once that time has
            // passed.
            Calendar time = timeOfDayCalendar();
            if (time == null) {
                return 0;
            }
            // For example, now 07:30 with an alarm at 07:00 goes to tomorrow 07:00. So does now
            // 07:00, because seconds are zeroed and equal times are not "before".
            if (calendar.getTime().before(time.getTime())) {
                calendar.set(HOUR_OF_DAY, time.get(HOUR_OF_DAY));
                calendar.set(MINUTE, time.get(MINUTE));
            } else {
                calendar.add(Calendar.DATE, 1);
                calendar.set(HOUR_OF_DAY, time.get(HOUR_OF_DAY));
                calendar.set(MINUTE, time.get(MINUTE));

            }
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Today's date with the stored hour and minute and zero seconds and milliseconds; null when
     * alarmData is null.
     */
    private Calendar timeOfDayCalendar() {
        try {
            Calendar now = Calendar.getInstance();
            Calendar wakeUp = Calendar.getInstance();
            wakeUp.setTime(new Date(alarmData.getTime()));
            now.set(HOUR_OF_DAY, wakeUp.get(HOUR_OF_DAY));
            now.set(MINUTE, wakeUp.get(MINUTE));
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            return now;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rebuilds a different PendingIntent per Android version to match what schedule registered.
     * Any exception is swallowed, which skips the rest of the method.
     */
    public void cancel() {
        try {
            if (alarmData != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

                    // Rebuilds the PendingIntent that schedule() registers, using the same
                    // receiver, request code and mutability flag. Extras take no part in
                    // PendingIntent matching.
                    Intent intent = new Intent(context, AlarmNotificationReceiver.class);
                    intent.putExtra("id", alarmData.getId());
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                            alarmData.getRequestCode(), intent,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_MUTABLE);
                    if (pendingIntent != null) {
                        alarmManager.cancel(pendingIntent);
                        pendingIntent.cancel();
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // This branch and the next rebuild schedule's activity PendingIntent for
                    // Android 9 and below, with its fixed request code 101918.
                    Intent intent = new Intent(context, FullPlayerActivity.class);
                    intent.putExtra("id", alarmData.getId());
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 101918, intent, PendingIntent.FLAG_MUTABLE);
                    alarmManager.cancel(pendingIntent);
                } else {
                    Log.e("more than lollipop", "Done 1");
                    Intent intent = new Intent(context, FullPlayerActivity.class);
                    intent.putExtra("alarm_key_default_rfm", alarmData.getId());
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 101918, intent, PendingIntent.FLAG_MUTABLE);
                    alarmManager.cancel(pendingIntent);
                    // Cancelling the PendingIntent itself as well means it can no longer be sent.
                    pendingIntent.cancel();
                }
                // Reached only if disarming did not throw, so the saved alarm stays in the store
                // when it did throw.
                alarmStore.open();
                alarmStore.deleteAlarm();
                alarmStore.close();
            }
        } catch (Exception e) {
            // We don't care
        }
    }

    /**
     * Arms the loaded alarm even when it is disabled; a disabled alarm then fires once at its next
     * time of day.
     */
    public void reschedule() {
        if (alarmData != null)
            schedule(alarmData);
    }

    /**
     * A disabled alarm is deleted from the store instead of being armed. Nothing happens when no
     * alarm was loaded.
     */
    public void rescheduleIfEnabled() {
        if (alarmData != null)
            if (alarmData.isEnabled()) {
                schedule(alarmData);
            } else {
                alarmStore.open();
                alarmStore.deleteAlarm();
                alarmStore.close();
            }
    }

    /**
     * Returns false with a toast when data is null, its time can't be read or exact alarms are not
     * allowed, and true otherwise.
     */
    public boolean schedule(AlarmData data) {
        // Set first because nextTriggerTime reads alarmData, not data.
        alarmData = data;
        PendingIntent operation;
        if (data == null || (triggerTime = nextTriggerTime()) == 0) {
            Toast.makeText(context, context.getString(R.string.alarm_data_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Android 12 and up: an immutable broadcast to AlarmNotificationReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Without exact-alarm permission nothing is armed, so the call fails like the above.
            if (!alarmManager.canScheduleExactAlarms()) {
                Toast.makeText(context, context.getString(R.string.alarm_data_error), Toast.LENGTH_SHORT).show();
                return false;
            }
            Intent intent = new Intent(context, AlarmNotificationReceiver.class);
            // The request code and id go to preferences, since this intent carries no extras.
            AppPreferences.setAlarmRequestCode(data.getRequestCode(), context);
            AppPreferences.setAlarmId(data.getId(), context);
            operation = PendingIntent.getBroadcast(context,
                    data.getRequestCode(), intent,
                    PendingIntent.FLAG_IMMUTABLE);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, operation);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Android 10 and 11: the same broadcast, but mutable.
            Intent intent = new Intent(context, AlarmNotificationReceiver.class);
            AppPreferences.setAlarmRequestCode(data.getRequestCode(), context);
            AppPreferences.setAlarmId(data.getId(), context);
            operation = PendingIntent.getBroadcast(context,
                    data.getRequestCode(), intent,
                    PendingIntent.FLAG_MUTABLE);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, operation);
        } else {
            // Up to Pie, the alarm opens FullPlayerActivity, with the id as an extra.
            final Intent i = new Intent(context, FullPlayerActivity.class);
            i.putExtra("alarm_key_default_rfm", data.getId());
            operation = PendingIntent.getActivity(context, 101918,
                    i, PendingIntent.FLAG_MUTABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setAlarmClock uses the same operation as the intent shown for the alarm clock.
                alarmManager.setAlarmClock(
                        new AlarmManager.AlarmClockInfo(triggerTime, operation), operation);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Before KitKat, plain set already fires exactly; setExact came later.
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, operation);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, operation);
            }
        }
        return true;
    }
}
