/*
 * A background task that posts the saved push token to the server and yields whether the reply's
 * success field is 1; an empty or missing token ends it at once with false. Nothing here starts
 * it, so the caller must execute it.
 */
package remote;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;

import org.json.JSONObject;

import prefs.AppPreferences;

/** Sends the saved push token to the station directory server, primary URL then fallback. */
public class TokenUploadTask extends AsyncTask<Void, Void, Boolean> {

    protected Boolean doInBackground(Void... params) {
        AppApplication app = AppApplication.getInstance();
        String token = AppPreferences.getToken(app);
        if (TextUtils.isEmpty(token)) return false;
        // Only an exception leads to the fallback URL. A reply that parses but has success other
        // than 1 returns false at once.
        for (boolean fallback : new boolean[]{false, true}) {
            try {
                String url = ta.UrlProvider.getBaseUrl(app, fallback) + app.getString(R.string.api_token);
                String reply = ta.NetworkUtils.getInstance().postJson(url, new JSONObject().put("token", token).toString());
                return new JSONObject(reply).getInt("success") == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
