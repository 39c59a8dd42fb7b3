// Stand-in for the media engine's wake/wifi lock holder: holds the lock while enabled; the release
// runs off the calling thread through DispatchRunnable kinds 13 and 14.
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
            manager.wakeLock.acquire();
            held.set(true);
        }
    }
}
