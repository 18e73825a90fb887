/*
 * Serializable holder for one country of the directory, filled field by field through setters and
 * read back for display; every value, the station count included, stays a String as received.
 */
package model;

import java.io.Serializable;

/** A country of the directory (cc, c_name, image, c_lang, total_radio_stations). */
public class Country implements Serializable {
    private String countryCode;
    private String name;
    private String image;
    private String language;
    private String stationCount;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    /**
     * Despite its name, this fills the field that getName returns.
     */
    public void setCountryName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getStationCount() {
        return stationCount;
    }

    /**
     * Writes the same field that getStationCount reads.
     */
    public void setTotalStations(String stationCount) {
        this.stationCount = stationCount;
    }
}
