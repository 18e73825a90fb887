/*
 * Decides which media browser clients may browse the stations, by checking the caller's package
 * name and uid against the app itself, the system and three fixed client package names.
 */
package browse;

import android.content.Context;
import android.os.Process;

/** Which media browser clients may browse the app's stations. */
public class MediaTree {
    private static final String AUTO = "com.google.android.projection.gearhead";
    private static final String WEAR = "com.google.android.wearable.app";
    private static final String CAR = "com.android.car.media";

    private final String ownPackage;

    public MediaTree(Context context) {
        ownPackage = context.getPackageName();
    }

    /** This app, the system, and the Auto, Wear and car media clients. */
    public boolean isKnownCaller(Context context, String packageName, int uid) {
        // The uid checks let the system process and this app's own process through whatever
        // package name they report.
        return ownPackage.equals(packageName) || uid == Process.SYSTEM_UID || uid == Process.myUid()
                || isAutoClient(packageName) || isWearClient(packageName) || isCarClient(packageName);
    }

    public static boolean isAutoClient(String packageName) {
        return AUTO.equals(packageName);
    }

    public static boolean isWearClient(String packageName) {
        return WEAR.equals(packageName);
    }

    public static boolean isCarClient(String packageName) {
        return CAR.equals(packageName);
    }
}
