/*
 * Tests the alarm screen end to end: setting a one-time or repeating alarm saves it in
 * FavoriteStore and arms AlarmManager, cancelling clears both, and a missing exact-alarm
 * permission leaves nothing behind. The notification and reboot receivers are also run by hand to
 * check that a fired alarm opens the player on the saved station and that a repeating alarm is
 * armed again. Each expected time is built from one Calendar snapshot taken in setUp, so the hour,
 * minute and weekday helpers all describe the same moment. The assertions compare that snapshot
 * with the shadow AlarmManager's next scheduled alarm, truncated to whole seconds.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.activities.AlarmActivity;
import com.zensarel.fmradio.ui.activities.FullPlayerActivity;
import com.zensarel.fmradio.ui.alarm.AlarmNotificationReceiver;
import com.zensarel.fmradio.ui.alarm.AlarmRebootReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import database.FavoriteStore;
import device.Device;
import device.Stations;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
    private AlarmManager alarms;
    private Calendar now;

    @Before
    public void setUp() throws Exception {
        // Device.start must run before the screens are built, because every test here goes through
        // the alarm screen or the receivers.
        Device.start();
        // Exact alarms are allowed by default, so only the test that turns this off sees the
        // refusal path.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only the hour and minute are taken from this snapshot, so an expected time with seconds
        // and milliseconds zeroed is never later than this moment today.
        now = Calendar.getInstance();
        // Station 116 is current when an alarm is set, so it is the station the alarm is expected
        // to carry.
        app.setCurrentStation(Stations.station("116", "Classique Azur"));
    }

    /**
     * Sets the picker and, when days are given, ticks the repeat box and taps each weekday before
     * pressing Set. Each day is a Calendar.DAY_OF_WEEK value (1 to 7) and is tapped at adapter
     * position day - 1, so Calendar.SUNDAY (1) is position 0.
     */
    private AlarmActivity setAlarm(int hour, int minute, int... days) {
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        TimePicker picker = screen.findViewById(R.id.id_alarm_time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        if (days.length > 0) {
            ((CheckBox) screen.findViewById(R.id.id_repeat_alarm_cb)).setChecked(true);
            RecyclerView bar = screen.findViewById(R.id.id_alarm_weekday_bar);
            // Gives the weekday bar time to lay out its rows, since
            // findViewHolderForAdapterPosition finds no holder before layout.
            Device.advance(100);
            for (int day : days) {
                bar.findViewHolderForAdapterPosition(day - 1).itemView.performClick();
                Device.advance(100);
            }
        }
        screen.findViewById(R.id.id_set_alarm_btn).performClick();
        return screen;
    }

    /**
     * The epoch millis for hour:minute:00.000 on the day daysAhead days after the snapshot, in the
     * default time zone.
     */
    private long at(int daysAhead, int hour, int minute) {
        Calendar c = (Calendar) now.clone();
        c.add(Calendar.DATE, daysAhead);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private long armedAt() {
        // Integer division drops the sub-second part, so a trigger at 1000123456 ms compares as
        // 1000123000, the same as a time built by at().
        return shadowOf(alarms).getNextScheduledAlarm().triggerAtTime / 1000 * 1000;
    }

    /** The weekday daysAhead days from now, as Calendar.DAY_OF_WEEK. */
    private int weekday(int daysAhead) {
        // Shifts the 1-based DAY_OF_WEEK into 0 to 6 and back. With the snapshot on a Saturday (7)
        // and daysAhead 2, this gives (6 + 2) % 7 + 1 = 2, Monday.
        return (now.get(Calendar.DAY_OF_WEEK) - 1 + daysAhead) % 7 + 1;
    }

    private int hour() {
        return now.get(Calendar.HOUR_OF_DAY);
    }

    private int minute() {
        return now.get(Calendar.MINUTE);
    }

    @Test
    public void aRepeatingAlarmIsSavedAndArmedAtTheNextChosenDay() {
        // Both days are chosen and today is not, and today's time is already past. The earlier
        // chosen day, tomorrow, must be the one armed.
        setAlarm(hour(), minute(), weekday(2), weekday(1));
        assertEquals(at(1, hour(), minute()), armedAt());
        assertTrue(new FavoriteStore(app).getAlarm().isEnabled());
        // Repeat days are stored as one comma-separated string, so two chosen days split into two
        // parts.
        assertEquals(2, new FavoriteStore(app).getAlarm().getRepeatDays().split(",").length);
    }

    @Test
    public void aOneTimeAlarmForATimeAlreadyPastRingsTomorrow() throws Exception {
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // Lets the weekday bar lay out before its row at position 2 is tapped.
        Device.advance(100);
        ((RecyclerView) screen.findViewById(R.id.id_alarm_weekday_bar)).findViewHolderForAdapterPosition(2).itemView.performClick();
        ((TimePicker) screen.findViewById(R.id.id_alarm_time_picker)).setHour(hour());
        ((TimePicker) screen.findViewById(R.id.id_alarm_time_picker)).setMinute(minute());
        screen.findViewById(R.id.id_set_alarm_btn).performClick();
        // The repeat box is never ticked here, so the weekday tapped above must not be saved as a
        // repeat day.
        assertEquals("", new FavoriteStore(app).getAlarm().getRepeatDays());
        assertEquals(at(1, hour(), minute()), armedAt());
        // The saved time goes through the same truncation to seconds as the armed time.
        assertEquals(at(1, hour(), minute()), new FavoriteStore(app).getAlarm().getTime() / 1000 * 1000);
        // Granted at install on Android 14, where SCHEDULE_EXACT_ALARM no longer is.
        List<String> asked = Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Reads the manifest's requested permissions through the package manager.
        assertTrue(asked.contains("android.permission.USE_EXACT_ALARM"));
    }

    @Test
    public void cancellingDisarmsAndDeletesTheAlarm() {
        setAlarm(11, 0);
        // Keeps the armed PendingIntent so it can be checked as cancelled once the alarm is gone.
        PendingIntent armed = shadowOf(alarms).getNextScheduledAlarm().operation;
        // A second, freshly built screen does the cancelling, so it cannot rely on state held by
        // the screen that set the alarm.
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        screen.findViewById(R.id.id_cancel_alarm_btn).performClick();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(shadowOf(armed).isCanceled());
        assertNull(new FavoriteStore(app).getAlarm());
    }

    @Test
    public void withoutExactAlarmPermissionNothingIsSavedAndTheUserIsTold() {
        // Turning this off before the alarm is set sends the screen down its refusal path.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        setAlarm(11, 0);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertNull(new FavoriteStore(app).getAlarm());
        assertEquals("The alarm could not be set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFiredAlarmsNotificationOpensThePlayerOnItsStation() throws Exception {
        setAlarm(11, 0);
        // Switching the current station after the alarm is set shows that the notification carries
        // the station from when it was set, 116, and not the one current when it rings.
        app.setCurrentStation(Stations.station("117", "Mumbai Masti"));
        new AlarmNotificationReceiver().onReceive(app, new Intent());
        // Empties the shadow's alarm list after the receiver has run, so no alarm stays armed for
        // later work in this test.
        shadowOf(alarms).getScheduledAlarms().clear();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("116", tap.getStringExtra("alarm_key_default_rfm"));
        FullPlayerActivity player = Robolectric.buildActivity(FullPlayerActivity.class, tap).setup().get();
        Device.waitFor(player::isMediaConnected);
        // Advances the clock 3.5 seconds so work the player schedules after connecting can run
        // before the wait below.
        Device.advance(3500);
        Device.waitFor(() -> "116".equals(app.getCurrentOrSavedStation().getId()) && player.isMediaPlaying());
        assertEquals("Classique Azur", app.getCurrentOrSavedStation().getName());
    }

    @Test
    public void aRepeatingAlarmIsArmedAgainWhenItRingsAndAfterAReboot() {
        setAlarm(hour(), minute(), weekday(1), weekday(3));
        // Clearing before the receiver runs means that armedAt can only see an alarm the receiver
        // itself scheduled.
        shadowOf(alarms).getScheduledAlarms().clear();
        new AlarmNotificationReceiver().onReceive(app, new Intent());
        // The days are tomorrow and three days ahead, and the receiver must pick tomorrow. The
        // same holds after the reboot receiver below, which again starts from an empty schedule.
        assertEquals(at(1, hour(), minute()), armedAt());
        shadowOf(alarms).getScheduledAlarms().clear();
        new AlarmRebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(at(1, hour(), minute()), armedAt());
    }
}
