/*
 * Runs the app's remote tasks against the local directory server and checks what they report. Each
 * test starts a task and waits through Device.waitFor for a flag that a callback sets, then
 * asserts. The server is one shared instance, so its failure counter is reset before every test.
 */
package remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zensarel.fmradio.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import device.Device;
import directory.DirectoryServer;
import model.Station;

@RunWith(RobolectricTestRunner.class)
public class RemoteTasksTest {
    /**
     * start() returns the same server for every test in the process.
     */
    private DirectoryServer server;

    /** Records what a task reports, and on which thread. */
    static class Recorder implements CountryListTask.Callback, GenreListTask.Callback {
        final List<String> events = new ArrayList<>();
        String result;
        boolean done;

        public void notifyCancelled() {
            events.add("cancelled");
            done = true;
        }

        public void notifyFailed() {
            // The thread is recorded so that a test can tell where the failure was reported.
            events.add(Looper.myLooper() == Looper.getMainLooper() ? "failed on main" : "failed off main");
        }

        public void deliverResult(String data) {
            result = data;
            done = true;
        }

        public void onStart() {
            events.add("start");
        }
    }

    @Before
    public void startServer() throws Exception {
        server = DirectoryServer.start();
        // Resets the counter, so that failures left over from an earlier test cannot reach this
        // one.
        server.failNextRequests(0);
    }

    @Test
    public void countryListComesFromTheServerWithStationCounts() throws Exception {
        Recorder recorder = new Recorder();
        new CountryListTask(recorder);
        Device.waitFor(() -> recorder.done);
        JSONArray data = new JSONObject(recorder.result).getJSONArray("data");
        assertEquals(4, data.length());
        assertEquals("US", data.getJSONObject(0).getString("cc"));
        assertEquals("10", data.getJSONObject(0).getString("total_radio_stations"));
    }

    @Test
    public void aFailingPrimaryServerFallsBack() throws Exception {
        // Exactly the first request gets HTTP 500, so the five genres can only arrive from a later
        // request.
        server.failNextRequests(1);
        Recorder recorder = new Recorder();
        new GenreListTask(recorder);
        Device.waitFor(() -> recorder.done);
        assertEquals(5, new JSONObject(recorder.result).getJSONArray("data").length());
        assertFalse(recorder.events.contains("failed on main"));
    }

    @Test
    public void totalFailureIsReportedOnTheMainThreadThenANullResult() throws Exception {
        // Four failing requests leave no successful answer; the recorder must then hold exactly
        // start and a main-thread failure, followed by a null delivery.
        server.failNextRequests(4);
        Recorder recorder = new Recorder();
        new CountryListTask(recorder);
        Device.waitFor(() -> recorder.done);
        assertEquals("[start, failed on main]", recorder.events.toString());
        assertNull(recorder.result);
    }

    @Test
    public void aStoppedRequestReportsCancelled() throws Exception {
        Recorder recorder = new Recorder();
        // stopRequest is called at once, before the task can deliver, so cancellation is what ends
        // the wait.
        new GenreListTask(recorder).stopRequest();
        Device.waitFor(() -> recorder.done);
        assertTrue(recorder.events.contains("cancelled"));
    }

    @Test
    public void oneStationLoadsByIdAndAnUnknownIdFails() throws Exception {
        final Station[] loaded = {null};
        final boolean[] failed = {false};
        new StationLoadTask("103", new StationLoadTask.StationLoadListener() {
            public void onLoaded(Station station, String stationId) {
                loaded[0] = station;
            }
        });
        new StationLoadTask("nope", new StationLoadTask.StationLoadListener() {
            public void onFailed() {
                failed[0] = true;
            }
        });
        // Both loads run at the same time, and the wait ends only when each of them has answered.
        Device.waitFor(() -> loaded[0] != null && failed[0]);
        assertEquals("Pacific News", loaded[0].getName());
        // The stream URL is the server's st_link, built from the host and the station id.
        assertTrue(loaded[0].getStreamUrl().endsWith("/stream/103.wav"));
        assertTrue(failed[0]);
    }

    @Test
    public void startupSetsTheDefaultStationAndTheAdsFlag() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        new StartupTask().execute();
        // The wait covers both effects of startup, so the asserts below see them both.
        Device.waitFor(() -> app.getCurrentOrSavedStation() != null && !app.isPlaybackEnabled());
        assertEquals("101", app.getCurrentOrSavedStation().getId());
        assertFalse(app.isPlaybackEnabled());
    }
}
