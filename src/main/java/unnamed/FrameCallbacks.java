/*
 * Schedules a Runnable for the next display frame using the calling thread's Choreographer.
 */
package unnamed;

import android.view.Choreographer;

public abstract class FrameCallbacks {
    public static void postOnNextFrame(Runnable runnable) {
        Choreographer.getInstance().postFrameCallback(new FrameChoreographerCallback(runnable));
    }
}
