/*
 * Fetches one page of stations for a genre on a worker thread and gives the raw reply string to a
 * Callback. The constructor keeps the genre name and page and starts the task when a listener
 * exists. doInBackground sends a JSON body with the app's country code, genre name and page
 * through up to four postJson calls, one to the primary base URL and then three to the fallback.
 * Main-thread hooks report start, failure, result or cancellation, and stopRequest aborts both the
 * task and the client's request.
 */
package remote;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class GenreStationsTask extends AsyncTask<Void, Void, Void> {
    private Callback listener;
    /**
     * Obtained from NetworkUtils.getInstance() only when a listener is supplied; otherwise null,
     * which stopRequest guards against.
     */
    private ta.NetworkUtils apiClient;
    private String genreName;
    private int page;
    /**
     * Left null unless a call returns a non-empty string.
     */
    private String result;

    /**
     * execute runs from here, so callers construct this on the main thread and get onStart before
     * the constructor returns.
     */
    public GenreStationsTask(String genreName, int page, Callback listener) {
        this.genreName = genreName;
        this.page = page;
        this.listener = listener;
        if (this.listener != null) {
            this.apiClient = ta.NetworkUtils.getInstance();
            execute();
        }
    }

    private String buildUrl(boolean useFallback) {
        return ta.UrlProvider.getBaseUrl(AppApplication.getInstance(), useFallback)
                + AppApplication.getInstance().getString(R.string.api_genre_stations);
    }

    /**
     * A throw from getCountryCode leaves this method and is caught by doInBackground as a failed
     * attempt. A null genreName is left out of the body, because Android's JSONObject removes keys
     * set to null.
     */
    private String buildRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("cc", AppApplication.getCountryCode());
            json.put("genre_name", genreName);
            json.put("curentpage", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Does nothing unless the task is RUNNING; exceptions are discarded.
     */
    public void stopRequest() {
        try {
            if (getStatus() == Status.RUNNING) {
                cancel(true);
                if (this.apiClient != null) {
                    this.apiClient.cancelRequest();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only exceptions advance to the next attempt. An empty string ends the sequence with result
     * still null, and nothing signals failure in that case.
     */
    @Override
    protected Void doInBackground(Void... params) {
        try {
            String response = apiClient.postJson(buildUrl(false), buildRequestBody());
            if (!TextUtils.isEmpty(response)) {
                result = response;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                String response = apiClient.postJson(buildUrl(true), buildRequestBody());
                if (!TextUtils.isEmpty(response)) {
                    result = response;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    String response = apiClient.postJson(buildUrl(true), buildRequestBody());
                    if (!TextUtils.isEmpty(response)) {
                        result = response;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    try {
                        String response = apiClient.postJson(buildUrl(true), buildRequestBody());
                        if (!TextUtils.isEmpty(response)) {
                            result = response;
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        // Reported on the main thread, in onProgressUpdate, before onPostExecute.
                        publishProgress();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Every method is called on the main thread; deliverResult can receive null.
     */
    public interface Callback {
        void notifyCancelled();

        void notifyFailed();

        void deliverResult(String data);

        void onStart();
    }

    /**
     * Runs after doInBackground returns. Following four failed calls, notifyFailed has already
     * been delivered and this passes null.
     */
    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (!isCancelled()) {
            listener.deliverResult(result);
            return;
        }
        listener.notifyCancelled();
    }

    /**
     * Reached only through the publishProgress after the fourth failed call.
     */
    @Override
    protected void onProgressUpdate(Void... values) {
        listener.notifyFailed();
    }

    /**
     * Called by AsyncTask on the main thread in place of onPostExecute once the task was
     * cancelled.
     */
    protected void onCancelled() {
        listener.notifyCancelled();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }
}
