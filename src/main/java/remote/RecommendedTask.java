/*
 * Fetches recommended content on a worker thread and returns the raw response string to a
 * Callback. Passing a non-null callback to the constructor starts the task right away.
 * doInBackground builds a body from the app's language and country codes, each with its own
 * fallback, and makes up to four postJson calls until one returns without throwing. The
 * main-thread hooks report start, failure, result or cancellation, and stopRequest cancels both
 * the task and the client's in-flight request.
 */
package remote;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedTask extends AsyncTask<Void, Void, Void> {
    /**
     * Taken from NetworkUtils.getInstance() in the constructor only when a callback exists;
     * otherwise null.
     */
    private ta.NetworkUtils apiClient;
    private Callback listener;
    /**
     * Set only for a non-empty reply; otherwise it stays null and is delivered as such.
     */
    private String result;

    /**
     * Starts the task via execute, so it must be constructed on the main thread. onStart fires
     * before the constructor returns, and a null callback means the task never runs.
     */
    public RecommendedTask(Callback callback) {
        this.listener = callback;
        if (this.listener != null) {
            this.apiClient = ta.NetworkUtils.getInstance();
            execute();
        }
    }

    private String buildUrl(boolean useFallback) {
        return ta.UrlProvider.getBaseUrl(AppApplication.getInstance(), useFallback)
                + AppApplication.getInstance().getString(R.string.api_recommended);
    }

    /**
     * Failing lookups fall back independently: language to "" and country to "US". So both failing
     * yields {"lc":"","cc":"US"}. Because these exceptions are caught here, they never count as
     * failed attempts.
     */
    private String buildRequestBody() {
        String langCode;
        try {
            langCode = AppApplication.getLanguageCode();
        } catch (Exception e) {
            langCode = "";
        }
        String countryCode;
        try {
            countryCode = AppApplication.getCountryCode();
        } catch (Exception e) {
            countryCode = "US";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("lc", langCode);
            json.put("cc", countryCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Ignored unless the task is running; cancel(true) interrupts the worker and the client aborts
     * its request. Exceptions are swallowed.
     */
    public void stopRequest() {
        try {
            if (getStatus() == Status.RUNNING) {
                cancel(true);
                if (this.apiClient != null) {
                    this.apiClient.cancelRequest();
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * A call that returns an empty string stops the sequence without any failure signal. Each
     * attempt rebuilds the URL and body.
     */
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
     * Invoked on the main thread. deliverResult can receive null when nothing usable came back.
     */
    public interface Callback {
        void notifyCancelled();

        void notifyFailed();

        void deliverResult(String data);

        void onStart();
    }

    /**
     * After four thrown attempts, notifyFailed has already fired and this still passes null to
     * deliverResult.
     */
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (!isCancelled()) {
            listener.deliverResult(result);
            return;
        }
        listener.notifyCancelled();
    }

    /**
     * Only the innermost catch in doInBackground leads here.
     */
    protected void onProgressUpdate(Void... values) {
        listener.notifyFailed();
    }

    /**
     * AsyncTask calls this after cancel, in place of onPostExecute.
     */
    protected void onCancelled() {
        listener.notifyCancelled();
    }

    /**
     * Executed synchronously by execute, so onStart runs inside the constructor.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }
}
