/*
 * Adapts a Runnable to a Choreographer frame callback, running it for each posted frame and
 * ignoring the frame time.
 */
package unnamed;

import android.view.Choreographer;

public final class FrameChoreographerCallback implements Choreographer.FrameCallback {
    public final Runnable runnable;

    public FrameChoreographerCallback(Runnable runnable) { this.runnable = runnable; }

    @Override public final void doFrame(long frameTimeNanos) { runnable.run(); }
}
