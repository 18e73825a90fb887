package ta;

import android.content.Context;

import com.zensarel.fmradio.R;

/** The station directory's base URL, from the app's settings; it ends with "/". */
public class UrlProvider {
    public static String getBaseUrl(Context context, boolean useFallback) {
        return context.getString(useFallback ? R.string.fallback_base_url : R.string.base_url);
    }
}
