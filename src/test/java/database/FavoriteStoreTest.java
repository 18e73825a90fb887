/*
 * Tests the FavoriteStore database class against the Robolectric application context. It covers
 * favorites with their duplicate and missing cases, recents ordered by time and read back through
 * data.FavoriteStore, and the single stored alarm. Each test opens its own store.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.alarm.AlarmData;
import device.Stations;
import model.Station;

@RunWith(RobolectricTestRunner.class)
public class FavoriteStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Station station(String id) {
        return Stations.station(id, "Station " + id);
    }

    @Test
    public void aFavoriteIsSavedOnceAndRemoved() {
        FavoriteStore store = new FavoriteStore(context);
        // A new favorite returns a positive result, a repeated id returns -1 and the count stays
        // 1; a delete reports true once and false when nothing is left.
        assertTrue(store.addFavorite(station("1")) > 0);
        assertEquals(-1, store.addFavorite(station("1")));
        assertEquals(1, store.getCount());
        assertTrue(store.deleteFavorite("1"));
        assertFalse(store.isFavorite("1"));
        assertFalse(store.deleteFavorite("1"));
    }

    @Test
    public void recentsAreListedNewestFirstAndCleared() throws Exception {
        FavoriteStore store = new FavoriteStore(context);
        store.addRecent(station("a"));
        // The short sleeps give each recent a later time, so re-adding a puts it first; two
        // entries rather than three means a repeat replaces its older row.
        Thread.sleep(5);
        store.addRecent(station("b"));
        Thread.sleep(5);
        store.addRecent(station("a"));
        // A second class reads the same recents; reload is called before each getAll check.
        data.FavoriteStore recents = new data.FavoriteStore(context);
        recents.reload();
        assertEquals(2, recents.getAll().size());
        assertEquals("a", recents.getAll().get(0).getId());
        assertEquals("a", store.getLastStation().getId());
        assertTrue(recents.clearAll());
        recents.reload();
        assertTrue(recents.getAll().isEmpty());
    }

    @Test
    public void oneAlarmIsSavedAndDeleted() {
        FavoriteStore store = new FavoriteStore(context);
        AlarmData alarm = new AlarmData();
        alarm.setId("7");
        alarm.setTime(1234L);
        alarm.setRepeatDays("2,4");
        alarm.setEnabled(true);
        // Inserting the same alarm twice must still leave one, and getAlarm takes no id.
        store.insertAlarm(alarm);
        store.insertAlarm(alarm);
        AlarmData saved = store.getAlarm();
        assertEquals("7", saved.getId());
        assertEquals("2,4", saved.getRepeatDays());
        assertEquals(1234L, saved.getTime());
        // Once deleted, getAlarm is expected to return null.
        store.deleteAlarm();
        assertNull(store.getAlarm());
    }
}
