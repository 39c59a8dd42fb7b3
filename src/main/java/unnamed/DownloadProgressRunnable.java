/*
 * Polls DownloadManager for one download every 500 ms through the given Handler and mirrors its
 * state into a progress bar and two text views. Each run queries the download by id, updates the
 * views per status and reposts itself. If the download is missing or failed, the error goes to
 * reportDownloadError and polling stops. Polling also stops once the session is marked finished or
 * the activity is finishing.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsavan.app.model.FoundationConfig;

public final class DownloadProgressRunnable implements Runnable {
    /**
     * Its finished flag is read before each poll to stop the loop.
     */
    public final UpdateSession owner;
    public final Activity activity;
    public final DownloadManager downloadManager;
    public final long downloadId;
    /**
     * Used both to repost this runnable and by the error report.
     */
    public final Handler handler;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final TextView progressText;
    public final FoundationConfig config;
    public final UpdateCallback callback;

    public DownloadProgressRunnable(UpdateSession owner, Activity activity,
        DownloadManager downloadManager, long downloadId, Handler handler,
        ProgressBar progressBar, TextView statusText, TextView progressText,
        FoundationConfig config, UpdateCallback callback) {
        this.owner = owner;
        this.activity = activity;
        this.downloadManager = downloadManager;
        this.downloadId = downloadId;
        this.handler = handler;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.progressText = progressText;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Returning here without reposting ends the polling chain for good.
        if (owner.finished || this.activity.isFinishing()) {
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // Polling continues until the download is missing or has failed
        boolean repost = false;
        try {
            if (!cursor.moveToFirst()) {
                // No row means the download record is gone, and repost stays false.
                SharedHelpers.reportDownloadError(owner, handler, callback, activity, "Download update tidak ditemukan.");
            } else {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                long bytesSoFar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long totalBytesRaw = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        // The reason code from DownloadManager is put into the message.
                        SharedHelpers.reportDownloadError(owner, handler, callback, activity,
                                "Download update gagal (kode "
                                + cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
                                + "). Periksa koneksi lalu coba lagi.");
                        break;
                    // A non-positive total means the size is not known yet, so the
                    // bar switches to indeterminate.
                    case DownloadManager.STATUS_RUNNING:
                        statusText.setText("Mengunduh DorsaVan " + config.getLatestVersion() + "\u2026");
                        if (totalBytesRaw > 0L) {
                            // Computed in long so that 100 × bytes can't overflow, then clamped.
                            // For example, 1,500,000 of 6,000,000 bytes gives 25%.
                            int percent = ActivityUtils.clamp((int) (100L * bytesSoFar / totalBytesRaw), 0, 100);
                            progressBar.setIndeterminate(false);
                            progressBar.setProgress(percent);
                            progressText.setText(percent + "%  \u2022  " + SharedHelpers.formatBytes(bytesSoFar) + " / " + SharedHelpers.formatBytes(totalBytesRaw));
                        } else {
                            progressBar.setIndeterminate(true);
                            progressText.setText(SharedHelpers.formatBytes(bytesSoFar));
                        }
                        break;
                    case DownloadManager.STATUS_PENDING:
                        progressBar.setIndeterminate(true);
                        statusText.setText("Menunggu download\u2026");
                        progressText.setText("Menyiapkan koneksi");
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        progressBar.setIndeterminate(true);
                        statusText.setText("Download dijeda oleh sistem\u2026");
                        progressText.setText(SharedHelpers.formatBytes(bytesSoFar));
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        progressBar.setIndeterminate(false);
                        progressBar.setProgress(100);
                        statusText.setText("Download selesai. Menyiapkan instalasi\u2026");
                        // When no total is known, the bytes received so far are shown as the size.
                        long downloadedLength = totalBytesRaw <= 0L ? bytesSoFar : totalBytesRaw;
                        progressText.setText("100%  \u2022  ".concat(SharedHelpers.formatBytes(downloadedLength)));
                        break;
                }
                // Every status except failure reposts, success and unlisted codes included. After
                // success, only the check at the top stops further polls.
                repost = status != DownloadManager.STATUS_FAILED;
            }
        } catch (Throwable error) {
            // On any exception the cursor is closed, with a close failure added as suppressed, and
            // the original is rethrown, as try-with-resources would do.
            SharedHelpers.closeWithSuppressed(cursor, error);
            throw error;
        }
        // The cursor is closed before the next poll is scheduled.
        cursor.close();
        if (repost) {
            handler.postDelayed(this, 500L);
        }
    }
}
