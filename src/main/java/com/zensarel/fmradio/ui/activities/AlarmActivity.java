/*
 * Screen for setting an alarm that plays the application's current station; it closes immediately
 * when there is none. A TimePicker sets hour, minute and a target date, which is today or tomorrow
 * when the picked time has passed. A check box and a WeekdayBar choose optional repeat days. The
 * set button turns these into an AlarmData through buildAlarm, schedules it with AlarmScheduler
 * and stores it in the FavoriteStore; both buttons first cancel any scheduled alarm.
 */
package com.zensarel.fmradio.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.alarm.AlarmData;
import app.alarm.AlarmScheduler;
import app.alarm.GridItem;
import app.alarm.WeekdayBar;

import image.ImageLoader;
import model.Station;
import database.FavoriteStore;
import base.BaseActivity2;

public class AlarmActivity extends BaseActivity2 implements WeekdayBar.WeekdayListener, View.OnClickListener {

    private CheckBox repeatCheckBox;
    private WeekdayBar weekdayBar;
    private TimePicker timePicker;
    /**
     * Captured once in onCreate; the picker compares picked times against this moment, not the
     * live clock, to decide whether they have passed.
     */
    private Calendar calendar;

    /**
     * Picked hour (0 to 23) and minute, seeded from the captured time on first setup.
     */
    private int hour, minute;
    /**
     * Target date of the alarm; buildAlarmCalendar overwrites its hour, minute and seconds.
     */
    private Date alarmTime;
    private SimpleDateFormat dateFormat;

    private String dateText, timeText;

    private AlarmScheduler alarmScheduler;
    /**
     * Days selected in the weekday bar, rebuilt on each toggle and null until the first one.
     */
    private List<Integer> selectedDays;
    private Station station;
    private FavoriteStore alarmStore;

    // UI
    private TextView nameView, genreView;
    private ImageView logoView;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen before setContentView so the layout inflates with it.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.darkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_set_alarm);

        station = AppApplication.getInstance().getCurrentOrSavedStation();
        // Every label and the alarm itself come from this station, so without one the activity
        // ends before any view is bound.
        if (station == null) {
            finish();
            return;
        }

        calendar = Calendar.getInstance();
        alarmTime = new Date();

        initViews();

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void initViews() {
        timePicker = findViewById(R.id.id_alarm_time_picker);
        Button setAlarmBtn = findViewById(R.id.id_set_alarm_btn);
        Button cancelBtn = findViewById(R.id.id_cancel_alarm_btn);

        nameView = findViewById(R.id.txt_name);
        genreView = findViewById(R.id.txt_classic);
        logoView = findViewById(R.id.radio_image);

        setAlarmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        alarmScheduler = new AlarmScheduler(getApplicationContext());
        setupToolbar();
        setupTimePicker();
        setupRepeatCheckBox();
        setupWeekdayBar();
        bindStationInfo();
    }

    private boolean isToday(Date toCompare) {
        return DateUtils.isToday(toCompare.getTime());
    }

    /**
     * Shifts the date back one day and tests for today; for example, tomorrow at 07:00 minus 24
     * hours lands on today.
     */
    private boolean isTomorrow(Date toCompare) {
        return DateUtils.isToday(toCompare.getTime() - DateUtils.DAY_IN_MILLIS);
    }

    private void updateDateLabel(Date selectedDate) {
        try {
            // Formats the date as abbreviated weekday, two-digit day and abbreviated month, using
            // the default locale.
            dateFormat = new SimpleDateFormat("EEE, dd MMM");

            dateText = dateFormat.format(selectedDate);

            if (!isToday(selectedDate)) {
                if (isTomorrow(selectedDate)) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTimePicker() {
        // First setup only. The seeded time equals the captured moment, which the picker treats as
        // past, so the target date starts at tomorrow.
        if (timeText == null) {
            timeText = calendar.getTime().getHours() + ":" +  calendar.getTime().getMinutes();
            hour = calendar.getTime().getHours();
            minute = calendar.getTime().getMinutes();

            alarmTime = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(alarmTime);
            calendar.add(Calendar.DATE, 1);
            alarmTime = calendar.getTime();

            updateDateLabel(alarmTime);
        }

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
                hour = hourOfDay;
                minute = minuteOfHour;
                timeText = hour + ":" + minute;

                // An earlier hour, or the same hour at a minute no later than the captured one,
                // moves the date to tomorrow; anything later stays today. With a captured 14:30,
                // for example, 13:50 and 14:30 give tomorrow, while 14:31 and 15:00 give today.
                if (hour < AlarmActivity.this.calendar.getTime().getHours()) { // In the past
                    alarmTime = new Date();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(alarmTime);
                    calendar.add(Calendar.DATE, 1);
                    alarmTime = calendar.getTime();

                } else if(hour == AlarmActivity.this.calendar.getTime().getHours()
                        && minuteOfHour <= AlarmActivity.this.calendar.getTime().getMinutes()) { // In the past
                    alarmTime = new Date();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(alarmTime);
                    calendar.add(Calendar.DATE, 1);
                    alarmTime = calendar.getTime();

                }  else if(hour == AlarmActivity.this.calendar.getTime().getHours()
                        && minuteOfHour >= AlarmActivity.this.calendar.getTime().getMinutes()) { // In the future
                    alarmTime = new Date();

                } else { // In the future
                    alarmTime = new Date();
                }

                alarmTime.setHours(hour);
                alarmTime.setMinutes(minute);
                // Seconds are zeroed, but milliseconds from new Date() remain.
                alarmTime.setSeconds(0);

                // The date label follows the picked time only while no repeat days are chosen.
                if (selectedDays == null || selectedDays.size() == 0) {
                    updateDateLabel(alarmTime);
                }
            }
        });
    }

    private void setupRepeatCheckBox() {
        repeatCheckBox = findViewById(R.id.id_repeat_alarm_cb);
        repeatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking repeat makes the bar editable; unchecking only turns repeat off and
                // leaves it editable.
                if (isChecked) {
                    weekdayBar.setEditable(true);
                }
                weekdayBar.setRepeatEnabled(isChecked);
                updateRepeatState();
            }
        });
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Alarm");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupWeekdayBar() {
        // Week starts on Sunday with multiple selection; the colors are given as resource ids.
        weekdayBar = new WeekdayBar(this, R.id.id_alarm_weekday_bar)
                .setStartDay(Calendar.SUNDAY)
                .setSelectionMode(1)
                .setMultipleSelection(true)
                .setSelectedColor(R.color.colorAccent)
                .setSelectedTextColor(android.R.color.white)

                .setUnselectedColor(android.R.color.transparent)
                .setUnselectedTextColor(android.R.color.black)
                .setListener(this);

        weekdayBar.setEditable(true);
    }

    @Override
    public void onWeekdaysLoaded(int firstDayOfWeek, ArrayList<GridItem> items) {
        boolean hasCheckedItem = false;

        for (GridItem item : items) {
            if (item.isSelected()) {
                hasCheckedItem = true;
                updateRepeatState();
                break;
            }
        }

        // Checks repeat when the loaded bar has any selected day; if this changes the box, its
        // listener runs as well.
        repeatCheckBox.setChecked(hasCheckedItem);
    }

    private void updateRepeatState() {
        if (repeatCheckBox.isChecked()) {
            for (GridItem item : weekdayBar.getDays()) {
                if (item.isSelected()) {
                    String dayName;
                    if (item.getName().length() >= 3) {
                        dayName = item.getName().substring(0, 3);
                    }
                    else {
                        dayName = item.getName();
                    }
                }
            }
        } else {
            updateDateLabel(alarmTime);
        }
    }

    @Override
    public void onWeekdayToggled(int day, GridItem item) {
        // Rebuilt from the whole bar rather than from the toggled day, so the list always matches
        // the bar's selection.
        selectedDays = new ArrayList<>();

        for (GridItem dayItem : weekdayBar.getDays()) {
            if (dayItem.isSelected()) {
                selectedDays.add(dayItem.getDay());
            }
        }
    }

    /**
     * An enabled, repeating alarm is never treated as past. A one-time alarm counts as past when
     * its time is at or before the current millisecond.
     */
    private boolean isAlarmInPast(AlarmData alarm) {
        if (alarm.isEnabled()) {
            return false;
        }

        // current time
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Date currentTime = calendar.getTime();

        Calendar input = Calendar.getInstance();
        input.setTimeInMillis(alarm.getTime());
        Date inputTime = input.getTime();

        if (inputTime.compareTo(currentTime) < 0) { // in the past
            return true;
        } else if (inputTime.compareTo(currentTime) == 0) { // perform time compare
            if (inputTime.getTime() == currentTime.getTime()) {
                return true;
            } else if (inputTime.getTime() < currentTime.getTime()) {
                return true;
            }
        }

        return false;
    }

    private AlarmData buildAlarm() {
        try {
            AlarmData alarm = new AlarmData();
            // Enabled means repeat is checked and at least one day is selected. Any exception
            // while building returns null, which the set button treats as failure.
            alarm.setEnabled(repeatCheckBox.isChecked() && !buildRepeatDays().isEmpty());
            alarm.setSubtitle("");
            alarm.setTime(buildAlarmCalendar().getTimeInMillis());
            alarm.setRepeatDays(buildRepeatDays());

            alarm.setId(station.getId());
            alarm.setCountryName(station.getCountryName());
            alarm.setGenre(station.getGenre());
            alarm.setStationName(station.getName());
            alarm.setImageUrl(station.getImageUrl());

            return alarm;
        } catch (Exception e) { }
        return null;
    }

    /**
     * Joins the selected day numbers with commas and drops the trailing one; for example, days 2
     * and 4 give "2,4", and no selection gives an empty string.
     */
    private String buildRepeatDays() {
        StringBuilder builder = new StringBuilder();
        for (GridItem item : weekdayBar.getDays()) {
            if (item.isSelected()) {
                builder.append(item.getDay());
                builder.append(",");
            }
        }

        if (builder.length() > 0) {
            try {
                return builder.toString().substring(0, builder.length() - 1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Uses the picker's date (today, or tomorrow for a time already past) with the picked hour and
     * minute and zero seconds. Milliseconds keep their current value.
     */
    private Calendar buildAlarmCalendar() { // hour, minute
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(alarmTime);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            return calendar;
        } catch (Exception e) { }

        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_set_alarm_btn:
                // The existing alarm is cancelled first, so a rejected or failed schedule leaves
                // no alarm scheduled and the screen stays open.
                alarmScheduler.cancel();

                AlarmData alarm = buildAlarm();

                if (alarm == null || isAlarmInPast(alarm) || !alarmScheduler.schedule(alarm)) {
                    return;
                }

                alarmStore = new FavoriteStore(getApplicationContext());
                alarmStore.open();
                // A fresh AlarmData is built from the same inputs for storage.
                alarmStore.insertAlarm(buildAlarm());
                alarmStore.close();

                Toast.makeText(getApplicationContext(),
                        getString(R.string.alarm_success_set), Toast.LENGTH_SHORT).show();

                break;

            case R.id.id_cancel_alarm_btn:
                alarmScheduler.cancel();
                break;

            default:
                return;
        }

        // Reached after a successful set or after cancel; other view ids return earlier.
        finish();
    }

    private void bindStationInfo() {
        nameView.setText(station.getName());
        genreView.setText(station.getGenre());

        // With no image URL the default icon is shown; otherwise ImageLoader loads the URL, with
        // the default drawable passed along.
        if (TextUtils.isEmpty(station.getImageUrl())) {
            logoView.setImageResource(R.drawable.ic_station_default);
        }
        else {
            ImageLoader.getInstance().load(station.getImageUrl(),
                    R.drawable.ic_station_default, logoView);
        }

    }

}
