// Stand-in for the media engine's handler wrapper.
package unnamed;

import android.os.Handler;

public final class TaskHandler {
    public final Handler handler;

    public TaskHandler(Handler handler) { this.handler = handler; }

    public final boolean post(Runnable runnable) { return handler.post(runnable); }
}
