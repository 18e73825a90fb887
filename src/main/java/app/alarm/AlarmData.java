/*
 * Serializable holder for one alarm: the station it plays, its time, its repeat days, its
 * PendingIntent request code and its on/off state, read and written through plain getters and
 * setters. Within these files, AlarmScheduler reads it to pick the trigger time and to build the
 * PendingIntent.
 */
package app.alarm;

import java.io.Serializable;

public class AlarmData implements Serializable {
    private String id;
    private String genre;
    private String imageUrl;
    private String subtitle;
    private String stationName;
    private String countryName;
    /**
     * Comma-separated Calendar.DAY_OF_WEEK numbers (1 is Sunday, 7 is Saturday) that
     * AlarmScheduler splits and parses. When no later day is left this week, the first entry is
     * used.
     */
    private String repeatDays;
    private int requestCode;
    /**
     * Epoch millis. Scheduling uses only its hour and minute, and the date part is ignored.
     */
    private long time;
    private boolean enabled;

    public int getRequestCode() {
        return requestCode;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getGenre() {
        return genre;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStationName() {
        return stationName;
    }

    public long getTime() {
        return time;
    }

    public String getRepeatDays() {
        return repeatDays;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRepeatDays(String repeatDays) {
        this.repeatDays = repeatDays;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
