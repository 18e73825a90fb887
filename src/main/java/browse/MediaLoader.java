package browse;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import database.FavoriteStore;
import model.Station;

/**
 * The children MusicService hands to media browsers: the favorite and recently played stations,
 * as playable items whose media id is the station id. They are read from the store off the main
 * thread and kept until refresh().
 */
public class MediaLoader {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private List<MediaBrowserCompat.MediaItem> children = new ArrayList<>();
    private boolean loading;

    public MediaLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Drops the kept children, so the next request reads the store again. */
    public void refresh() {
        children = new ArrayList<>();
    }

    public List<MediaBrowserCompat.MediaItem> getChildren(String parentId) {
        return children;
    }

    public boolean canLoad(String parentId) {
        return parentId.startsWith("__ROOT__") && !loading;
    }

    public void loadChildren(String parentId, final LoadCallback callback) {
        loading = true;
        new Thread(() -> {
            FavoriteStore store = new FavoriteStore(context);
            Map<String, Station> stations = new LinkedHashMap<>();
            for (Station s : store.getAll()) stations.put(s.getId(), s);
            for (Station s : store.getRecents()) stations.putIfAbsent(s.getId(), s);
            store.close();
            final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            for (Station s : stations.values()) {
                MediaDescriptionCompat.Builder description = new MediaDescriptionCompat.Builder()
                        .setMediaId(s.getId())
                        .setTitle(s.getName())
                        .setSubtitle(s.getGenre());
                if (s.getImageUrl() != null) description.setIconUri(Uri.parse(s.getImageUrl()));
                items.add(new MediaBrowserCompat.MediaItem(description.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
            main.post(() -> {
                children = items;
                loading = false;
                callback.onLoaded(items);
            });
        }).start();
    }

    public interface LoadCallback {
        void onLoaded(List<MediaBrowserCompat.MediaItem> mediaItems);
    }
}
