package model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One radio station, as the directory server describes it (st_id, name, image, genre, region,
 * st_link, country_name), plus what the store adds: its row id and, for recents, the time played.
 */
public class Station implements Serializable {
    private String id;
    private String rowId;
    private String name;
    private String image;
    private String genre;
    private String region;
    private String streamUrl;
    private String countryName;
    private String language;
    private String description;
    private long timeMillis = -1;

    /** The station of one record of the directory's "data" array; a missing field throws. */
    public static Station fromRecord(JSONObject item) throws JSONException {
        Station station = new Station();
        station.setId(item.getString("st_id"));
        station.setName(item.getString("name"));
        station.setImage(item.getString("image"));
        station.setGenre(item.getString("genre"));
        station.setRegion(item.getString("region"));
        station.setLink(item.getString("st_link"));
        station.setCountryName(item.getString("country_name"));
        return station;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setLink(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDescription() {
        return description;
    }

    /** When the station was last played, in ms since the epoch; -1 when it is not a recent. */
    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
