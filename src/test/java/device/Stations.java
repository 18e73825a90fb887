package device;

import model.Station;

/** Stations of the stand-in directory, as the app receives them. */
public class Stations {
    public static Station station(String id, String name) {
        Station s = new Station();
        s.setId(id);
        s.setName(name);
        s.setGenre("Jazz");
        s.setLink("http://127.0.0.1:8088/stream/" + id + ".wav");
        return s;
    }
}
