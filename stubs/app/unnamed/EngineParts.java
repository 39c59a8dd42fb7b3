// Stand-ins for media engine internals that only DispatchRunnable's engine kinds and ConfigSupplier
// touch: plain holders with the fields and methods those call.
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
    final PlayerCore core;

    PlaybackHolder(PlayerCore core) { this.core = core; }
}

final class EventDispatcher {
    final PlaybackHolder holder;

    EventDispatcher(PlaybackHolder holder) { this.holder = holder; }
}

final class EventStamp {
    final PeriodKey period;

    EventStamp(PeriodKey period) { this.period = period; }
}

final class AnalyticsEvent {
    final EventStamp stamp;
    final Object counters;
    final int kind;

    AnalyticsEvent(EventStamp stamp, Object counters, int kind) { this.stamp = stamp; this.counters = counters; this.kind = kind; }
}

final class LockObject {
}

final class DecoderReport {
}

final class EventMerger {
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
    final TrackListener listener;

    TrackNotifier(TrackListener listener) { this.listener = listener; }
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
    final BufferAllocator allocator;
    final int[] durationsMs;
    final boolean prioritizeTime, retainBackBuffer;
    final int backBufferMs;
    final Priority priority;

    LoadControlConfig(BufferAllocator allocator, int minBufferMs, int minAudioBufferMs, int maxBufferMs, int maxAudioBufferMs, int playbackMs,
            int audioPlaybackMs, int rebufferMs, int audioRebufferMs, boolean prioritizeTime, int backBufferMs, boolean retainBackBuffer, Priority priority) {
        this.allocator = allocator;
        this.durationsMs = new int[]{minBufferMs, minAudioBufferMs, maxBufferMs, maxAudioBufferMs, playbackMs, audioPlaybackMs, rebufferMs, audioRebufferMs};
        this.prioritizeTime = prioritizeTime;
        this.backBufferMs = backBufferMs;
        this.retainBackBuffer = retainBackBuffer;
        this.priority = priority;
    }
}

final class SelectionOverride {
}

final class ParametersBuilder {
    int maxWidth, maxHeight, maxFrameRate, rendererIndex, minBitrate, maxBitrate;
    boolean flagOne, flagTwo, enabledFlag, forcedFlag;
    SelectionOverride selection;
}
