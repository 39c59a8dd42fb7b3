/*
 * Work the main screen runs at start, picked by kind. Kind 0 runs off the UI thread: it fetches
 * the config with the token, then on the UI thread applies it and may offer an update. Kind 1
 * fills the search field with the incoming query and runs the search. text holds the token for
 * kind 0 and the query for kind 1.
 */
package unnamed;

import com.dorsavan.app.model.FoundationConfig;
import com.dorsavan.app.ui.MainActivity;

/** Kind 0 loads and applies the config and offers an update; kind 1 runs the search the screen opened with. */
public final class StartupTask implements Runnable {
    public final String text;
    public final MainActivity activity;
    public final int kind;

    public StartupTask(String token, MainActivity activity, int kind) {
        text = token;
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Shortcut for kind 1, with the query placed in the token's slot.
     */
    public StartupTask(MainActivity activity, String query) { this(query, activity, 1); }

    @Override public final void run() {
        if (kind == 1) {
            activity.showSearch();
            activity.binding.searchInput.setText(text);
            // Puts the cursor at the end of the inserted query.
            activity.binding.searchInput.setSelection(text.length());
            activity.runSearch();
            return;
        }
        try {
            FoundationConfig config = ConfigLoader.fetch(activity, text);
            activity.runOnUiThread(() -> {
                // The config is applied before the update check, both on the UI thread.
                activity.applyConfig(config);
                UpdateSession.offer(activity, config);
            });
        } catch (Exception e) {
            Logger.warn("StartupTask", "Config not loaded", e);
            // Only an unauthorized error leads to activation, and not when the screen is already
            // finishing. Other failures are only logged.
            if (RequestApi.isUnauthorized(e)) activity.runOnUiThread(() -> {
                if (!activity.isFinishing()) activity.openActivation(e.getMessage());
            });
        }
    }
}
