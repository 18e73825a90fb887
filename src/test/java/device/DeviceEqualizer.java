package device;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * The device's equalizer, as far as Robolectric's does not answer it: a level range of -15 to
 * +15 dB, a centre frequency per band, and every band at 0 dB until it is set (what is set is
 * kept by the shadow this one extends).
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    private static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
        switch (key.getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                return Optional.of(value.putShort(0, (short) -1500).putShort(2, (short) 1500));
            case Equalizer.PARAM_BAND_LEVEL:
                return Optional.of(ByteBuffer.allocate(2));
            case Equalizer.PARAM_CENTER_FREQ:
                return Optional.of(value.putInt(0, CENTER_FREQUENCIES[key.getInt(4)]));
            default:
                return super.getDefaultParameter(parameter);
        }
    }
}
