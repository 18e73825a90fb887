package playback;

import java.util.ArrayList;
import java.util.List;

/** The list a station was played from, and the position of the playing one in it. */
public class PlayQueue {
    private static final PlayQueue INSTANCE = new PlayQueue();

    private List<Object> stations = new ArrayList<>();
    private int position = -1;

    public static PlayQueue getInstance() {
        return INSTANCE;
    }

    public void setQueue(List<Object> stations) {
        this.stations = stations != null ? stations : new ArrayList<>();
    }

    public List<Object> getStations() {
        return stations;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCurrentIndex() {
        return position;
    }
}
