// Stand-ins for the engine internals that DispatchRunnable's engine kinds and ConfigSupplier touch.
package unnamed;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.PowerManager;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

final class WakeLockController {
    final PowerManager.WakeLock wakeLock;

    WakeLockController(PowerManager.WakeLock wakeLock) { this.wakeLock = wakeLock; }
}

final class PlaybackHolder {
    PlayerCore core;
}

final class EventDispatcher {
    PlaybackHolder holder;
}

final class EventStamp {
}

final class AnalyticsEvent {
    AnalyticsEvent(EventStamp stamp, Object counters, int kind) {
    }
}

final class LockObject {
}

final class DecoderReport {
}

abstract class EventMerger {
    static void dispatch(Object events, DecoderReport report) { }
}

final class FormatInfo {
}

interface MessageSink {
    void onFormatChanged(FormatInfo format);
}

interface TypefaceConsumer {
    void accept(Typeface typeface);
}

final class TrackListener {
}

final class TrackNotifier {
    TrackNotifier(TrackListener listener) {
    }
}

final class VideoSurfaceHolder {
    SurfaceTexture texture;
    Surface surface;
    final CopyOnWriteArrayList<PlaybackHolder> listeners = new CopyOnWriteArrayList<>();
}

final class BufferAllocator {
}

enum Priority { DEFAULT }

final class LoadControlConfig {
    LoadControlConfig(BufferAllocator allocator, int minBufferMs, int minAudioBufferMs, int maxBufferMs,
            int maxAudioBufferMs, int playbackMs, int audioPlaybackMs, int rebufferMs, int audioRebufferMs,
            boolean prioritizeTime, int backBufferMs, boolean retainBackBuffer, Priority priority) {
    }
}

final class SelectionOverride {
}

final class ParametersBuilder {
    int maxWidth, maxHeight, maxFrameRate, rendererIndex, minBitrate, maxBitrate;
    boolean flagOne, flagTwo, enabledFlag, forcedFlag;
    SelectionOverride selection;
}
