// Stand-in for the media engine's device-id listener registration.
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class DeviceIdTracker {
    public final WeakReference<Context> contextRef;
    public final DeviceIdListener listener;

    public DeviceIdTracker(WeakReference<Context> contextRef, DeviceIdListener listener) {
        this.contextRef = contextRef;
        this.listener = listener;
    }
}
