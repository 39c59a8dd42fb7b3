package unnamed;

import android.view.View;

import com.dorsavan.app.ui.PlayerActivity;

/** The player's tasks. 0: config refresh (background). 1: hide the HUD. 2: retry the load. 3: hide the controls. */
public final class ActivityTask implements Runnable {
    public final PlayerActivity activity;
    public final int kind;

    public ActivityTask(PlayerActivity activity, int kind) { this.activity = activity; this.kind = kind; }

    @Override public void run() {
        PlayerActivity p = activity;
        switch (kind) {
            case 0:
                try {
                    p.runOnUiThread(new DispatchRunnable(p, 1, ConfigLoader.fetch(p, ActivityUtils.sessionToken(p))));
                } catch (Exception e) {
                    Logger.warn("ActivityTask", "Config not refreshed", e);
                }
                return;
            case 1: p.binding.gestureHud.setVisibility(View.GONE); return;
            case 2: if (!p.destroyed) p.loaderExecutor.execute(new SearchTask(ActivityUtils.sessionToken(p), p.movie.getId(), p, 9)); return;
            case 3: if (!p.seeking) p.hideControls(); return;
            default: throw new IllegalStateException("kind " + kind);
        }
    }
}
