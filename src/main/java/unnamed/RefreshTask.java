package unnamed;

import android.view.View;

import com.dorsavan.app.ui.MainActivity;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Loads the catalog, caches it in home_cache_v1102.json and puts it on screen. refreshing goes
 * back to false when it ends, either way.
 */
public final class RefreshTask implements Runnable {
    public final MainActivity activity;

    public RefreshTask(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override public void run() {
        MainActivity a = activity;
        try {
            JSONObject json = RequestApi.request("GET", "/api/v1/home", ActivityUtils.getToken(a), null);
            // Written beside the cache, then renamed over it, so a reader never sees half a file.
            File file = new File(a.getFilesDir(), "home_cache_v1102.json"), next = new File(a.getFilesDir(), "home_cache_v1102.json.new");
            try (AtomicFileOutputStream output = new AtomicFileOutputStream(next)) {
                output.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            next.renameTo(file);
            HomeData data = HomeDataParser.parse(json);
            a.runOnUiThread(() -> {
                a.refreshing = false;
                a.homeData = data;
                a.bindHome();
                a.renderGenreChips(data.genres);
                a.binding.catalogStatus.setText(data.titleCount + " titles");
                a.binding.catalogProgress.setVisibility(View.GONE);
            });
        } catch (Exception e) {
            a.runOnUiThread(() -> {
                a.refreshing = false;
                a.binding.catalogProgress.setVisibility(View.GONE);
                if (!RequestApi.isUnauthorized(e)) a.binding.catalogStatus.setText("Katalog gagal dimuat: " + e.getMessage());
                else if (!a.isFinishing()) a.openActivation(e.getMessage());
            });
        }
    }
}
