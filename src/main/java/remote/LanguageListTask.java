/*
 * Retrieves the language list on a worker thread and returns the raw response string through a
 * Callback. The constructor starts the task whenever a listener is given. doInBackground sends the
 * app's country and language codes through up to four postJson calls and keeps the first non-empty
 * reply. The main-thread hooks then call onStart, notifyFailed, deliverResult or notifyCancelled,
 * and stopRequest cancels the running task along with the client's request.
 */
package remote;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageListTask extends AsyncTask<Void, Void, Void> {
    /**
     * Stays null when the constructor received no listener; stopRequest checks before using it.
     */
    private ta.NetworkUtils apiClient;
    private Callback listener;
    /**
     * Written on the worker thread only for a non-empty reply, read on the main thread in
     * onPostExecute.
     */
    private String result;

    /**
     * Because execute runs here, construction must happen on the main thread, and onStart fires
     * before this returns. A task instance cannot be executed a second time.
     */
    public LanguageListTask(Callback listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.apiClient = ta.NetworkUtils.getInstance();
            execute();
        }
    }

    private String buildUrl(boolean useFallback) {
        return ta.UrlProvider.getBaseUrl(AppApplication.getInstance(), useFallback)
                + AppApplication.getInstance().getString(R.string.api_language);
    }

    /**
     * No fallback for the lookups. If getCountryCode or getLanguageCode throws, the exception
     * leaves this method and doInBackground treats it as a failed attempt.
     */
    private String buildRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("cc", AppApplication.getCountryCode());
            json.put("lc", AppApplication.getLanguageCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * A pending or finished task is ignored; for a running one, cancel(true) interrupts the worker
     * and the client request is aborted.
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
     * Any call that returns normally ends the sequence, even with an empty string; result is then
     * null.
     */
    protected Void doInBackground(Void... params) {
        // The first attempt posts the JSON body to the primary URL, the three fallback attempts to
        // the fallback URL.
        try {
            String response = this.apiClient.postJson(buildUrl(false), buildRequestBody());
            if (!TextUtils.isEmpty(response)) {
                this.result = response;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                String response = this.apiClient.postJson(buildUrl(true), buildRequestBody());
                if (!TextUtils.isEmpty(response)) {
                    this.result = response;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    String response = this.apiClient.postJson(buildUrl(true), buildRequestBody());
                    if (!TextUtils.isEmpty(response)) {
                        this.result = response;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    try {
                        String response = this.apiClient.postJson(buildUrl(true), buildRequestBody());
                        if (!TextUtils.isEmpty(response)) {
                            this.result = response;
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
     * Calls arrive on the main thread; deliverResult receives null when no non-empty reply was
     * obtained.
     */
    public interface Callback {
        void notifyCancelled();

        void notifyFailed();

        void deliverResult(String data);

        void onStart();
    }

    /**
     * After four thrown attempts, this still runs and hands null to deliverResult, after
     * notifyFailed.
     */
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (!isCancelled()) {
            this.listener.deliverResult(this.result);
            return;
        }
        this.listener.notifyCancelled();
    }

    /**
     * Fired only by the publishProgress that follows the fourth failure, and not at all if the
     * task was cancelled first.
     */
    protected void onProgressUpdate(Void... values) {
        this.listener.notifyFailed();
    }

    /**
     * AsyncTask invokes this instead of onPostExecute once cancel has been requested.
     */
    protected void onCancelled() {
        this.listener.notifyCancelled();
    }

    /**
     * Runs synchronously inside execute, so onStart precedes any network call.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        this.listener.onStart();
    }
}
