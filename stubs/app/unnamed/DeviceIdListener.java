// Stand-in for the media engine's device-id change listener.
package unnamed;

import java.util.function.IntConsumer;

public final class DeviceIdListener implements IntConsumer {
    @Override public final void accept(int deviceId) { }
}
