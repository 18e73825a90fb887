package sdk;

import android.content.Context;

/**
 * Starts the SDKs that AppApplication does not start itself. This build ships none beyond those,
 * so there is nothing more to start.
 */
public class SdkInitializer {
    public static void initialize(Context context) {
    }
}
