/*
 * Loads one page of stations for a language on a worker thread and delivers the raw response
 * string to a Callback. The constructor records the language name and page and starts the task
 * when a listener is present. doInBackground posts the app's country code, the language name and
 * the page, trying the primary base URL once and the fallback up to three times. Main-thread hooks
 * report the outcome, and stopRequest stops both the task and the client's request.
 */
package remote;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageStationsTask extends AsyncTask<Void, Void, Void> {
    /**
     * Only assigned when a listener is given, which is why stopRequest null-checks it.
     */
    private ta.NetworkUtils apiClient;
    private Callback listener;
    private String languageName;
    private int page;
    /**
     * Null unless an attempt returned a non-empty string.
     */
    private String result;

    /**
     * execute is called here, so construct on the main thread; listener.onStart runs before the
     * constructor returns.
     */
    public LanguageStationsTask(String languageName, int page, Callback listener) {
        this.languageName = languageName;
        this.page = page;
        this.listener = listener;
        if (this.listener != null) {
            this.apiClient = ta.NetworkUtils.getInstance();
            execute();
        }
    }

    private String buildUrl(boolean useFallback) {
        return ta.UrlProvider.getBaseUrl(AppApplication.getInstance(), useFallback)
                + AppApplication.getInstance().getString(R.string.api_language_stations);
    }

    /**
     * A throwing getCountryCode escapes to doInBackground and is counted as a failed attempt. A
     * null languageName is omitted from the JSON because Android's JSONObject removes null-valued
     * keys.
     */
    private String buildRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("cc", AppApplication.getCountryCode());
            json.put("lang_name", languageName);
            json.put("curentpage", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Only a RUNNING task is affected, and exceptions are dropped.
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
     * Example: primary call throws, then the first fallback returns "" without throwing. The
     * sequence stops there, result stays null, and neither notifyFailed nor a retry follows.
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
     * Methods run on the main thread; deliverResult may be given null.
     */
    public interface Callback {
        void notifyCancelled();

        void notifyFailed();

        void deliverResult(String data);

        void onStart();
    }

    /**
     * When every attempt threw, this follows notifyFailed and forwards null.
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
     * Reached only from the publishProgress after four failed attempts.
     */
    protected void onProgressUpdate(Void... values) {
        listener.notifyFailed();
    }

    /**
     * Called on the main thread after cancellation, instead of onPostExecute.
     */
    protected void onCancelled() {
        listener.notifyCancelled();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }
}
