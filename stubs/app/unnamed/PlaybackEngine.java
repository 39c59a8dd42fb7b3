// Stand-in for the media engine's playback thread: message 7 (release) signals the waiter and ends it.
package unnamed;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class PlaybackEngine extends PlayerInternal {
    public final Looper playbackLooper;
    public final TimeSource clock;
    public final long releaseTimeoutMs;

    public PlaybackEngine(TimeSource clock, long releaseTimeoutMs) {
        super(start());
        this.playbackLooper = playbackThread;
        this.clock = clock;
        this.releaseTimeoutMs = releaseTimeoutMs;
    }

    private static Looper start() {
        HandlerThread thread = new HandlerThread("ExoPlayer:Playback");
        thread.start();
        return thread.getLooper();
    }

    @Override public final boolean handleMessage(Message message) {
        if (message.what != 7) return super.handleMessage(message);
        ((PlaybackWaiter) message.obj).signal();
        // Nothing is torn down first here, unlike the engine, which resets its renderers and
        // sources before ending the thread.
        playbackLooper.quitSafely();
        return true;
    }
}
