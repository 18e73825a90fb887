package listeners;

/** Told when the playing station is added to or removed from the favorites. */
public interface FavoriteStateListener {
    void onFavoriteChanged(boolean favorite);
}
