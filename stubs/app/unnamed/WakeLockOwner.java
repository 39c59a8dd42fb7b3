// Stand-in for the media engine's wake/wifi lock holder; the release runs through DispatchRunnable 13 and 14.
package unnamed;

import android.os.PowerManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WakeLockOwner {
    public final WakeLockController manager;
    public final AtomicBoolean held = new AtomicBoolean();

    public WakeLockOwner(PowerManager.WakeLock wakeLock) { manager = new WakeLockController(wakeLock); }

    public final void setEnabled(boolean enabled) {
        if (!enabled) {
            new DispatchRunnable(this, 13, held).run();
        } else if (manager.wakeLock != null) {
            // Acquires at once here; the engine's lock holder acquires only while it is both
            // enabled and told to stay awake.
            manager.wakeLock.acquire();
            held.set(true);
        }
    }
}
