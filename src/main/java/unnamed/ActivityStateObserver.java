package unnamed;

import androidx.lifecycle.LifecycleEventObserver;

/** Told of each lifecycle event of a screen. */
public interface ActivityStateObserver extends LifecycleEventObserver {
}
