/*
 * Plays one movie or episode full-screen on top of a PlayerCore. onCreate builds the view binding,
 * reads the Movie from the intent, wires the buttons, gestures and seek bar, and starts loading on
 * loaderExecutor only when a session token exists. Control visibility is shared through
 * controlsVisible and a 5-second hide timer on mainHandler. The destroyed flag stops show and hide
 * calls once teardown has begun. The resume position is saved on every pause and again in
 * onDestroy through releasePlayer(true). Picture-in-picture is offered only when the device has
 * the feature and the loaded config enables it.
 */
package com.dorsavan.app.ui;

import android.app.AlertDialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.dorsavan.app.model.FoundationConfig;
import com.dorsavan.app.model.Movie;
import com.dorsavan.media.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionRunnable;
import unnamed.ActivityTask;
import unnamed.ActivityUtils;
import unnamed.AnalyticsDispatcher;
import unnamed.BandwidthTracker;
import unnamed.BaseActivity;
import unnamed.ButtonClickListener;
import unnamed.Checks;
import unnamed.CollectionHelper;
import unnamed.ConfigLoader;
import unnamed.CueList;
import unnamed.DeviceIdTracker;
import unnamed.DeviceInfo;
import unnamed.EmptyLists;
import unnamed.GestureTouchListener;
import unnamed.InsetsHelper;
import unnamed.LabelFormatter;
import unnamed.ListHelper;
import unnamed.ListenerRegistration;
import unnamed.LogHelper;
import unnamed.ModuleRegistry;
import unnamed.OverlayRunnable;
import unnamed.PipParamsHelper;
import unnamed.PlaybackEngine;
import unnamed.PlaybackSnapshot;
import unnamed.PlaybackWaiter;
import unnamed.PlayerBinding;
import unnamed.PlayerCore;
import unnamed.ReleaseCallback;
import unnamed.SearchTask;
import unnamed.SeekBarListener;
import unnamed.SeekClickListener;
import unnamed.TextHelper;
import unnamed.TrackFormat;
import unnamed.TrackGroupInfo;
import unnamed.TrackItem;
import unnamed.TrackIterator;
import unnamed.VolumeController;

/**
 * Runs on a main-thread Handler plus two single-thread executors, one for the ActivityTask started
 * in onCreate and one for the SearchTask load. Both executors are stopped in onDestroy.
 */
public final class PlayerActivity extends BaseActivity {

    /** The engine's idle playback state, the one releasePlayer resets to. */
    public static final int IDLE_STATE = 1;
    public PlayerBinding binding;
    /**
     * Starts true, so the first showControls or scheduleHideControls call only restarts the hide
     * timer instead of having to show the controls first.
     */
    public boolean controlsVisible = true;
    /**
     * Set in onDestroy before the player is released, so showControls, hideControls and
     * scheduleHideControls return without touching views during teardown.
     */
    public boolean destroyed;
    public float brightness = 0.5f;
    public float startBrightness;
    public int trackIndex;
    public int startVolume;
    public boolean locked;
    public boolean seeking;
    public AudioManager audioManager;
    /**
     * A single thread runs submitted loads one at a time, in order. shutdownNow in onDestroy
     * interrupts a load that is still running.
     */
    public final ExecutorService loaderExecutor = Executors.newSingleThreadExecutor();
    public boolean pipEntered;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    public Movie movie;
    /**
     * Null until something outside the shown code sets it, and null again after releasePlayer.
     * Every method here reads it into a local and checks it before use.
     */
    public PlayerCore player;

    public final OverlayRunnable overlayTask;

    public final ActivityTask hideStatusTask;

    public final ActivityTask retryTask;

    public final ActivityTask hideControlsTask;

    /**
     * Each task object is built with this activity and a number. hideControlsTask is the one
     * showControls and scheduleHideControls post after 5000 ms, and hideStatusTask is the one
     * showStatus cancels.
     */
    public PlayerActivity() {
        super();
        this.overlayTask = new OverlayRunnable(6, this);
        this.hideStatusTask = new ActivityTask(this, 1);
        this.retryTask = new ActivityTask(this, 2);
        this.hideControlsTask = new ActivityTask(this, 3);
    }

    /**
     * Integer division truncates milliseconds to whole seconds, and negatives become 0. For
     * example, 3725000 gives 3725 s, so h=1, m=2, s=5 and the result is "1:02:05". 65000 gives
     * "1:05" because the hour part is dropped when h is 0, and -4000 gives "0:00".
     */
    public static final String formatTime(long ms) {
        long value = ms / 1000;
        if (value < 0) {
            value = 0;
        }
        long h = value / 3600;
        long m = (value % 3600) / 60;
        long s = value % 60;
        if (h > 0) {
            return String.format("%d:%02d:%02d", h, m, s);
        }
        return String.format("%d:%02d", m, s);
    }

    /**
     * Cancels any pending hideStatusTask first, so an earlier scheduled hide cannot clear the text
     * just shown.
     */
    public final void showStatus(String text) {
        binding.gestureHudText.setText(text);
        binding.gestureHud.setVisibility(View.VISIBLE);
        mainHandler.removeCallbacks(hideStatusTask);
    }

    /**
     * Shows a simple dialog whose only button dismisses it, with no listener attached.
     */
    public final void showAlert(String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton("OK", null);
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.activity_player, null, false);
        // Updated before each lookup, so on a break it names exactly the view that was not found.
        int missingId;
        // Every view of the layout is required; the first one not found ends in the exception below.
        lookup: {
            missingId = R.id.aspectButton;
            TextView aspectButton = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (aspectButton == null) {
                break lookup;
            }
            missingId = R.id.audioButton;
            TextView audioButton = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (audioButton == null) {
                break lookup;
            }
            missingId = R.id.backButton;
            TextView backButton = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (backButton == null) {
                break lookup;
            }
            missingId = R.id.bottomControls;
            LinearLayout bottomControls = (LinearLayout) ActivityUtils.findChildView(rootView, missingId);
            if (bottomControls == null) {
                break lookup;
            }
            missingId = R.id.centerControls;
            LinearLayout centerControls = (LinearLayout) ActivityUtils.findChildView(rootView, missingId);
            if (centerControls == null) {
                break lookup;
            }
            missingId = R.id.controlShade;
            View controlShade = ActivityUtils.findChildView(rootView, missingId);
            if (controlShade == null) {
                break lookup;
            }
            missingId = R.id.forwardButton;
            TextView forwardButton = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (forwardButton == null) {
                break lookup;
            }
            missingId = R.id.gestureHud;
            LinearLayout gestureHud = (LinearLayout) ActivityUtils.findChildView(rootView, missingId);
            if (gestureHud == null) {
                break lookup;
            }
            missingId = R.id.gestureHudText;
            TextView gestureHudText = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (gestureHudText == null) {
                break lookup;
            }
            missingId = R.id.gestureLayer;
            View gestureLayer = ActivityUtils.findChildView(rootView, missingId);
            if (gestureLayer == null) {
                break lookup;
            }
            missingId = R.id.loadingBox;
            LinearLayout loadingBox = (LinearLayout) ActivityUtils.findChildView(rootView, missingId);
            if (loadingBox == null) {
                break lookup;
            }
            missingId = R.id.loadingText;
            TextView loadingText = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (loadingText == null) {
                break lookup;
            }
            missingId = R.id.lockButton;
            TextView lockButton = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (lockButton == null) {
                break lookup;
            }
            missingId = R.id.lockedOverlay;
            LinearLayout lockedOverlay = (LinearLayout) ActivityUtils.findChildView(rootView, missingId);
            if (lockedOverlay == null) {
                break lookup;
            }
            missingId = R.id.pipButton;
            TextView pipButton = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (pipButton == null) {
                break lookup;
            }
            missingId = R.id.playPause;
            TextView playPause = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (playPause == null) {
                break lookup;
            }
            missingId = R.id.playerProgress;
            ProgressBar playerProgress = (ProgressBar) ActivityUtils.findChildView(rootView, missingId);
            if (playerProgress == null) {
                break lookup;
            }
            missingId = R.id.playerView;
            PlayerView playerView = (PlayerView) ActivityUtils.findChildView(rootView, missingId);
            if (playerView == null) {
                break lookup;
            }
            missingId = R.id.rewindButton;
            TextView rewindButton = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (rewindButton == null) {
                break lookup;
            }
            missingId = R.id.seekBar;
            SeekBar seekBar = (SeekBar) ActivityUtils.findChildView(rootView, missingId);
            if (seekBar == null) {
                break lookup;
            }
            missingId = R.id.speedButton;
            TextView speedButton = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (speedButton == null) {
                break lookup;
            }
            missingId = R.id.statusText;
            TextView statusText = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (statusText == null) {
                break lookup;
            }
            missingId = R.id.subtitleButton;
            TextView subtitleButton = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (subtitleButton == null) {
                break lookup;
            }
            missingId = R.id.timeText;
            TextView timeText = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (timeText == null) {
                break lookup;
            }
            missingId = R.id.titleText;
            TextView titleTextView = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (titleTextView == null) {
                break lookup;
            }
            missingId = R.id.topOverlay;
            LinearLayout topOverlay = (LinearLayout) ActivityUtils.findChildView(rootView, missingId);
            if (topOverlay == null) {
                break lookup;
            }
            missingId = R.id.unlockButton;
            TextView unlockButton = (TextView) ActivityUtils.findChildView(rootView, missingId);
            if (unlockButton == null) {
                break lookup;
            }
            // The break lookup jumps skip everything from here to the end of the block, which is
            // why the binding is only built once all lookups have succeeded.
            FrameLayout root = (FrameLayout) rootView;
            PlayerBinding newBinding = new PlayerBinding();
            newBinding.aspectButton = aspectButton;
            newBinding.audioButton = audioButton;
            newBinding.backButton = backButton;
            newBinding.bottomControls = bottomControls;
            newBinding.centerControls = centerControls;
            newBinding.controlShade = controlShade;
            newBinding.forwardButton = forwardButton;
            newBinding.gestureHud = gestureHud;
            newBinding.gestureHudText = gestureHudText;
            newBinding.gestureLayer = gestureLayer;
            newBinding.loadingBox = loadingBox;
            newBinding.loadingText = loadingText;
            newBinding.lockButton = lockButton;
            newBinding.lockedOverlay = lockedOverlay;
            newBinding.pipButton = pipButton;
            newBinding.playPause = playPause;
            newBinding.playerProgress = playerProgress;
            newBinding.playerView = playerView;
            newBinding.rewindButton = rewindButton;
            newBinding.seekBar = seekBar;
            newBinding.speedButton = speedButton;
            newBinding.statusText = statusText;
            newBinding.subtitleButton = subtitleButton;
            newBinding.timeText = timeText;
            newBinding.titleText = titleTextView;
            newBinding.topOverlay = topOverlay;
            newBinding.unlockButton = unlockButton;

            binding = newBinding;
            setContentView(root);
            // KEEP_SCREEN_ON stops the display from sleeping during playback. SECURE keeps the
            // window out of screenshots and off non-secure displays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SECURE);
            // Called right after setContentView so the player opens with the status and navigation
            // bars already hidden.
            hideSystemUi();
            // A missing service fails here rather than at a later use.
            audioManager = (AudioManager) Objects.requireNonNull(getSystemService(Context.AUDIO_SERVICE));
            // Every title, id and resume call below depends on this Movie.
            movie = ActivityUtils.movieFrom(getIntent());
            final StringBuilder title = new StringBuilder();
            title.append(movie.getTitle());
            // The episode suffix is added only when both season and episode are present. For
            // example, season 1 and episode 3 give "Title  •  S01E03".
            if ((movie.getSeason() != null) && (movie.getEpisode() != null)) {
                title.append(String.format("  •  S%02dE%02d", movie.getSeason(), movie.getEpisode()));
            }

            binding.titleText.setText(title.toString());
            binding.backButton.setOnClickListener(new ButtonClickListener(this, 7));
            binding.playPause.setOnClickListener(new ButtonClickListener(this, 0));
            // Seek seconds from the config go through ActivityUtils.clampSeek with bounds 5 and
            // 60, then become milliseconds. For example, a result of 10 gives seekMs 10000, and
            // the buttons then read "−10" and "+10".
            final long seekMs = ActivityUtils.clampSeek(ConfigLoader.get(this).getSeekSeconds(), 5, 60) * 1000L;
            binding.rewindButton.setText("\u2212" + (seekMs / 1000));
            binding.forwardButton.setText("+" + (seekMs / 1000));
            // Both buttons share the same seekMs; the final number tells SeekClickListener which
            // direction to use.
            binding.rewindButton.setOnClickListener(new SeekClickListener(this, seekMs, 0));
            binding.forwardButton.setOnClickListener(new SeekClickListener(this, seekMs, 1));
            binding.lockButton.setOnClickListener(new ButtonClickListener(this, 1));
            binding.unlockButton.setOnClickListener(new ButtonClickListener(this, 2));
            binding.audioButton.setOnClickListener(new ButtonClickListener(this, 3));
            binding.subtitleButton.setOnClickListener(new ButtonClickListener(this, 4));
            binding.speedButton.setOnClickListener(new ButtonClickListener(this, 5));
            binding.aspectButton.setOnClickListener(new ButtonClickListener(this, 6));
            binding.pipButton.setOnClickListener(new ButtonClickListener(this, 8));
            // Sets the PiP button's visibility and registers PiP parameters before playback
            // starts.
            updatePipButton(ConfigLoader.get(this));
            backgroundExecutor.execute(new ActivityTask(this, 0));
            binding.gestureLayer.setOnTouchListener(new GestureTouchListener(this));
            binding.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            String id = movie.getId();
            String sessionToken = ActivityUtils.sessionToken(this);
            // With no usable token, nothing is loaded: the spinner is hidden, the message stays,
            // and onCreate returns normally with the controls still wired.
            if (sessionToken == null || TextHelper.isBlank(sessionToken)) {
                binding.loadingText.setText("Session expired");
                binding.playerProgress.setVisibility(View.GONE);
                return;
            }

            binding.loadingText.setText("Preparing playback...");
            // The load runs off the main thread; the id and token are captured now, so later
            // changes to the intent do not affect it.
            loaderExecutor.execute(new SearchTask(sessionToken, id, this, 9));
            return;
        }
        // Reached only by a break lookup. The message carries the full resource name of the first
        // missing view.
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        // Clears every pending runnable, including the hide timers, before the views and player
        // are torn down.
        mainHandler.removeCallbacksAndMessages(null);
        destroyed = true;
        // Passing true saves the position once more before the player is freed.
        releasePlayer(true);
        backgroundExecutor.shutdownNow();
        loaderExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Runs before super.onPause, while the player still reports a current position.
        savePosition();
        super.onPause();
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Entering PiP hides every control layer, including the lock overlay, and marks the
        // controls hidden without calling hideControls. This also leaves system UI and timers
        // untouched.
        if (isInPictureInPictureMode) {
            binding.topOverlay.setVisibility(View.GONE);
            binding.centerControls.setVisibility(View.GONE);
            binding.bottomControls.setVisibility(View.GONE);
            binding.controlShade.setVisibility(View.GONE);
            binding.lockedOverlay.setVisibility(View.GONE);
            controlsVisible = false;
            return;
        }

        // On leaving PiP the controls come back with a fresh 5-second timer, unless the activity
        // is already being destroyed.
        if (!destroyed) {
            showControls();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // In PiP the activity can stop while its window is still visible, so playback is paused
        // only outside PiP.
        if (!isInPictureInPictureMode()) {
            PlayerCore currentPlayer = player;
            if (currentPlayer != null) {
                currentPlayer.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // PiP is entered only when four things hold: the device supports it, the config enables
        // it, the player is playing, and the activity is not already in PiP.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            return;
        }
        if (!ConfigLoader.get(this).getPipEnabled()) {
            return;
        }
        PlayerCore currentPlayer = player;
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            if (isInPictureInPictureMode()) {
                return;
            }
            try {
                // Any exception from the system call is swallowed, so leaving the app continues
                // normally even if PiP cannot start.
                enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(new Rational(16, 9)).build());
            } catch (Exception ignored) {
            }
        }
    }

    public final void updatePipButton(FoundationConfig config) {
        // The button is shown only if both the device feature and the config flag allow PiP;
        // otherwise it is GONE and no parameters are set.
        final boolean pipAvailable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && config.getPipEnabled();
        binding.pipButton.setVisibility(!pipAvailable ? View.GONE : View.VISIBLE);
        if (!pipAvailable) {
            return;
        }
        final PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
        builder.setAspectRatio(new Rational(16, 9));
        // The two PipParamsHelper calls are made only on Android 12 and newer, where the API level
        // check allows them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PipParamsHelper.setAutoEnter(builder);
            PipParamsHelper.setSeamlessResize(builder);
        }

        setPictureInPictureParams(builder.build());
    }

    /**
     * Returns one entry per supported track in all groups of the given type. The order follows the
     * player's groups and each group's indices. With no player the shared empty list is returned.
     */
    public final List<TrackItem> buildTrackList(int trackType) {
        PlayerCore currentPlayer = player;
        if (currentPlayer == null) {
            return EmptyLists.EMPTY;
        }
        ArrayList<TrackItem> items = new ArrayList<>();
        TrackIterator iterator = currentPlayer.getTrackInfo().groups.listIterator(0);
        // Running number for tracks that have neither a label nor a language
        int number = 1;
        while (iterator.hasNext()) {
            TrackGroupInfo group = iterator.next();
            // Groups of other types are skipped without advancing the running number.
            if (group.group.type != trackType) {
                continue;
            }
            int length = group.length;
            for (int i = 0; i < length; i++) {
                // Unsupported tracks are left out and do not use up a number either.
                if (!group.isSupported(i)) {
                    continue;
                }

                TrackFormat trackFormat = group.group.formats[i];
                String codecs = trackFormat.codecs;
                String trackName = trackFormat.label;
                // Names are chosen in this order: a non-blank format label, then the display name
                // of a non-blank language tag in the device's default locale, then a numbered
                // fallback.
                if (trackName != null && TextHelper.isBlank(trackName)) {
                    trackName = null;
                }
                if (trackName == null) {
                    String language = trackFormat.language;
                    if (language != null && TextHelper.isBlank(language)) {
                        language = null;
                    }
                    if (language != null) {
                        trackName = Locale.forLanguageTag(language).getDisplayLanguage();
                        if (TextHelper.isBlank(trackName)) {
                            trackName = null;
                        }
                    }

                    // Track type 1 is audio, 3 is subtitles
                    if (trackName == null) {
                        if (trackType != 1) {
                            if (trackType != 3) {
                                trackName = LabelFormatter.numbered(number, "Track ");
                            }
                            else {
                                trackName = LabelFormatter.numbered(number, "Subtitle ");
                            }
                        }
                        else {
                            trackName = LabelFormatter.numbered(number, "Audio ");
                        }
                    }
                }

                // Audio details are the trimmed codec string and a channel count such as "2ch",
                // joined by CollectionHelper.join with " • ". Subtitles use only the trimmed
                // codecs. Any other type gets an empty string, which leaves the label as the bare
                // name.
                String details;
                if (trackType != 1) {
                    details = "";
                    if (trackType == 3) {
                        String trimmed = (codecs == null) ? null : TextHelper.trim(codecs);
                        if (trimmed != null) {
                            details = trimmed;
                        }
                    }
                }
                else {
                    String trimmed = (codecs == null) ? null : TextHelper.trim(codecs);
                    int channelCount = trackFormat.channelCount;
                    // A channel count of 0 or less becomes null rather than "0ch".
                    Integer channels = channelCount > 0 ? channelCount : null;
                    details = CollectionHelper.join(ListHelper.asList(new String[] { trimmed, (channels != null ? channels + "ch" : null)}), " • ");
                }

                String label;
                // For example, the name "English" with details "mp4a • 2ch" gives "English • mp4a
                // • 2ch".
                if (!TextHelper.isBlank(details)) {
                    label = trackName + " • " + details;
                }
                else {
                    label = trackName;
                }

                items.add(new TrackItem(group, i, label, group.support[i]));
                // Advanced for every added track, named or not, so the fallback number is the
                // track's position among the supported tracks of this type. An unnamed third one
                // becomes number 3.
                number++;
            }
        }
        return items;
    }

    /**
     * Does not cancel hideControlsTask; a pending run simply hides the controls again, which does
     * no harm.
     */
    public final void hideControls() {
        if (destroyed) {
            return;
        }
        controlsVisible = false;
        binding.topOverlay.setVisibility(View.GONE);
        binding.centerControls.setVisibility(View.GONE);
        binding.bottomControls.setVisibility(View.GONE);
        binding.controlShade.setVisibility(View.GONE);
        hideSystemUi();
    }

    public final void hideSystemUi() {
        // Android 11 and newer use the insets controller. If the window has no controller yet,
        // nothing is hidden and the legacy flags are not tried either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                InsetsHelper.setSwipeBehavior(controller);
            }
            return;
        }

        // Pre-R fallback: with IMMERSIVE_STICKY, a swipe shows the bars only briefly before they
        // hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Any user interaction can call this: it shows the controls if they are hidden, then restarts
     * the 5-second countdown. Removing before posting keeps only one hide pending at a time.
     */
    public final void scheduleHideControls() {
        if (destroyed) {
            return;
        }
        if (!controlsVisible) {
            showControls();
        }
        mainHandler.removeCallbacks(hideControlsTask);
        mainHandler.postDelayed(hideControlsTask, 5000L);
    }

    public final void releasePlayer(boolean clearResume) {
        // onDestroy passes true. With false, the position is not saved here and relies on an
        // earlier savePosition, such as the one in onPause.
        if (clearResume) {
            savePosition();
        }
        // Detaches the view first so it stops drawing from a player that is about to be freed.
        binding.playerView.setPlayer(null);
        PlayerCore currentPlayer = player;
        if (currentPlayer != null) {
            // Full player release: logs it, stops the helpers, shuts down the playback thread
            // and resets the playback state to idle.
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(currentPlayer))).append(" [AndroidXMedia3/1.11.1] [")
                    .append(DeviceInfo.debugText).append("] [");
            String registeredModules;
            synchronized (ModuleRegistry.class) {
                registeredModules = ModuleRegistry.modulesText;
            }
            LogHelper.info("ExoPlayerImpl", builder.append(registeredModules).append("]").toString());
            // Checks that the release runs on the player's application thread before any state
            // changes.
            currentPlayer.verifyThread();
            currentPlayer.noisyAudioGuard.setEnabled(false);
            currentPlayer.wakeLock.setEnabled(false);
            currentPlayer.wifiLock.setEnabled(false);
            DeviceIdTracker deviceIdTracker = currentPlayer.deviceIdTracker;
            if (deviceIdTracker != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Context context = deviceIdTracker.contextRef.get();
                if (context != null) {
                    context.unregisterDeviceIdChangeListener(deviceIdTracker.listener);
                }
            }
            VolumeController volumeController = currentPlayer.volumeController;
            volumeController.eventHandler.handler.removeCallbacksAndMessages(null);
            volumeController.registry.unregister(volumeController.callback);
            PlaybackEngine engine = currentPlayer.engine;
            boolean releasedInTime;
            // If the playback thread is still alive, a release message is sent and the call blocks
            // up to engine.releaseTimeoutMs. released is set first, so a second call skips the
            // wait. A dead thread or an earlier release counts as released in time.
            if (!engine.released && engine.playbackLooper.getThread().isAlive()) {
                engine.released = true;
                PlaybackWaiter waiter = new PlaybackWaiter(engine.clock);
                engine.handler.obtainMessage(7, waiter).sendToTarget();
                releasedInTime = waiter.await(engine.releaseTimeoutMs);
            } else {
                releasedInTime = true;
            }
            // A timed-out release is still reported through the listeners, which is why this comes
            // before listeners.release.
            if (!releasedInTime) {
                currentPlayer.listeners.sendEvent(10, new ReleaseCallback(14));
            }
            currentPlayer.listeners.release();
            currentPlayer.playbackHandler.handler.removeCallbacksAndMessages(null);
            BandwidthTracker bandwidthTracker = currentPlayer.bandwidthTracker;
            AnalyticsDispatcher analytics = currentPlayer.analytics;
            CopyOnWriteArrayList<ListenerRegistration> registrations = bandwidthTracker.dispatcher.registrations;
            // Removing entries inside the for-each is allowed here because CopyOnWriteArrayList
            // iterates over a snapshot. Each registration is flagged released before removal, so
            // no event already in flight reaches analytics.
            for (ListenerRegistration registration : registrations) {
                if (registration.listener == analytics) {
                    registration.released = true;
                    registrations.remove(registration);
                }
            }
            PlaybackSnapshot snapshot = currentPlayer.playbackSnapshot;
            // A sleeping snapshot is first replaced by one with an estimated position, so the idle
            // state keeps a current position rather than a stale one.
            if (snapshot.sleeping) {
                currentPlayer.playbackSnapshot = snapshot.withEstimatedPosition();
            }
            PlaybackSnapshot idleSnapshot = PlayerCore.withState(currentPlayer.playbackSnapshot, IDLE_STATE);
            currentPlayer.playbackSnapshot = idleSnapshot;
            PlaybackSnapshot resetSnapshot = idleSnapshot.withLoadingPeriod(idleSnapshot.periodId);
            currentPlayer.playbackSnapshot = resetSnapshot;
            // The buffered position is set equal to the playback position and the total buffered
            // duration to zero, so the released player reports nothing buffered ahead.
            resetSnapshot.bufferedPositionUs = resetSnapshot.positionUs;
            currentPlayer.playbackSnapshot.totalBufferedDurationUs = 0L;
            analytics.handler.post(new ActionRunnable(8, analytics));
            currentPlayer.removeSurfaceCallbacks();
            Surface surface = currentPlayer.surface;
            // The player's own Surface is released and cleared; without this it would leak after
            // the player is gone.
            if (surface != null) {
                surface.release();
                currentPlayer.surface = null;
            }
            currentPlayer.currentCues = CueList.EMPTY;
            currentPlayer.released = true;
            // Only a non-empty timeline is checked. Checks.checkState is handed a formatted
            // message with the period uid, timeline class and period count, plus whether the uid
            // is in the timeline.
            if (!currentPlayer.playbackSnapshot.timeline.isEmpty()) {
                PlaybackSnapshot current = currentPlayer.playbackSnapshot;
                boolean periodFound = current.timeline.indexOfPeriod(current.periodId.periodUid) != -1;
                Checks.checkState(String.format(Locale.US, "periodUid %s not found in timeline %s with size %d",
                        current.periodId.periodUid, current.timeline.getClass().getName(),
                        current.timeline.periodCount()), periodFound);
            }
        }
        // Runs whether or not a player existed, so buildTrackList, savePosition and seekBy become
        // no-ops afterwards.
        player = null;
    }

    public final void savePosition() {
        PlayerCore currentPlayer;
        if ((currentPlayer = player) == null) {
            return;
        }
        final long duration = currentPlayer.getDuration();
        // Skipped while the duration is unknown or not positive, for example before the media is
        // prepared, so no meaningless position is stored.
        if (duration == PlayerCore.TIME_UNSET || duration <= 0L) {
            return;
        }

        final long pos = currentPlayer.getCurrentPosition();
        // A negative reported position is stored as 0.
        long position = pos < 0 ? 0 : pos;

        ActivityUtils.savePosition(this, movie, position, duration);
    }

    /**
     * Moves by delta milliseconds and clamps the result to the range 0 to duration. For example,
     * at 3000 ms with delta -10000 the target is 0, and at 95000 with +10000 and duration 100000
     * it is 100000.
     */
    public final void seekBy(long delta) {
        PlayerCore currentPlayer;
        if ((currentPlayer = player) != null) {
            // Returning here also skips scheduleHideControls, unlike the no-player case, which
            // still restarts the hide timer.
            if (!currentPlayer.isSeekable()) {
                return;
            }
            long duration = currentPlayer.getDuration();
            // Same duration rule as in savePosition.
            // With no known duration only the lower bound applies, so forward seeks are not
            // capped.
            final long max = duration == PlayerCore.TIME_UNSET || duration <= 0L ? Long.MAX_VALUE : duration;

            final long pos = currentPlayer.getCurrentPosition() + delta;
            final long min = 0;

            if (min > max) {
                throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
            }
            // Nested ternary: below min gives min, above max gives max, otherwise pos unchanged.
            long target = pos >= min ? pos > max ? max : pos : min;

            currentPlayer.seekTo(target);
        }
        scheduleHideControls();
    }

    /**
     * Also restarts the 5-second hide timer, so every call keeps the controls up for a full 5
     * seconds from now.
     */
    public final void showControls() {
        if (destroyed) {
            return;
        }
        controlsVisible = true;
        binding.topOverlay.setVisibility(View.VISIBLE);
        binding.centerControls.setVisibility(View.VISIBLE);
        binding.bottomControls.setVisibility(View.VISIBLE);
        binding.controlShade.setVisibility(View.VISIBLE);
        // Keeps the system bars hidden while the controls are shown, so the controls never bring
        // them back.
        hideSystemUi();
        mainHandler.removeCallbacks(hideControlsTask);
        mainHandler.postDelayed(hideControlsTask, 5000L);
    }
}
