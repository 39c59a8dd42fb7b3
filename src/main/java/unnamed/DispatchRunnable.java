/*
 * Runs one of many small UI, playback and network actions, picked by the kind number given at
 * construction, so one Runnable class can be posted to handlers, threads and runOnUiThread. Each
 * kind casts target and payload to its own types. Kind 6 does the requests fetch on whatever
 * thread runs it and then posts kind 5 to the UI thread. Kind 13 starts a thread that runs the
 * default branch to release a wake lock.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.PowerManager;
import android.view.Surface;
import android.view.View;

import androidx.media3.ui.PlayerView;

import com.dorsavan.app.model.FoundationConfig;
import com.dorsavan.app.ui.PlayerActivity;
import com.dorsavan.app.ui.RequestActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run. Kinds without a case, such as 14, fall to the wake-lock release
     * in default.
     */
    public final int kind;
    /**
     * Cast to a different type per kind. In kind 6 it holds the token string, swapping the usual
     * roles with payload.
     */
    public final Object target;
    public final Object payload;

    public DispatchRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 13: {
                WakeLockOwner owner = (WakeLockOwner) this.target;
                AtomicBoolean held = (AtomicBoolean) this.payload;
                WakeLockController manager = owner.manager;
                // The release is handed to a new thread only while the held flag is set, and the
                // flag is checked again under the lock there.
                if (held.get()) {
                    // Kind 14 has no case, so the new thread runs the default branch with the same
                    // flag.
                    new Thread(new DispatchRunnable(manager, 14, held), "ExoPlayer:WakeLockManager").start();
                }
                return;
            }
            case 11: {
                EventDispatcher dispatcher = (EventDispatcher) this.target;
                LockObject counters = (LockObject) this.payload;
                // Empty block only acquires the monitor to publish the counters' state
                synchronized (counters) {
                }
                PlaybackHolder holder = dispatcher.holder;
                AnalyticsDispatcher analytics = holder.core.analytics;
                // The stamp is tied to the analytics' current period and is sent as event 1020
                // carrying the counters.
                EventStamp stamp = analytics.createEventStamp((PeriodKey) analytics.periodQueue.currentPeriod);
                analytics.sendEvent(stamp, 1020, new AnalyticsEvent(stamp, counters, 5));
                return;
            }
            case 7: {
                RequestActivity activity = (RequestActivity) this.target;
                RequestStatus status = (RequestStatus) this.payload;
                RequestBinding binding = activity.binding;
                if (binding == null) {
                    // throwUninitialized throws, so the throw null after it is never reached. It
                    // only tells the compiler that the branch ends here.
                    SharedHelpers.throwUninitialized("binding");
                    throw null;
                }
                // An available title gets a ready message. Otherwise the text shows how many
                // people have requested it.
                binding.statusText.setText(status.available ? status.title.concat(" ternyata sudah tersedia di DorsaVan.")
                        : "Request tersimpan \u2022 " + status.requesterCount + " peminat");
                activity.showMessage(null, false);
                if (!TextHelpers.isBlank(activity.items)) {
                    activity.showList();
                } else {
                    activity.showEmptyState();
                }
                return;
            }
            case 1: {
                PlayerActivity activity = (PlayerActivity) this.target;
                FoundationConfig config = (FoundationConfig) this.payload;
                activity.updatePipButton(config);
                // The seek step is the config's seconds clamped to 5–60. For example, 90 becomes
                // 60, stored as 60000 ms, and dividing back gives the labels −60 and +60.
                long seekMillis = ActivityUtils.clamp(config.getSeekSeconds(), 5, 60) * 1000L;
                PlayerBinding binding = activity.binding;
                if (binding == null) {
                    SharedHelpers.throwUninitialized("binding");
                    throw null;
                }
                long seekSeconds = seekMillis / 1000L;
                binding.rewindButton.setText("\u2212" + seekSeconds);
                binding.forwardButton.setText("+" + seekSeconds);
                return;
            }
            case 12: {
                EventDispatcher dispatcher = (EventDispatcher) this.target;
                DecoderReport report = (DecoderReport) this.payload;
                PlaybackHolder holder = dispatcher.holder;
                EventMerger.dispatch(holder.core.decoderEvents, report);
                return;
            }
            case 0: {
                PlayerActivity activity = (PlayerActivity) this.target;
                Throwable error = (Exception) this.payload;
                PlayerBinding binding = activity.binding;
                if (binding == null) {
                    SharedHelpers.throwUninitialized("binding");
                    throw null;
                }
                binding.playerProgress.setVisibility(View.GONE);
                binding.statusText.setText("Playback failed: " + error.getMessage());
                return;
            }
            case 3:
                ((MessageSink) this.target).onFormatChanged((FormatInfo) this.payload);
                return;
            case 10: {
                EventDispatcher dispatcher = (EventDispatcher) this.target;
                TrackListener trackListener = (TrackListener) this.payload;
                PlaybackHolder holder = dispatcher.holder;
                PlayerCore core = holder.core;
                // The listener is stored on the core first, and then event 25 is queued with a
                // notifier that wraps it.
                core.trackListener = trackListener;
                core.listeners.queueEvent(25, new TrackNotifier(trackListener));
                return;
            }
            case 9: {
                VideoSurfaceHolder surfaceHolder = (VideoSurfaceHolder) this.target;
                SurfaceTexture texture = (SurfaceTexture) this.payload;
                SurfaceTexture oldTexture = surfaceHolder.texture;
                Surface oldSurface = surfaceHolder.surface;
                // A Surface is built for the new texture and handed to every attached player
                // before the old texture and surface are released. This way no player is left
                // pointing at a released surface.
                Surface newSurface = new Surface(texture);
                surfaceHolder.texture = texture;
                surfaceHolder.surface = newSurface;
                for (PlaybackHolder listener : surfaceHolder.listeners) {
                    listener.core.setVideoSurface(newSurface);
                }
                // On the first texture there is nothing old to release.
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                return;
            }
            case 5: {
                RequestActivity activity = (RequestActivity) this.target;
                List requests = (List) this.payload;
                RequestListAdapter adapter = activity.adapter;
                if (adapter == null) {
                    SharedHelpers.throwUninitialized("adapter");
                    throw null;
                }
                // The adapter gets the list first, and then the status text reports either an
                // empty-list hint or the count.
                adapter.setItems(requests);
                RequestBinding binding = activity.binding;
                if (binding == null) {
                    SharedHelpers.throwUninitialized("binding");
                    throw null;
                }
                binding.statusText.setText(
                        requests.isEmpty() ? "Belum ada request. Cari judul melalui TMDB untuk membuat request." : requests.size() + " request Anda \u2022 status diperbarui dari server");
                activity.showMessage(null, false);
                return;
            }
            case 2:
                ((PlayerView) this.target).setArtwork((Bitmap) this.payload);
                return;
            case 8:
                ((TypefaceConsumer) this.target).accept((Typeface) this.payload);
                return;
            case 4: {
                RequestActivity activity = (RequestActivity) this.target;
                SearchResult result = (SearchResult) this.payload;
                RequestListAdapter adapter = activity.adapter;
                if (adapter == null) {
                    SharedHelpers.throwUninitialized("adapter");
                    throw null;
                }
                List results = result.results;
                // Search results replace the adapter items, and the status shows the match count
                // or a no-match note.
                adapter.setItems(results);
                RequestBinding binding = activity.binding;
                if (binding == null) {
                    SharedHelpers.throwUninitialized("binding");
                    throw null;
                }
                binding.statusText.setText(results.isEmpty() ? "TMDB tidak menemukan judul yang cocok."
                        : results.size() + " kandidat TMDB \u2022 pilih judul yang tepat");
                activity.showMessage(null, false);
                return;
            }
            case 6: {
                String token = (String) this.target;
                RequestActivity activity = (RequestActivity) this.payload;
                try {
                    // The request call returns its JSON directly, so this kind does the network
                    // work on the thread that runs it. Only the UI updates are posted back.
                    RequestItems items = RequestApi.parseItems(RequestApi.request("GET", "/api/v1/requests/mine", token, null).optJSONArray("items"));
                    // Success is shown through kind 5 on the UI thread. Any exception goes to
                    // ErrorRunnable with kind 2 instead.
                    activity.runOnUiThread(new DispatchRunnable(activity, 5, items));
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorRunnable(activity, e, 2));
                }
                return;
            }
            default: {
                WakeLockController manager = (WakeLockController) this.target;
                AtomicBoolean held = (AtomicBoolean) this.payload;
                // Locking on the manager and rechecking the flag means the lock is released only
                // if it is still marked held when this thread gets the monitor.
                synchronized (manager) {
                    if (held.get()) {
                        PowerManager.WakeLock wakeLock = manager.wakeLock;
                        // If there is no wake lock yet, there is nothing to release.
                        if (wakeLock != null) {
                            wakeLock.release();
                        }
                    }
                }
                return;
            }
        }
    }
}
