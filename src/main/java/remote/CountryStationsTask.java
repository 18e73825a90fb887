/*
 * Requests one page of stations for a country and state on a worker thread, returning the raw
 * response string through a Callback. The constructor stores the arguments and starts the task
 * when a callback is present. doInBackground then makes up to four postJson calls, first to the
 * primary base URL and then to the fallback one, keeping the first non-empty response. The
 * main-thread hooks turn the outcome into onStart, notifyFailed, deliverResult or notifyCancelled
 * calls, and stopRequest cancels the task together with the client's request.
 */
package remote;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryStationsTask extends AsyncTask<Void, Void, Void> {
    /**
     * Assigned only when a callback is given; stopRequest tolerates it being null.
     */
    private ta.NetworkUtils apiClient;
    private String countryCode;
    private Callback listener;
    private int page;
    /**
     * Null until some attempt returns a non-empty string; onPostExecute forwards it as is.
     */
    private String result;
    private String state;

    /**
     * execute is invoked from here, so the object must be built on the main thread and can run
     * only once. onStart is called before the constructor returns.
     */
    public CountryStationsTask(String countryCode, int page, String state, Callback callback) {
        this.countryCode = countryCode;
        this.page = page;
        this.listener = callback;
        this.state = state;
        if (this.listener != null) {
            this.apiClient = ta.NetworkUtils.getInstance();
            execute();
        }
    }

    private String buildUrl(boolean useFallback) {
        return ta.UrlProvider.getBaseUrl(AppApplication.getInstance(), useFallback)
                + AppApplication.getInstance().getString(R.string.api_country_stations);
    }

    /**
     * The local countryCode shadows the field. "cc" carries the app-wide code, or "USA" when that
     * lookup throws, while "c_code" carries the constructor argument. Android's JSONObject drops a
     * key whose value is null, so a null state or country argument is simply absent from the body.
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
            countryCode = "USA";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("cc", countryCode);
            json.put("lc", langCode);
            json.put("state", state);
            json.put("c_code", this.countryCode);
            json.put("curentpage", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Only a running task is cancelled; cancel(true) interrupts the worker, and the client is told
     * to abort its request too. Errors are ignored.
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
     * An empty reply is not retried and leaves result null. Only thrown exceptions move the flow
     * to the next fallback call.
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
     * All four methods run on the main thread. deliverResult may receive null when no attempt
     * produced a non-empty reply.
     */
    public interface Callback {
        void notifyCancelled();

        void notifyFailed();

        void deliverResult(String data);

        void onStart();
    }

    /**
     * This is reached only when doInBackground finished. When all attempts threw, it runs after
     * notifyFailed and passes null.
     */
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (!isCancelled()) {
            listener.deliverResult(result);
            return;
        }
        listener.notifyCancelled();
    }

    protected void onProgressUpdate(Void... values) {
        listener.notifyFailed();
    }

    /**
     * Runs on the main thread instead of onPostExecute once cancel has been called.
     */
    protected void onCancelled() {
        listener.notifyCancelled();
    }

    /**
     * Called synchronously inside execute, so listener.onStart runs from within the constructor.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }
}
