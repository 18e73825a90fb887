/*
 * A process-wide singleton that holds two lists. The country list is kept by reference as given.
 * Stations are copied into one owned list that saveStations replaces and appendStations extends.
 */
package utils;

import java.util.ArrayList;
import java.util.List;

/** In-memory cache of the country list and of the station list that is being browsed. */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    private List<Object> countries;
    private final List<Object> stations = new ArrayList<>();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public void saveCountries(List<Object> countries) {
        this.countries = countries;
    }

    public boolean hasCountries() {
        // An empty saved list counts the same as none.
        return countries != null && !countries.isEmpty();
    }

    public List<Object> getCountries() {
        return countries;
    }

    public void saveStations(List<Object> list) {
        stations.clear();
        appendStations(list);
    }

    public void appendStations(List<Object> list) {
        // A null list adds nothing, so saveStations(null) just empties the list.
        if (list != null) stations.addAll(list);
    }
}
