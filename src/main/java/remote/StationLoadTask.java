package remote;

import android.os.AsyncTask;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import model.Station;

/**
 * Loads one station by its id. Like the other tasks it starts itself from the constructor, so
 * build it on the main thread.
 */
public class StationLoadTask extends AsyncTask<Void, Void, Station> {
    private final String stationId;
    private final StationLoadListener listener;
    private final ta.NetworkUtils apiClient = ta.NetworkUtils.getInstance();

    public StationLoadTask(String stationId, StationLoadListener listener) {
        this.stationId = stationId;
        this.listener = listener;
        execute();
    }

    private String buildUrl(boolean useFallback) {
        return ta.UrlProvider.getBaseUrl(AppApplication.getInstance(), useFallback)
                + AppApplication.getInstance().getString(R.string.api_station);
    }

    /** Stops the request; the listener is told through onCancelled. */
    public void cancel() {
        cancel(true);
        apiClient.cancelRequest();
    }

    protected void onPreExecute() {
        listener.onStart();
    }

    protected Station doInBackground(Void... params) {
        String body;
        try {
            body = new JSONObject().put("st_id", stationId).toString();
        } catch (Exception e) {
            return null;
        }
        for (boolean fallback : new boolean[]{false, true}) {
            try {
                JSONObject json = new JSONObject(apiClient.postJson(buildUrl(fallback), body));
                JSONArray data = json.optJSONArray("data");
                if (json.getInt("success") != 1 || data == null || data.length() == 0) return null;
                return Station.fromRecord(data.getJSONObject(0));
            } catch (Exception e) {
                if (isCancelled()) return null;
            }
        }
        return null;
    }

    protected void onPostExecute(Station station) {
        if (station != null) {
            listener.onLoaded(station, stationId);
        } else {
            listener.onFailed();
        }
    }

    protected void onCancelled(Station station) {
        listener.onCancelled();
    }

    /** What a caller hears of the load; each method does nothing unless overridden. */
    public abstract static class StationLoadListener {
        public void onStart() {
        }

        /** The station loaded for the id that was asked for. */
        public void onLoaded(Station station, String stationId) {
        }

        /** Unless overridden, a failure reaches onLoaded with a null station. */
        public void onFailed() {
            onLoaded(null, null);
        }

        public void onCancelled() {
        }
    }
}
