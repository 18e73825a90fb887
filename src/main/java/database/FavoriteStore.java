/*
 * Keeps the app's SQLite data in three tables: favorite stations, recently played stations and a
 * single alarm row. The database is opened lazily by db() on the first call, and close() drops the
 * handle so the next call opens it again, which lets callers close after each use. Favorites and
 * recents share one column layout with a unique station id, and recents also store when each
 * station was played. Rows become Station or AlarmData objects in query() and getAlarm().
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.alarm.AlarmData;
import model.Station;

/**
 * The app's SQLite store: favorite stations, recently played stations (one row per station, with
 * the time it was last played) and the one saved alarm.
 */
public class FavoriteStore extends SQLiteOpenHelper {
    private static final String NAME = "radio.db";
    private static final String FAVORITES = "favorites";
    private static final String RECENTS = "recents";
    private static final String ALARM = "alarm";
    /**
     * The id column is UNIQUE in both tables, so a second row with the same station id fails to
     * insert and insert() returns -1.
     */
    private static final String STATION_COLUMNS = "row_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, name TEXT, "
            + "image TEXT, genre TEXT, region TEXT, stream TEXT, country TEXT, language TEXT, played INTEGER";

    private SQLiteDatabase db;

    public FavoriteStore(Context context) {
        super(context.getApplicationContext(), NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + FAVORITES + " (" + STATION_COLUMNS + ")");
        db.execSQL("CREATE TABLE " + RECENTS + " (" + STATION_COLUMNS + ")");
        db.execSQL("CREATE TABLE " + ALARM + " (id TEXT, station_url TEXT, title TEXT, subtitle TEXT, station_name TEXT, "
                + "image_url TEXT, repeat_days TEXT, time INTEGER, enabled INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    private SQLiteDatabase db() {
        // Also reopens after close() or after the database was closed elsewhere, so callers never
        // need to call open() themselves.
        if (db == null || !db.isOpen()) open();
        return db;
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the field makes db() open a fresh handle instead of using a closed one.
        db = null;
    }

    public boolean isFavorite(String id) {
        return id != null && DatabaseUtils.queryNumEntries(db(), FAVORITES, "id = ?", new String[]{id}) > 0;
    }

    /** The new row id, or -1 when the station is already a favorite or could not be saved. */
    public long addFavorite(Station station) {
        if (station == null || station.getId() == null || isFavorite(station.getId())) return -1;
        // Favorites store 0 in the played column.
        return db().insert(FAVORITES, null, values(station, 0));
    }

    public boolean deleteFavorite(String id) {
        return id != null && db().delete(FAVORITES, "id = ?", new String[]{id}) > 0;
    }

    public int getCount() {
        return (int) DatabaseUtils.queryNumEntries(db(), FAVORITES);
    }

    /** The favorites in the order they were added. */
    public List<Station> getAll() {
        return query(FAVORITES, "row_id ASC", null);
    }

    /** Records the station as played now and returns it with its time played. */
    public Station addRecent(Station station) {
        if (station == null || station.getId() == null) return null;
        long now = System.currentTimeMillis();
        // Deleting first keeps one row per station and gives it a new, higher row_id. A station
        // played again moves to the top of getRecents.
        db().delete(RECENTS, "id = ?", new String[]{station.getId()});
        long row = db().insert(RECENTS, null, values(station, now));
        if (row == -1) return null;
        station.setRowId(String.valueOf(row));
        station.setTimeMillis(now);
        return station;
    }

    /** Recently played stations, newest first. */
    public List<Station> getRecents() {
        // row_id breaks ties between stations played in the same millisecond, so the later insert
        // still comes first.
        return query(RECENTS, "played DESC, row_id DESC", null);
    }

    /** The station played last, or null. */
    public Station getLastStation() {
        // Same order as getRecents, limited to one row.
        List<Station> last = query(RECENTS, "played DESC, row_id DESC", "1");
        return last.isEmpty() ? null : last.get(0);
    }

    public boolean clearRecents() {
        db().delete(RECENTS, null, null);
        return true;
    }

    /** Saves alarm as the one stored alarm, replacing any other. */
    public void insertAlarm(AlarmData alarm) {
        // Deleting first keeps the table to at most one alarm row.
        deleteAlarm();
        ContentValues v = new ContentValues();
        v.put("id", alarm.getId());
        v.put("station_url", alarm.getGenre());
        v.put("title", alarm.getImageUrl());
        v.put("subtitle", alarm.getSubtitle());
        v.put("station_name", alarm.getStationName());
        v.put("image_url", alarm.getCountryName());
        v.put("repeat_days", alarm.getRepeatDays());
        v.put("time", alarm.getTime());
        // Stored as 1 or 0 and read back as enabled only when the value is exactly 1.
        v.put("enabled", alarm.isEnabled() ? 1 : 0);
        db().insert(ALARM, null, v);
    }

    /** The stored alarm, or null when none is saved. */
    public AlarmData getAlarm() {
        // The cursor is closed by try-with-resources on every path, including the early null
        // return.
        try (Cursor c = db().query(ALARM, null, null, null, null, null, null, "1")) {
            if (!c.moveToFirst()) return null;
            AlarmData alarm = new AlarmData();
            alarm.setId(c.getString(c.getColumnIndexOrThrow("id")));
            alarm.setGenre(c.getString(c.getColumnIndexOrThrow("station_url")));
            alarm.setImageUrl(c.getString(c.getColumnIndexOrThrow("title")));
            alarm.setSubtitle(c.getString(c.getColumnIndexOrThrow("subtitle")));
            alarm.setStationName(c.getString(c.getColumnIndexOrThrow("station_name")));
            alarm.setCountryName(c.getString(c.getColumnIndexOrThrow("image_url")));
            alarm.setRepeatDays(c.getString(c.getColumnIndexOrThrow("repeat_days")));
            alarm.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
            alarm.setEnabled(c.getInt(c.getColumnIndexOrThrow("enabled")) == 1);
            return alarm;
        }
    }

    public void deleteAlarm() {
        db().delete(ALARM, null, null);
    }

    private static ContentValues values(Station station, long played) {
        ContentValues v = new ContentValues();
        v.put("id", station.getId());
        v.put("name", station.getName());
        v.put("image", station.getImageUrl());
        v.put("genre", station.getGenre());
        v.put("region", station.getRegion());
        v.put("stream", station.getStreamUrl());
        v.put("country", station.getCountryName());
        v.put("language", station.getLanguage());
        v.put("played", played);
        return v;
    }

    /**
     * A null limit returns every row. getColumnIndexOrThrow throws if a column is missing from the
     * table.
     */
    private List<Station> query(String table, String order, String limit) {
        List<Station> stations = new ArrayList<>();
        try (Cursor c = db().query(table, null, null, null, null, null, order, limit)) {
            while (c.moveToNext()) {
                Station s = new Station();
                s.setRowId(c.getString(c.getColumnIndexOrThrow("row_id")));
                s.setId(c.getString(c.getColumnIndexOrThrow("id")));
                s.setName(c.getString(c.getColumnIndexOrThrow("name")));
                s.setImage(c.getString(c.getColumnIndexOrThrow("image")));
                s.setGenre(c.getString(c.getColumnIndexOrThrow("genre")));
                s.setRegion(c.getString(c.getColumnIndexOrThrow("region")));
                s.setLink(c.getString(c.getColumnIndexOrThrow("stream")));
                s.setCountryName(c.getString(c.getColumnIndexOrThrow("country")));
                s.setLanguage(c.getString(c.getColumnIndexOrThrow("language")));
                // Only recents carry a meaningful play time. In favorites that column is always 0.
                if (RECENTS.equals(table)) s.setTimeMillis(c.getLong(c.getColumnIndexOrThrow("played")));
                stations.add(s);
            }
        }
        return stations;
    }
}
