package androidx.media;

import java.util.ArrayList;
import java.util.List;

/** A media browser Result that keeps what the service sends, as a connected client receives it. */
public class Results {
    public static <T> MediaBrowserServiceCompat.Result<T> into(final List<T> sent) {
        return new MediaBrowserServiceCompat.Result<T>("test") {
            @Override
            void onResultSent(T result) {
                sent.add(result);
            }
        };
    }
}
