package model;

import java.io.Serializable;

/**
 * A language of the directory (lang_name, lang_trans, lang_image, total_radio_stations). The
 * directory knows a language by its lang_name, so that is also its code in station requests.
 */
public class LanguageItem implements Serializable {
    private String name;
    private String translation;
    private String image;
    private String stationCount;

    public String getName() {
        return name;
    }

    public String getLanguageCode() {
        return name;
    }

    public void setLanguageName(String name) {
        this.name = name;
    }

    public void setLanguageTranslation(String translation) {
        this.translation = translation;
    }

    public String getImageUrl() {
        return image;
    }

    public void setLanguageImage(String image) {
        this.image = image;
    }

    public String getStationCount() {
        return stationCount;
    }

    public void setStationCount(String stationCount) {
        this.stationCount = stationCount;
    }
}
