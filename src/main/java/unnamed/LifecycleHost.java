package unnamed;

import androidx.lifecycle.LifecycleOwner;

/** A screen that owns a lifecycle. */
public interface LifecycleHost extends LifecycleOwner {
}
