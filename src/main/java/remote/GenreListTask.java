/*
 * Loads the genre list on a worker thread and returns the raw reply string to a Callback. A
 * non-null listener in the constructor starts the task immediately. doInBackground posts a body
 * with the app's country and language codes, once to the primary base URL and up to three more
 * times to the fallback one, stopping at the first call that does not throw. Results and failures
 * reach the listener on the main thread, and stopRequest cancels both the task and the client's
 * in-flight request.
 */
package remote;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class GenreListTask extends AsyncTask<Void, Void, Void> {
    private Callback listener;
    private ta.NetworkUtils apiClient;
    /**
     * Only written when a call returns a non-empty string, so it is null after an empty reply or
     * total failure.
     */
    private String result;

    /**
     * Starting the task here means construction must happen on the main thread; with a null
     * listener nothing runs and apiClient stays null.
     */
    public GenreListTask(Callback listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.apiClient = ta.NetworkUtils.getInstance();
            execute();
        }
    }

    private String buildUrl(boolean useFallback) {
        return ta.UrlProvider.getBaseUrl(AppApplication.getInstance(), useFallback)
                + AppApplication.getInstance().getString(R.string.api_genre);
    }

    /**
     * Neither code lookup has a fallback here. An exception from either escapes this method and,
     * since it is called inside doInBackground's try blocks, counts as a failed attempt.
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
     * Unlike the sibling tasks, an exception here is printed rather than silently dropped.
     */
    public void stopRequest() {
        try {
            if (this.getStatus() == Status.RUNNING) {
                this.cancel(true);
                if (this.apiClient != null) {
                    this.apiClient.cancelRequest();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: primary call throws, first fallback throws, second fallback returns a non-empty
     * string. result takes that string, no further call is made, and notifyFailed never fires.
     */
    @Override
    protected Void doInBackground(Void... params) {
        try {
            String response = apiClient.postJson(buildUrl(false), buildRequestBody());
            if (!TextUtils.isEmpty(response)) {
                this.result = response;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                String response = apiClient.postJson(buildUrl(true), buildRequestBody());
                if (!TextUtils.isEmpty(response)) {
                    this.result = response;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    String response = apiClient.postJson(buildUrl(true), buildRequestBody());
                    if (!TextUtils.isEmpty(response)) {
                        this.result = response;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        String response = apiClient.postJson(buildUrl(true), buildRequestBody());
                        if (!TextUtils.isEmpty(response)) {
                            this.result = response;
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        // Reported on the main thread, in onProgressUpdate, before onPostExecute.
                        publishProgress();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Passes result through unchanged, including null when nothing usable came back.
     */
    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (!isCancelled()) {
            this.listener.deliverResult(this.result);
        } else {
            this.listener.notifyCancelled();
        }
    }

    /**
     * Triggered solely by the publishProgress in the innermost catch, i.e. after four failed
     * calls.
     */
    @Override
    protected void onProgressUpdate(Void... values) {
        this.listener.notifyFailed();
    }

    /**
     * AsyncTask calls this after cancellation instead of onPostExecute.
     */
    protected void onCancelled() {
        this.listener.notifyCancelled();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.listener.onStart();
    }

    /**
     * All callbacks arrive on the main thread; onStart always comes first because it runs from
     * onPreExecute.
     */
    public interface Callback {
        void notifyCancelled();

        void notifyFailed();

        void deliverResult(String data);

        void onStart();
    }

}
