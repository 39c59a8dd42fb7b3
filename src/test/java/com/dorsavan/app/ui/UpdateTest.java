/*
 * Covers the update flow. UpdateSession.offer reads a FoundationConfig and shows an update dialog
 * only for a newer version that has a file. Accepting the dialog enqueues a DownloadManager
 * request. DownloadProgressRunnable then polls that download's cursor, mirrors its state into a
 * bar and two text views, and reposts itself while the download runs. The session is a broadcast
 * receiver for download completion and then starts an activity with the APK type. The first test
 * runs the flow end to end through MainActivity and Robolectric's shadow download manager; the
 * second feeds hand-built cursors to a DownloadManager subclass.
 */
package com.dorsavan.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsavan.app.model.FoundationConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import unnamed.DownloadProgressRunnable;
import unnamed.UpdateSession;

public class UpdateTest extends RobolectricBase {
    /**
     * The columns are DownloadManager's status, bytes-so-far, total-size and reason column names.
     * Passing no values gives an empty cursor, as for a download that no longer exists.
     */
    static MatrixCursor cursor(Object... row) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"status", "bytes_so_far", "total_size", "reason"});
        if (row.length > 0) cursor.addRow(row);
        return cursor;
    }

    /**
     * updateUrl is an Object so that JSONObject.NULL can be passed for a missing file.
     */
    static void offer(Activity activity, String latestVersion, Object updateUrl) throws Exception {
        UpdateSession.offer(activity,
                new FoundationConfig(new JSONObject().put("latestVersion", latestVersion).put("updateUrl", updateUrl)));
    }

    @Test public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // Raises the server's latest version before launch, so the config MainActivity loads leads
        // to the update dialog.
        server.data.optJSONObject("config").put("latestVersion", "1.2.0");
        MainActivity activity = MainActivityTest.launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        ShadowDownloadManager shadow = shadowOf(manager);
        assertEquals(1, shadow.getRequestCount());
        // The shadow assigns download ids, so the loop scans upward from 0 for the single enqueued
        // request.
        long id = 0;
        while (shadow.getRequest(id) == null) id++;
        DownloadManager.Request request = shadow.getRequest(id);
        // The download URL is the server URL joined to the file path the server's config names.
        assertEquals(server.url() + "/files/dorsavan-update.apk", shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setTotalSize(200);
        shadowOf(request).setBytesSoFar(50);
        // Advancing the clock 500 ms lets the posted poll run. 50 of 200 bytes gives 50 * 100 /
        // 200 = 25%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("25%  \u2022  50 B / 200 B"));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Sends the completion broadcast by hand, carrying the id found above so that the session
        // recognises its own download.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpdateSession.APK_TYPE, shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test public void downloadStatesAreMirroredAndFailuresReported() throws Exception {
        // A bare Activity is enough here, because the runnable gets its views, handler and error
        // callback passed in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the anonymous manager return whichever cursor the test placed
        // last.
        MatrixCursor[] rows = new MatrixCursor[1];
        DownloadManager manager = new DownloadManager(activity) {
            @Override public Cursor query(Query query) { return rows[0]; }
        };
        UpdateSession session = new UpdateSession(activity);
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        TextView status = new TextView(activity);
        TextView progress = new TextView(activity);
        List<String> errors = new ArrayList<>();
        FoundationConfig config = new FoundationConfig(new JSONObject().put("latestVersion", "2.0"));
        Handler handler = new Handler(Looper.getMainLooper());
        // 7 is the download id. This manager ignores the query, so the id is never checked against
        // anything.
        DownloadProgressRunnable poll = new DownloadProgressRunnable(session, activity, manager, 7, handler,
                bar, status, progress, config, errors::add);
        // Each row holds status, bytes so far, total size, expected status text and expected
        // progress text. Sizes use 1024 steps: 3,500,000 B is 3.3 MB, 10,000,000 B is 9.5 MB, 1536
        // B is 1.5 KB, and 3,500,000 / 10,000,000 gives 35%. When the total is zero or less, only
        // the bytes are shown, and a pending download with 0 bytes shows a connecting text
        // instead.
        Object[][] cases = {
            {DownloadManager.STATUS_RUNNING, 3_500_000L, 10_000_000L, "Mengunduh DorsaVan 2.0\u2026",
                    "35%  \u2022  3.3 MB / 9.5 MB"},
            {DownloadManager.STATUS_RUNNING, 1536L, -1L, "Mengunduh DorsaVan 2.0\u2026", "1.5 KB"},
            {DownloadManager.STATUS_PAUSED, 2048L, 0L, "Download dijeda oleh sistem\u2026", "2.0 KB"},
            {DownloadManager.STATUS_PENDING, 0L, 0L, "Menunggu download\u2026", "Menyiapkan koneksi"},
        };
        for (Object[] c : cases) {
            rows[0] = cursor(c[0], c[1], c[2], 0);
            poll.run();
            assertEquals(c[3], status.getText().toString());
            assertEquals(c[4], progress.getText().toString());
            // The bar is indeterminate exactly when the total size is zero or negative.
            assertEquals((long) c[2] <= 0, bar.isIndeterminate());
        }
        // While the download runs, each poll posts itself again on the handler.
        assertTrue(handler.hasCallbacks(poll));
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registers the session so the test can check that the poll unregisters it once it
        // finishes.
        activity.registerReceiver(session, new IntentFilter(complete.getAction()));
        // An empty cursor means the download is gone. The poll reports it once through the
        // callback, marks the session finished and unregisters its receiver.
        rows[0] = cursor();
        poll.run();
        assertEquals(List.of("Download update tidak ditemukan."), errors);
        assertTrue(session.finished);
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(complete).isEmpty());
        // Resets the flag and registers again, so the failure case starts from a live session.
        session.finished = false;
        activity.registerReceiver(session, new IntentFilter(complete.getAction()));
        // A failed status whose reason, 1001, is quoted in the error text.
        rows[0] = cursor(DownloadManager.STATUS_FAILED, 0, 0, 1001);
        poll.run();
        assertEquals("Download update gagal (kode 1001). Periksa koneksi lalu coba lagi.", errors.get(1));
        // The poll closes the cursor it read and posts no further poll after a failure.
        assertTrue(rows[0].isClosed());
        assertFalse(handler.hasCallbacks(poll));
    }

    @Test public void onlyANewerVersionWithAFileIsOffered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 1.0.9 is not offered as newer, and the 2.0 offer has no file, so neither call shows a
        // dialog.
        offer(activity, "1.0.9", "/f");
        offer(activity, "2.0", JSONObject.NULL);
        // Robolectric clears the latest dialog between tests, so null here means neither call
        // above showed one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        offer(activity, "1.1.10", "/f");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
