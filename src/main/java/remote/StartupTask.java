/*
 * Fetches startup data once and applies it to application state, with no callback. The caller must
 * call execute itself. onPreExecute creates the client, doInBackground tries the primary base URL
 * and then the fallback once, and onPostExecute parses the reply. From the first element of the
 * "data" array it builds a station. That station becomes current only when none is current or
 * saved, and the "ads" field sets the playback flag.
 */
package remote;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import org.json.JSONObject;

public class StartupTask extends AsyncTask<Void, Void, Void> {
  /**
   * Created fresh in onPreExecute rather than taken from getInstance, and used only by
   * doInBackground, which always runs afterwards.
   */
  private ta.NetworkUtils apiClient;
  private String response;

  private String buildUrl(boolean useFallback) {
    return ta.UrlProvider.getBaseUrl(AppApplication.getInstance(), useFallback)
        + AppApplication.getInstance().getString(R.string.api_startup_data);
  }

  /**
   * Unlike the other tasks, JSON or lookup errors propagate, so a failure here sends
   * doInBackground to the fallback call or to a null response.
   */
  private String buildRequestBody() throws Exception {
    JSONObject json = new JSONObject();
    json.put("cc", AppApplication.getCountryCode());
    return json.toString();
  }

  /**
   * The primary call is retried when it throws or returns empty. The fallback reply is kept even
   * if empty, and a fallback exception resets response to null.
   */
  protected Void doInBackground(Void... params) {
    try {
      response = apiClient.postJson(buildUrl(false), buildRequestBody());
      if (TextUtils.isEmpty(response)) {
        throw new Exception("Retry_1");
      }
    } catch (Exception e1) {
      try {
        response = apiClient.postJson(buildUrl(true), buildRequestBody());
      } catch (Exception e2) {
        response = null;
      }
    }
    return null;
  }

  /**
   * Requires "success" equal to 1 and a "data" key, and reads only index 0 of the array. Any
   * missing key or empty array throws into the catch.
   */
  protected void onPostExecute(Void unused) {
    super.onPostExecute(unused);
    try {
      if (!(TextUtils.isEmpty(response))) {
        JSONObject json = new JSONObject(response);
        if (json.getInt("success") == 1 && json.has("data")) {
          model.Station station = new model.Station();
          station.setId(
              (json.getJSONArray("data")).getJSONObject(0).getString("st_id"));
          station.setName(
              (json.getJSONArray("data")).getJSONObject(0).getString("name"));

          station.setImage(
              (json.getJSONArray("data")).getJSONObject(0).getString("image"));

          station.setGenre(
              (json.getJSONArray("data")).getJSONObject(0).getString("genre"));

          station.setRegion(
              (json.getJSONArray("data")).getJSONObject(0).getString("region"));

          station.setLink(
              (json.getJSONArray("data"))
                  .getJSONObject(0)
                  .getString("st_link"));

          station.setCountryName(
              (json.getJSONArray("data"))
                  .getJSONObject(0)
                  .getString("country_name"));

          // Fields are read before this point, so a failure in any of them leaves the current
          // station unchanged.
          if (AppApplication.getInstance().getCurrentOrSavedStation() == null)
            AppApplication.getInstance().setCurrentStation(station);

          // Runs after the station is set, so a missing "ads" key still leaves the station applied
          // but the playback flag untouched. Any value other than 1 disables it.
          if ((json.getJSONArray("data")).getJSONObject(0).getInt("ads") == 1)
            AppApplication.getInstance().setPlaybackEnabled(true);
          else AppApplication.getInstance().setPlaybackEnabled(false);
        }
      }
    } catch (Exception e) {
       e.printStackTrace();
    }
  }

  protected void onPreExecute() {
    super.onPreExecute();
    apiClient = new ta.NetworkUtils();
  }
}
