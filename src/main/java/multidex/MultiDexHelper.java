package multidex;

import android.content.Context;

import androidx.multidex.MultiDex;

/** Installs the secondary dex files on devices older than Android 5. */
public class MultiDexHelper {
    public static void install(Context context) {
        MultiDex.install(context);
    }
}
