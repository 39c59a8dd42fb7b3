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
    ActivityController<PlayerActivity> controller;

    static Movie movie(String id) throws Exception {
        return new Movie(new JSONObject().put("id", id).put("title", "T " + id).put("type", "movie"));
    }

    PlayerActivity open(String id) throws Exception {
        Intent intent = new Intent();
        ActivityUtils.putMovie(intent, movie(id));
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return controller.get();
    }

    PlayerActivity playing(String id) throws Exception {
        PlayerActivity p = open(id);
        waitFor(() -> p.player != null);
        return p;
    }

    static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static List<String> labels(List<?> tracks) {
        List<String> labels = new ArrayList<>();
        for (Object track : tracks) labels.add(((TrackItem) track).label);
        return labels;
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test public void playsFromTheSavedPositionAndSavesItOnPause() throws Exception {
        ActivityUtils.savePosition(RuntimeEnvironment.getApplication(), movie("m06"), 60_000, 7_200_000);
        PlayerActivity p = playing("m06");
        assertEquals(View.GONE, p.binding.loadingBox.getVisibility());
        assertTrue(p.player.isPlaying());
        idleFor(5_100);
        assertFalse(p.controlsVisible);
        p.binding.playPause.performClick();
        long position = p.player.getCurrentPosition();
        assertTrue(position >= 65_100 && position < 66_000);
        assertEquals("1:05 / 2:00:00", p.binding.timeText.getText().toString());
        assertEquals(position, p.binding.seekBar.getProgress());
        controller.pause();
        assertEquals(position, ActivityUtils.loadContinueItems(RuntimeEnvironment.getApplication()).get(0).position);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        controller.stop().destroy();
        assertNull(p.player);
        waitFor(() -> !lock.isHeld());
    }

    @Test public void withoutATokenTheSessionHasExpired() throws Exception {
        ActivityUtils.prefs(RuntimeEnvironment.getApplication(), "dorsavan_auth").edit().clear().commit();
        PlayerActivity p = open("m06");
        assertEquals("Session expired", p.binding.loadingText.getText().toString());
        assertEquals(View.GONE, p.binding.playerProgress.getVisibility());
    }

    @Test public void aFailedLoadIsShownAndRetried() throws Exception {
        PlayerActivity p = open("x99");
        waitFor(() -> p.binding.statusText.getText().toString().equals("Playback failed: Judul tidak ditemukan."));
        assertEquals(View.GONE, p.binding.playerProgress.getVisibility());
        server.data.getJSONArray("titles")
                .put(new JSONObject().put("id", "x99").put("title", "Baru").put("type", "movie"));
        idleFor(5_000);
        waitFor(() -> p.player != null);
    }

    @Test public void controlsChangeWhatThePlayerReports() throws Exception {
        PlayerActivity p = playing("m06");
        p.binding.playPause.performClick();
        assertFalse(p.player.isPlaying());
        assertEquals("\u25b6", p.binding.playPause.getText().toString());
        long position = p.player.getCurrentPosition();
        p.binding.forwardButton.performClick();
        assertEquals(position + 10_000, p.player.getCurrentPosition());
        p.player.seekTo(4_000);
        p.binding.rewindButton.performClick();
        assertEquals(0, p.player.getCurrentPosition());
        p.player.seekTo(7_195_000);
        p.binding.forwardButton.performClick();
        assertEquals(7_200_000, p.player.getCurrentPosition());
        p.binding.speedButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals(1.5f, p.player.speed, 0f);
        assertEquals("1.5x", p.binding.speedButton.getText().toString());
        p.binding.aspectButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(PlayerView.RESIZE_MODE_FILL, p.binding.playerView.resizeMode);
        assertEquals("Fill", p.binding.aspectButton.getText().toString());
        p.binding.audioButton.performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Japanese", chooser.getItems()[1].toString().split(" ")[0]);
        chooser.clickOnItem(1);
        waitFor(() -> p.player.selections.get(1) != null && p.player.selections.get(1).label.startsWith("Japanese"));
        p.binding.backButton.performClick();
        assertTrue(p.isFinishing());
    }

    @Test public void lockKeepsOnlyTheUnlockButtonAndGesturesShowTheHud() throws Exception {
        PlayerActivity p = playing("m06");
        View layer = p.binding.gestureLayer;
        p.binding.lockButton.performClick();
        assertEquals(View.GONE, p.binding.topOverlay.getVisibility());
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layer, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(p.controlsVisible);
        p.binding.unlockButton.performClick();
        assertEquals(View.VISIBLE, p.binding.topOverlay.getVisibility());
        int w = layer.getWidth();
        int h = layer.getHeight();
        touch(layer, MotionEvent.ACTION_DOWN, w / 4f, h * 0.9f);
        touch(layer, MotionEvent.ACTION_MOVE, w / 4f, h * 0.2f);
        touch(layer, MotionEvent.ACTION_UP, w / 4f, h * 0.2f);
        assertEquals("Kecerahan 100%", p.binding.gestureHudText.getText().toString());
        assertEquals(1f, p.getWindow().getAttributes().screenBrightness, 0f);
        idleFor(1_000);
        assertEquals(View.GONE, p.binding.gestureHud.getVisibility());
        touch(layer, MotionEvent.ACTION_DOWN, w * 0.75f, h * 0.9f);
        touch(layer, MotionEvent.ACTION_MOVE, w * 0.75f, h * 0.1f);
        assertTrue(p.binding.gestureHudText.getText().toString().startsWith("Volume "));
        touch(layer, MotionEvent.ACTION_UP, w * 0.75f, h * 0.1f);
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layer, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(p.controlsVisible);
    }

    @Test public void pictureInPictureNeedsTheFeatureAndTheSetting() throws Exception {
        assertEquals(View.GONE, open("m06").binding.pipButton.getVisibility());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.software.picture_in_picture", true);
        PlayerActivity p = playing("m06");
        assertEquals(View.VISIBLE, p.binding.pipButton.getVisibility());
        p.binding.pipButton.performClick();
        assertTrue(p.isInPictureInPictureMode());
    }

    @Test public void configWhilePlayingSetsTheClampedSeekStep() throws Exception {
        server.data.getJSONObject("config").put("seekSeconds", 90);
        PlayerActivity p = open("m06");
        waitFor(() -> p.binding.forwardButton.getText().toString().equals("+60"));
        assertEquals("\u221260", p.binding.rewindButton.getText().toString());
    }

    @Test public void trackListNamesNumbersAndSkipsTracks() throws Exception {
        PlayerActivity p = playing("s01");
        assertEquals(List.of("Indonesian \u2022 mp4a.40.2 \u2022 2ch", "English 5.1 \u2022 ac-3 \u2022 6ch"),
                labels(p.buildTrackList(1)));
        assertEquals(List.of("Indonesian \u2022 text/vtt", "Subtitle 2 \u2022 text/vtt"), labels(p.buildTrackList(3)));
        server.data.put("defaultTracks", new JSONArray("[{type:1,label:'',language:'',codecs:'opus',supported:false},"
                + "{type:1,label:'Main',language:'',codecs:'',channelCount:0},"
                + "{type:1,label:' ',language:'',codecs:' aac ',channelCount:2}]"));
        PlayerActivity q = playing("s02");
        assertEquals(List.of("Main", "Audio 2 \u2022 aac \u2022 2ch"), labels(q.buildTrackList(1)));
        q.binding.subtitleButton.performClick();
        assertEquals("Tidak ada pilihan subtitle untuk judul ini.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test public void formatTimeCutsFractionsAndShowsHours() {
        assertEquals("1:02:05", PlayerActivity.formatTime(3_725_000));
        assertEquals("1:05", PlayerActivity.formatTime(65_999));
        assertEquals("0:00", PlayerActivity.formatTime(-5_000));
    }
}
