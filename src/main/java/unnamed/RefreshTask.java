/*
 * Fetches /api/v1/home with the stored token and saves the raw JSON as the home cache. It then
 * parses the answer and hands the result to the UI thread with runOnUiThread. On success it fills
 * homeData, rebinds the home views and genre chips, and shows the title count. On failure it opens
 * activation for a 401 or shows the error in catalogStatus.
 */
package unnamed;

import android.view.View;

import com.dorsavan.app.ui.MainActivity;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** Loads, caches and shows the catalog; refreshing goes back to false when it ends, either way. */
public final class RefreshTask implements Runnable {
    public final MainActivity activity;

    public RefreshTask(MainActivity activity, int kind) { this.activity = activity; }

    @Override public final void run() {
        try {
            JSONObject json = RequestApi.request("GET", "/api/v1/home", ActivityUtils.getToken(activity), null);
            // Written beside the cache, then renamed over it, so a reader never sees half a file.
            File file = new File(activity.getFilesDir(), "home_cache_v1102.json");
            File next = new File(activity.getFilesDir(), "home_cache_v1102.json.new");
            try (AtomicFileOutputStream output = new AtomicFileOutputStream(next)) {
                output.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            next.renameTo(file);
            // Parsing comes after the cache write, so a parse error still leaves the fetched
            // answer on disk and goes to the failure branch.
            HomeData data = HomeDataParser.parse(json);
            activity.runOnUiThread(() -> {
                // Both branches clear the flag and hide the progress bar on the UI thread.
                activity.refreshing = false;
                activity.homeData = data;
                activity.bindHome();
                activity.renderGenreChips(data.genres);
                activity.binding.catalogStatus.setText(data.titleCount + " titles");
                activity.binding.catalogProgress.setVisibility(View.GONE);
            });
        } catch (Exception e) {
            activity.runOnUiThread(() -> {
                activity.refreshing = false;
                activity.binding.catalogProgress.setVisibility(View.GONE);
                if (RequestApi.isUnauthorized(e)) {
                    // Skipped when the activity is already finishing.
                    if (!activity.isFinishing()) activity.openActivation(e.getMessage());
                } else {
                    activity.binding.catalogStatus.setText("Katalog gagal dimuat: " + e.getMessage());
                }
            });
        }
    }
}
