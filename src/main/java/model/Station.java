package model;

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
