/*
 * Shows the alarm that is currently stored and lets the user cancel it or replace it. onCreate
 * reads one AlarmData from FavoriteStore and fills the time, station name, genre and country
 * subtitle, station image, repeat days and remaining-time views from it. formatTime turns the
 * stored millisecond time into an HH:mm string. getAlarmCalendar parses that string back through
 * timeFormat to place the alarm on today's date, and updateRemainingTime and formatTimeUntil turn
 * that date into a countdown text. Both buttons go through AlarmScheduler.cancel; the set button
 * first asks for confirmation and then opens AlarmActivity.
 */
package com.zensarel.fmradio.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.zensarel.fmradio.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.alarm.AlarmData;
import app.alarm.AlarmScheduler;
import image.ImageLoader;
import database.FavoriteStore;

/**
 * The activity is the click listener for both buttons, and onClick tells them apart by view id.
 */
public class AlarmCurrentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read once in onCreate, then read again by updateRemainingTime and getAlarmCalendar whenever
     * they run.
     */
    private AlarmData alarmData;
    private AlarmScheduler alarmScheduler;

    private Toolbar toolbar;
    private TextView timeTextView;
    private TextView repeatTextView, remainingTxtView,nameTxtView,classicTxtView;
    private ImageView stationimg;
    private FavoriteStore alarmStore;
    private Button cancelbtn, setbtn;
    /**
     * The pattern must match the string built by formatTime, because getAlarmCalendar parses that
     * string with it; the parsed Date carries only an hour and a minute, so only those two fields
     * are copied out of it.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so that the inflated views take the night or
        // day style.
        int themeId = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES ? R.style.darkTheme : R.style.AppTheme;
        setTheme(themeId);
        setContentView(R.layout.activity_current_alarm);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Alarm");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        alarmScheduler = new AlarmScheduler(getApplicationContext());
        alarmStore = new FavoriteStore(getApplicationContext());
        // The store is open only for this one read. alarmData is a snapshot and is not refreshed if
        // the alarm changes while this screen is open.
        alarmStore.open();
        alarmData = alarmStore.getAlarm();
        alarmStore.close();

        timeTextView = findViewById(R.id.id_alarm_time_value_tv);
        repeatTextView = findViewById(R.id.id_alarm_repeat_value_tv);
        remainingTxtView = findViewById(R.id.id_alarm_remaining_time_value_tv);
        nameTxtView = findViewById(R.id.txt_name);
        classicTxtView = findViewById(R.id.txt_classic);
        stationimg = findViewById(R.id.radio_image);
        cancelbtn = findViewById(R.id.id_cancel_alarm_btn);
        setbtn = findViewById(R.id.id_set_alarm_btn);

        cancelbtn.setOnClickListener(this);
        setbtn.setOnClickListener(this);

        // Any exception while filling the views is printed, and the views after the failing step
        // keep their layout defaults.
        try {
            timeTextView.setText(formatTime(alarmData.getTime()));
            nameTxtView.setText(alarmData.getStationName());
            updateRemainingTime();
            // The subtitle joins the genre and the country name with ", " and skips whichever is
            // null. If both are null the subtitle is empty.
            String sub = "";
            if (alarmData.getGenre() != null){
                sub = alarmData.getGenre();
            }
            if (alarmData.getCountryName() != null){
                if (sub.length() == 0){
                    sub = alarmData.getCountryName();
                } else {
                    sub = sub + ", "+alarmData.getCountryName();
                }
            }

            classicTxtView.setText(sub);
            // Uses the bundled default image when there is no image URL to load from.
            if (TextUtils.isEmpty(alarmData.getImageUrl())){
                stationimg.setImageResource(R.drawable.ic_station_default);
            } else {
                ImageLoader.getInstance().load(alarmData.getImageUrl(), R.drawable.ic_station_default, stationimg);
            }
            if (alarmData.isEnabled()){
                repeatTextView.setText(formatRepeatDays(alarmData.getRepeatDays()));
            }else {
                updateRemainingTime();
                repeatTextView.setText("NO");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the remaining-time text. For a disabled alarm, it places the alarm time on today's
     * date and uses the today string if that moment is still ahead; otherwise it moves the date
     * one day on and uses the tomorrow string. For an enabled alarm, or when any step throws, it
     * shows --:--:--.
     */
    private void updateRemainingTime() {
        if (alarmData.isEnabled()) {
            remainingTxtView.setText("--:--:--");
        } else {
            try {
                Date date = new Date(Calendar.getInstance().getTimeInMillis());
                Calendar alarmCal = getAlarmCalendar();
                // A null calendar means the stored time could not be parsed, and the text is then
                // left as it was.
                if (alarmCal != null) {
                    Date alarmDate = alarmCal.getTime();
                    if (date.before(alarmDate)) {
                        remainingTxtView.setText(getString(R.string.alarm_today_txt, formatTimeUntil(alarmCal.getTimeInMillis())));
                    } else {
                        // Example: at 22:00 with an alarm at 07:00, today's 07:00 has already
                        // passed, so tomorrow's 07:00 is used, nine hours away.
                        alarmCal.add(Calendar.DAY_OF_MONTH, 1);
                        remainingTxtView.setText(getString(R.string.alarm_tomorrow_txt, formatTimeUntil(alarmCal.getTimeInMillis())));
                    }
                }
            } catch (Exception e) {
                remainingTxtView.setText("--:--:--");
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a comma-separated list of Calendar day numbers into two-letter day codes in the order
     * given, each followed by a comma; for example "1,2" gives "SU,MO,". Numbers outside
     * SUNDAY..SATURDAY are skipped, and a part that is not an integer throws NumberFormatException
     * to the caller.
     */
    private String formatRepeatDays(String repeatDays) {
        StringBuilder sb = new StringBuilder();
        String[] arr = repeatDays.split(",");
        if (arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                int x = Integer.parseInt(arr[i]);
                if (x == Calendar.SUNDAY) {
                    sb.append("SU");
                    sb.append(",");
                } else if (x == Calendar.MONDAY) {
                    sb.append("MO");
                    sb.append(",");
                } else if (x == Calendar.TUESDAY) {
                    sb.append("TU");
                    sb.append(",");
                } else if (x == Calendar.WEDNESDAY) {
                    sb.append("WE");
                    sb.append(",");
                } else if (x == Calendar.THURSDAY) {
                    sb.append("TH");
                    sb.append(",");
                } else if (x == Calendar.FRIDAY) {
                    sb.append("FR");
                    sb.append(",");
                } else if (x == Calendar.SATURDAY) {
                    sb.append("SA");
                    sb.append(",");
                }
            }

        }
        return sb.toString();

    }

    /**
     * Measures the gap from the current clock to alarmTime and reports it as hours and minutes,
     * picking one of three strings: under a minute, minutes only, or hours and minutes.
     */
    private String formatTimeUntil(long alarmTime) {
        int hours;
        int minutes;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        long second = timeUnit.convert(1, TimeUnit.SECONDS);
        long minute = timeUnit.convert(1, TimeUnit.MINUTES);
        long hour = timeUnit.convert(1, TimeUnit.HOURS);
        long day = timeUnit.convert(1, TimeUnit.DAYS);
        long nowTime = Calendar.getInstance().getTimeInMillis();
        long remainder = alarmTime - nowTime;
        // Hours and minutes left, counted within a single day
        hours = (int) ((remainder %= day) / hour);
        minutes = (int) ((remainder %= hour) / minute);
        // Example: 2 h 30 min 45 s ahead gives hours 2 and minutes 30, so alarm_in_hours is used;
        // 45 s ahead gives 0 and 0, so the less-than-a-minute string is used. Seconds are never
        // shown.
        if (hours == 0 && minutes == 0) {
            return getString(R.string.alarm_in_less_than_one_min);
        } else if (hours == 0) {
            return getString(R.string.alarm_in_minutes, minutes);
        } else {
            return getString(R.string.alarm_in_hours, hours, minutes);
        }
    }

    /**
     * Formats the hour and minute of timeMillis in the device's default time zone as a zero-padded
     * 24-hour string; for example 7:05 gives 07:05.
     */
    private String formatTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        String hours = "";
        String min = "";
        if (calendar.getTime().getHours() < 10) {
            hours += "0" + calendar.getTime().getHours();
        } else {
            hours += calendar.getTime().getHours();
        }
        if (calendar.getTime().getMinutes() < 10) {
            min += "0" + calendar.getTime().getMinutes();
        } else {
            min += calendar.getTime().getMinutes();
        }

        return hours + ":" + min;
    }

    /**
     * Returns today's date with the alarm's hour and minute and zero seconds, or null if parsing
     * fails. Sending the stored time through formatTime and timeFormat keeps only its hour and
     * minute, whatever date it was stored with.
     */
    private Calendar getAlarmCalendar() {
        try {
            Calendar currentCal = Calendar.getInstance();
            Calendar selectedCal = Calendar.getInstance();
            Date date = timeFormat.parse(formatTime(alarmData.getTime()));
            selectedCal.setTime(date);
            currentCal.set(Calendar.HOUR_OF_DAY, selectedCal.get(Calendar.HOUR_OF_DAY));
            currentCal.set(Calendar.MINUTE, selectedCal.get(Calendar.MINUTE));
            currentCal.set(Calendar.SECOND, 0);
            return currentCal;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * On Proceed, cancels the scheduled alarm, opens AlarmActivity and finishes this screen, so
     * Back does not return to the removed alarm. On Cancel, only closes the dialog.
     */
    private void showRemoveAlarmDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setMessage("by removing current alarm you can set a new alarm.")
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alarmScheduler.cancel();
                        startActivity(new Intent(getApplicationContext(), AlarmActivity.class));
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.create();
        dialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel acts at once with no dialog. Only the set button asks first, because setting a
        // new alarm removes the current one.
        if (id == R.id.id_cancel_alarm_btn) {
            alarmScheduler.cancel();
            finish();
        } else if (id == R.id.id_set_alarm_btn) {
            showRemoveAlarmDialog();
        }
    }
}
