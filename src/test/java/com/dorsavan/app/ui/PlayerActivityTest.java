/*
 * Robolectric checks of the player screen against the base class's test server. They cover start
 * and resume, failure and retry, the controls, locking and gestures, picture-in-picture, the
 * config's seek step, track lists and time formatting. Activities are built through a controller
 * kept in a field so that tests can drive pause, stop and destroy. Delayed behaviour such as
 * hiding the controls or retrying a load is advanced with idleFor on the main looper's clock
 * rather than by real waiting, and background replies are awaited with waitFor.
 */
package com.dorsavan.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.ui.PlayerView;

import com.dorsavan.app.model.Movie;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import unnamed.ActivityUtils;
import unnamed.TrackItem;

public class PlayerActivityTest extends RobolectricBase {
    /**
     * Controller of the last activity opened; each call to open replaces it.
     */
    ActivityController<PlayerActivity> controller;

    static Movie movie(String id) throws Exception {
        return new Movie(new JSONObject().put("id", id).put("title", "T " + id).put("type", "movie"));
    }

    PlayerActivity open(String id) throws Exception {
        Intent intent = new Intent();
        // The title goes into the intent through ActivityUtils.putMovie, the same path the app's
        // screens use.
        ActivityUtils.putMovie(intent, movie(id));
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return controller.get();
    }

    PlayerActivity playing(String id) throws Exception {
        PlayerActivity activity = open(id);
        // The player exists only after the stream reply, so this waits for SearchTask.play to have
        // run.
        waitFor(() -> activity.player != null);
        return activity;
    }

    /**
     * Moves the main looper's clock forward, running delayed posts such as the hide and retry
     * tasks.
     */
    static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static List<String> labels(List<?> tracks) {
        List<String> labels = new ArrayList<>();
        for (Object track : tracks) labels.add(((TrackItem) track).label);
        return labels;
    }

    static void touch(View view, int action, float x, float y) {
        // Builds a bare event with zero times and zero meta state and dispatches it straight to
        // the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test public void playsFromTheSavedPositionAndSavesItOnPause() throws Exception {
        // Saves 60 s of a two-hour title so playback has to resume there.
        ActivityUtils.savePosition(RuntimeEnvironment.getApplication(), movie("m06"), 60_000, 7_200_000);
        PlayerActivity activity = playing("m06");
        assertEquals(View.GONE, activity.binding.loadingBox.getVisibility());
        assertTrue(activity.player.isPlaying());
        // After 5.1 s the controls have hidden and playback has moved to about 65.1 s, which the
        // next lines bound between 65100 and 66000 ms.
        idleFor(5_100);
        assertFalse(activity.controlsVisible);
        activity.binding.playPause.performClick();
        long position = activity.player.getCurrentPosition();
        assertTrue(position >= 65_100 && position < 66_000);
        // 1:05 is 65 s with the fraction dropped; 2:00:00 is the 7200000 ms duration.
        assertEquals("1:05 / 2:00:00", activity.binding.timeText.getText().toString());
        assertEquals(position, activity.binding.seekBar.getProgress());
        // Pausing the activity stores the current position as the first continue item.
        controller.pause();
        assertEquals(position, ActivityUtils.loadContinueItems(RuntimeEnvironment.getApplication()).get(0).position);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Destroying the activity drops the player, and the wake lock taken during playback is
        // released afterwards.
        controller.stop().destroy();
        assertNull(activity.player);
        waitFor(() -> !lock.isHeld());
    }

    @Test public void withoutATokenTheSessionHasExpired() throws Exception {
        ActivityUtils.prefs(RuntimeEnvironment.getApplication(), "dorsavan_auth").edit().clear().commit();
        PlayerActivity activity = open("m06");
        // With no token, the screen shows the expired text and hides the spinner.
        assertEquals("Session expired", activity.binding.loadingText.getText().toString());
        assertEquals(View.GONE, activity.binding.playerProgress.getVisibility());
    }

    @Test public void aFailedLoadIsShownAndRetried() throws Exception {
        // x99 is not in the catalog, so the load fails with the server's not-found message.
        PlayerActivity activity = open("x99");
        waitFor(() -> activity.binding.statusText.getText().toString()
                .equals("Playback failed: Judul tidak ditemukan."));
        assertEquals(View.GONE, activity.binding.playerProgress.getVisibility());
        server.data.getJSONArray("titles")
                .put(new JSONObject().put("id", "x99").put("title", "Baru").put("type", "movie"));
        // Once x99 is added to the server data, the retry that SearchTask queued for 5000 ms
        // succeeds and a player appears.
        idleFor(5_000);
        waitFor(() -> activity.player != null);
    }

    @Test public void controlsChangeWhatThePlayerReports() throws Exception {
        PlayerActivity activity = playing("m06");
        activity.binding.playPause.performClick();
        assertFalse(activity.player.isPlaying());
        // Paused, the button shows the play triangle.
        assertEquals("\u25b6", activity.binding.playPause.getText().toString());
        long position = activity.player.getCurrentPosition();
        activity.binding.forwardButton.performClick();
        // Forward adds 10 s. Rewind from 4 s clamps at 0, and forward from 7195 s clamps at the
        // 7200000 ms end.
        assertEquals(position + 10_000, activity.player.getCurrentPosition());
        activity.player.seekTo(4_000);
        activity.binding.rewindButton.performClick();
        assertEquals(0, activity.player.getCurrentPosition());
        activity.player.seekTo(7_195_000);
        activity.binding.forwardButton.performClick();
        assertEquals(7_200_000, activity.player.getCurrentPosition());
        activity.binding.speedButton.performClick();
        // Item 4 of the speed list is 1.5x, and item 1 of the aspect list is Fill.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals(1.5f, activity.player.speed, 0f);
        assertEquals("1.5x", activity.binding.speedButton.getText().toString());
        activity.binding.aspectButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(PlayerView.RESIZE_MODE_FILL, activity.binding.playerView.resizeMode);
        assertEquals("Fill", activity.binding.aspectButton.getText().toString());
        activity.binding.audioButton.performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The second audio entry begins with its language name. The selection lands asynchronously
        // in the player's selections for type 1, so it is awaited.
        assertEquals("Japanese", chooser.getItems()[1].toString().split(" ")[0]);
        chooser.clickOnItem(1);
        waitFor(() -> activity.player.selections.get(1) != null
                && activity.player.selections.get(1).label.startsWith("Japanese"));
        activity.binding.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test public void lockKeepsOnlyTheUnlockButtonAndGesturesShowTheHud() throws Exception {
        PlayerActivity activity = playing("m06");
        View layer = activity.binding.gestureLayer;
        // While locked, only the unlock button remains and a tap on the gesture layer does not
        // bring back the controls.
        activity.binding.lockButton.performClick();
        assertEquals(View.GONE, activity.binding.topOverlay.getVisibility());
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layer, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(activity.controlsVisible);
        activity.binding.unlockButton.performClick();
        assertEquals(View.VISIBLE, activity.binding.topOverlay.getVisibility());
        int w = layer.getWidth();
        int h = layer.getHeight();
        // A swipe on the left quarter from 90% to 20% of the height sets brightness to full, and
        // the HUD hides within a second.
        touch(layer, MotionEvent.ACTION_DOWN, w / 4f, h * 0.9f);
        touch(layer, MotionEvent.ACTION_MOVE, w / 4f, h * 0.2f);
        touch(layer, MotionEvent.ACTION_UP, w / 4f, h * 0.2f);
        assertEquals("Kecerahan 100%", activity.binding.gestureHudText.getText().toString());
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        idleFor(1_000);
        assertEquals(View.GONE, activity.binding.gestureHud.getVisibility());
        // The same swipe on the right three-quarter line changes the volume instead, and the HUD
        // already shows it during the move.
        touch(layer, MotionEvent.ACTION_DOWN, w * 0.75f, h * 0.9f);
        touch(layer, MotionEvent.ACTION_MOVE, w * 0.75f, h * 0.1f);
        assertTrue(activity.binding.gestureHudText.getText().toString().startsWith("Volume "));
        touch(layer, MotionEvent.ACTION_UP, w * 0.75f, h * 0.1f);
        // With the controls showing, a tap hides them.
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layer, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(activity.controlsVisible);
    }

    @Test public void pictureInPictureNeedsTheFeatureAndTheSetting() throws Exception {
        // Without the system feature the button stays hidden; after the feature is reported, a new
        // player shows it and a click enters the mode.
        assertEquals(View.GONE, open("m06").binding.pipButton.getVisibility());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.software.picture_in_picture", true);
        PlayerActivity activity = playing("m06");
        assertEquals(View.VISIBLE, activity.binding.pipButton.getVisibility());
        activity.binding.pipButton.performClick();
        assertTrue(activity.isInPictureInPictureMode());
    }

    @Test public void configWhilePlayingSetsTheClampedSeekStep() throws Exception {
        // A seekSeconds of 90 is clamped to 60. Both buttons show it, and rewind uses a minus sign
        // rather than a hyphen.
        server.data.getJSONObject("config").put("seekSeconds", 90);
        PlayerActivity activity = open("m06");
        waitFor(() -> activity.binding.forwardButton.getText().toString().equals("+60"));
        assertEquals("\u221260", activity.binding.rewindButton.getText().toString());
    }

    @Test public void trackListNamesNumbersAndSkipsTracks() throws Exception {
        PlayerActivity activity = playing("s01");
        // Audio labels join name, codec and channel count with bullets, and subtitles show their
        // MIME type. A nameless subtitle falls back to a numbered name.
        assertEquals(List.of("Indonesian \u2022 mp4a.40.2 \u2022 2ch", "English 5.1 \u2022 ac-3 \u2022 6ch"),
                labels(activity.buildTrackList(1)));
        assertEquals(List.of("Indonesian \u2022 text/vtt", "Subtitle 2 \u2022 text/vtt"),
                labels(activity.buildTrackList(3)));
        // An unsupported track is skipped, and a blank label falls back to a numbered name. A
        // codec is shown trimmed, and an empty codec with zero channels leaves only the label.
        server.data.put("defaultTracks", new JSONArray("[{type:1,label:'',language:'',codecs:'opus',supported:false},"
                + "{type:1,label:'Main',language:'',codecs:'',channelCount:0},"
                + "{type:1,label:' ',language:'',codecs:' aac ',channelCount:2}]"));
        PlayerActivity secondActivity = playing("s02");
        assertEquals(List.of("Main", "Audio 2 \u2022 aac \u2022 2ch"), labels(secondActivity.buildTrackList(1)));
        // With no subtitle tracks, the subtitle button opens a message instead of a list.
        secondActivity.binding.subtitleButton.performClick();
        assertEquals("Tidak ada pilihan subtitle untuk judul ini.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test public void formatTimeCutsFractionsAndShowsHours() {
        // 3725000 ms is 1 h 2 min 5 s. 65999 drops its fraction to 1:05, and negative values show
        // as 0:00.
        assertEquals("1:02:05", PlayerActivity.formatTime(3_725_000));
        assertEquals("1:05", PlayerActivity.formatTime(65_999));
        assertEquals("0:00", PlayerActivity.formatTime(-5_000));
    }
}
