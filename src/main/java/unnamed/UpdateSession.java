/*
 * Runs an in-app update from start to finish. offer compares the config's latest version with the
 * installed one and, when it is newer and an update URL exists, asks the user. Accepting creates a
 * session whose start enqueues the download, adds a progress panel at the bottom of the content
 * view, registers this receiver for download completion and starts polling with
 * DownloadProgressRunnable on the main handler. onReceive then opens the package installer for the
 * finished file. The finished flag and the receiver registration are shared with
 * SharedHelpers.reportDownloadError, which ends the session on failure.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsavan.app.model.FoundationConfig;

/** One app update: the DownloadManager download, its progress view, then the package installer. */
public final class UpdateSession extends BroadcastReceiver {
    public static final String APK_TYPE = "application/vnd.android.package-archive";
    public final Activity activity;
    public final DownloadManager manager;
    /**
     * Main-thread handler for the progress polling; reportDownloadError clears every callback on
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Id returned by enqueue; onReceive compares it to ignore broadcasts for other downloads.
     */
    public long downloadId;
    /**
     * Set once the session ends, by success or through reportDownloadError; later broadcasts are
     * then ignored.
     */
    public boolean finished;

    public UpdateSession(Activity activity) {
        this.activity = activity;
        this.manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static void offer(Activity activity, FoundationConfig config) {
        String latest = config.getLatestVersion();
        String installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty installed version reads as all zeros in isNewer, so any nonzero latest
            // version is offered.
            installed = "";
        }
        // No dialog unless the latest version is strictly newer and an update URL is set.
        if (!isNewer(latest, installed) || TextUtils.isBlank(config.getUpdateUrl())) return;
        new AlertDialog.Builder(activity).setTitle("Update tersedia")
                .setMessage("DorsaVan " + latest + " sudah tersedia (terpasang " + installed + ").")
                .setPositiveButton("Update", (view, which) -> new UpdateSession(activity).start(config))
                .setNegativeButton("Nanti", null).show();
    }

    /** Compares the dotted numbers in order: "1.1.10" is newer than "1.1.9". */
    public static boolean isNewer(String latest, String installed) {
        String[] latestParts = latest.split("\\.");
        String[] installedParts = installed.split("\\.");
        // Walks the longer of the two lists; a missing part counts as 0, so "1.2" equals "1.2.0".
        for (int i = 0; i < Math.max(latestParts.length, installedParts.length); i++) {
            int difference = versionNumber(latestParts, i) - versionNumber(installedParts, i);
            // The first differing part decides: 1.1.10 against 1.1.9 gives 10 - 9 = 1, so it is
            // newer.
            if (difference != 0) return difference > 0;
        }
        // Equal versions are not newer, so reinstalling the same version is never offered.
        return false;
    }

    public static int versionNumber(String[] parts, int index) {
        // Keeps only the leading digits of a part, cutting at the first non-digit: "3-beta" reads
        // as 3 and "rc1" as 0.
        String digits = index < parts.length ? parts[index].trim().replaceFirst("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public final void start(FoundationConfig config) {
        // The file goes to the app's external Downloads files folder, named after the latest
        // version.
        downloadId = manager.enqueue(new DownloadManager.Request(Uri.parse(config.getUpdateUrl())).setMimeType(APK_TYPE)
                .setTitle("DorsaVan " + config.getLatestVersion())
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
                        "dorsavan-" + config.getLatestVersion() + ".apk"));
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xEE202020);
        box.setPadding(32, 24, 32, 24);
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        TextView status = new TextView(activity);
        TextView progress = new TextView(activity);
        status.setTextColor(0xFFFFFFFF);
        progress.setTextColor(0xFFBDBDBD);
        box.addView(bar);
        box.addView(status);
        box.addView(progress);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // On API 33 and above, the overload with flags is used and marks the receiver exported;
        // older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(this, filter);
        }
        // Polling starts right away; status::setText lets the runnable write its status line into
        // the panel.
        handler.post(new DownloadProgressRunnable(this, activity, manager, downloadId, handler, bar, status, progress,
                config, status::setText));
    }

    @Override public final void onReceive(Context context, Intent intent) {
        // Ignores broadcasts for other downloads and any that arrive after the session ended.
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId || finished) return;
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        // done is true only when the download's row exists and its status is successful; any other
        // status returns without ending the session.
        boolean done = cursor.moveToFirst()
                && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                == DownloadManager.STATUS_SUCCESSFUL;
        cursor.close();
        if (!done) return;
        // finished is set and the receiver unregistered before the installer starts, so a repeated
        // broadcast fails the check above.
        finished = true;
        activity.unregisterReceiver(this);
        // The read grant lets the installer open the content URI that DownloadManager returns for
        // the file.
        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(manager.getUriForDownloadedFile(downloadId), APK_TYPE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
