package data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import model.Station;

/** The recently played stations of the app's store, as RecentFragment lists and clears them. */
public class FavoriteStore {
    private final database.FavoriteStore store;
    private List<Station> recents = new ArrayList<>();

    public FavoriteStore(Context context) {
        store = new database.FavoriteStore(context);
    }

    /** Reads the recents again from the database. */
    public void reload() {
        recents = store.getRecents();
        store.close();
    }

    /** The recents read by the last reload, newest first. */
    public List<Station> getAll() {
        return recents;
    }

    public boolean clearAll() {
        recents = new ArrayList<>();
        boolean cleared = store.clearRecents();
        store.close();
        return cleared;
    }
}
