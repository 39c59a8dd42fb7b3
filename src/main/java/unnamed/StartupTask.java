package unnamed;

import android.view.View;

import com.dorsavan.app.model.FoundationConfig;
import com.dorsavan.app.ui.MainActivity;

/**
 * Kind 0, on the executor: fetches the config, applies it and offers a newer version; a refused
 * token opens activation. Kind 1, on the UI thread: runs the search the screen was opened with.
 */
public final class StartupTask implements Runnable {
    public final String text;
    public final MainActivity activity;
    public final int kind;

    public StartupTask(String token, MainActivity activity, int kind) { this.text = token; this.activity = activity; this.kind = kind; }

    public StartupTask(MainActivity activity, String query) { this(query, activity, 1); }

    @Override public void run() {
        MainActivity a = activity;
        if (kind == 1) {
            a.showSearch();
            a.binding.searchInput.setText(text);
            a.binding.searchInput.setSelection(text.length());
            a.runSearch();
            return;
        }
        try {
            FoundationConfig config = ConfigLoader.fetch(a, text);
            a.runOnUiThread(() -> {
                a.applyConfig(config);
                UpdateSession.offer(a, config);
            });
        } catch (Exception e) {
            Logger.warn("StartupTask", "Config not loaded", e);
            if (RequestApi.isUnauthorized(e)) a.runOnUiThread(() -> { if (!a.isFinishing()) a.openActivation(e.getMessage()); });
        }
    }
}
