package callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Receives a bitmap that ImageLoader loaded, or the drawable to show when it could not. */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed(Drawable errorDrawable);
}
