/*
 * Serializable holder for one genre, set field by field and read back for display; the station
 * count is kept as text, not as a number.
 */
package model;

import java.io.Serializable;

/** A genre of the directory (genre_name, genre_lang, genre_image, total_radio_stations). */
public class GenreItem implements Serializable {
    private String name;
    private String language;
    private String image;
    private String stationCount;

    public String getName() {
        return name;
    }

    /**
     * Fills the field that getName returns.
     */
    public void setGenreName(String name) {
        this.name = name;
    }

    public void setGenreLang(String language) {
        this.language = language;
    }

    public String getImageUrl() {
        return image;
    }

    public void setGenreImage(String image) {
        this.image = image;
    }

    public String getStationCount() {
        return stationCount;
    }

    public void setStationCount(String stationCount) {
        this.stationCount = stationCount;
    }
}
