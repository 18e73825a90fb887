package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.MediaMetadata;
import android.media.session.MediaController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A media controller as on a device: getMetadata() asks the session (here the session stand-in in
 * Device), where Robolectric's shadow answers from a field of its own that nothing sets.
 */
@Implements(MediaController.class)
public class DeviceMediaController extends ShadowMediaController {
    @RealObject private MediaController controller;

    @Implementation
    @Override
    protected MediaMetadata getMetadata() {
        return reflector(Real.class, controller).getMetadata();
    }

    @ForType(MediaController.class)
    interface Real {
        @Direct
        MediaMetadata getMetadata();
    }
}
