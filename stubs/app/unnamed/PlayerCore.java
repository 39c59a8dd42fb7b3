// Stand-in for the media engine's player (a renderer, not rebuilt): a real clock, the stream's duration and
// tracks, speed and track selection, and the engine parts that PlayerActivity.releasePlayer takes apart.
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerCore {
    public static final long TIME_UNSET = -9223372036854775807L;

    public final long durationMs;
    public final List<TrackGroupInfo> groups;
    /** The chosen track of each track type, set on the engine thread. */
    public final Map<Integer, TrackItem> selections = new ConcurrentHashMap<>();
    public final Looper looper = Looper.myLooper();
    public boolean playWhenReady, released;
    public float speed = 1f;
    public long basePosition, baseTime = SystemClock.elapsedRealtime();

    public final NoisyAudioGuard noisyAudioGuard = new NoisyAudioGuard();
    public final WakeLockOwner wakeLock, wifiLock = new WakeLockOwner(null);
    public DeviceIdTracker deviceIdTracker;
    public final ListenerSet listeners = new ListenerSet();
    public final VolumeController volumeController = new VolumeController(
            new TaskHandler(new Handler(Looper.getMainLooper())), new ListenerSet());
    public final PlaybackEngine engine = new PlaybackEngine(() -> System.nanoTime() / 1000000, 500);
    public final TaskHandler playbackHandler = new TaskHandler(new Handler(Looper.getMainLooper()));
    public final BandwidthTracker bandwidthTracker = new BandwidthTracker();
    public final AnalyticsDispatcher analytics = new AnalyticsDispatcher(
            new TaskHandler(new Handler(Looper.getMainLooper())));
    public PlaybackSnapshot playbackSnapshot;
    public Surface surface;
    public CueList currentCues = CueList.EMPTY;
    public TrackListener trackListener;
    public final Object decoderEvents = new Object();

    public PlayerCore(Context context, String url, long durationMs, List<TrackGroupInfo> groups) {
        this.durationMs = durationMs;
        this.groups = groups;
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
        lock.setReferenceCounted(false);
        wakeLock = new WakeLockOwner(lock);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            deviceIdTracker = new DeviceIdTracker(new WeakReference<>(context), new DeviceIdListener());
            context.registerDeviceIdChangeListener(Runnable::run, deviceIdTracker.listener);
        }
        bandwidthTracker.dispatcher.add(analytics);
        PeriodKey period = new PeriodKey(url);
        playbackSnapshot = new PlaybackSnapshot(3, period, new Timeline(Collections.singletonList(period.periodUid)));
        noisyAudioGuard.setEnabled(true);
    }

    public final void verifyThread() {
        Checks.checkState("Player is accessed on the wrong thread", Looper.myLooper() == looper);
    }

    public final void setPlayWhenReady(boolean play) {
        basePosition = getCurrentPosition();
        baseTime = SystemClock.elapsedRealtime();
        playWhenReady = play;
        wakeLock.setEnabled(play);
    }

    public final boolean isPlaying() {
        // Ignores the playback state here; the engine's isPlaying also needs the ready state and
        // no playback suppression.
        return playWhenReady && !released && (durationMs == TIME_UNSET || getCurrentPosition() < durationMs);
    }

    public final long getDuration() { return durationMs; }

    public final boolean isSeekable() { return durationMs != TIME_UNSET; }

    /** Advances with the clock while playing, times the speed, and stops at the end. */
    public final long getCurrentPosition() {
        // Taken from the wall clock here rather than from the engine's playback thread: base 1000
        // ms, 2000 ms later at speed 1.5, gives 1000 + 3000 = 4000, capped at durationMs unless it
        // is TIME_UNSET.
        long position = basePosition
                + (playWhenReady ? (long) ((SystemClock.elapsedRealtime() - baseTime) * speed) : 0);
        return durationMs == TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public final void seekTo(long position) {
        basePosition = Math.max(0, durationMs == TIME_UNSET ? position : Math.min(position, durationMs));
        baseTime = SystemClock.elapsedRealtime();
    }

    public final void setPlaybackSpeed(float speed) {
        basePosition = getCurrentPosition();
        baseTime = SystemClock.elapsedRealtime();
        this.speed = speed;
    }

    public final TrackInfo getTrackInfo() { return new TrackInfo(new TrackIterator(groups, 0)); }

    /** Applies the choice on the engine thread, through a PlayerMessage. */
    public final void selectTrack(TrackItem item) {
        PlayerMessage message = new PlayerMessage(engine,
                payload -> selections.put(item.group.group.type, (TrackItem) payload), engine.clock, 0,
                engine.playbackLooper);
        message.payload = item;
        message.postMessage();
    }

    /**
     * Only kept here; the engine hands the surface to its video renderers.
     */
    public final void setVideoSurface(Surface surface) { this.surface = surface; }

    /**
     * Empty here; the engine removes its listeners from the SurfaceHolder or TextureView it was
     * given.
     */
    public final void removeSurfaceCallbacks() { }

    public static PlaybackSnapshot withState(PlaybackSnapshot snapshot, int state) {
        return new PlaybackSnapshot(state, snapshot.periodId, snapshot.timeline);
    }

    public static final class TrackInfo {
        public final TrackIterator groups;

        public TrackInfo(TrackIterator groups) { this.groups = groups; }
    }
}
