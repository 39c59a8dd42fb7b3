/*
 * Runs one of four player jobs chosen by kind, so one class serves both the background config
 * refresh and the delayed UI jobs. Kinds 1 and 3 touch views and so must run on the main thread;
 * kind 0 does network work and posts its result back with a DispatchRunnable.
 */
package unnamed;

import android.view.View;

import com.dorsavan.app.ui.PlayerActivity;

/** The player's tasks. 0: config refresh (background). 1: hide the HUD. 2: retry the load. 3: hide the controls. */
public final class ActivityTask implements Runnable {
    public final PlayerActivity activity;
    public final int kind;

    public ActivityTask(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override public final void run() {
        switch (kind) {
            case 0:
                try {
                    // A failed fetch is only logged, and the cached config stays because fetch
                    // stores nothing on failure.
                    activity.runOnUiThread(new DispatchRunnable(activity, 1,
                            ConfigLoader.fetch(activity, ActivityUtils.sessionToken(activity))));
                } catch (Exception e) {
                    Logger.warn("ActivityTask", "Config not refreshed", e);
                }
                return;
            case 1:
                activity.binding.gestureHud.setVisibility(View.GONE);
                return;
            case 2:
                // A retry queued before the screen closed must not start a load afterwards.
                if (!activity.destroyed) {
                    activity.loaderExecutor.execute(new SearchTask(ActivityUtils.sessionToken(activity),
                            activity.movie.getId(), activity, 9));
                }
                return;
            case 3:
                // The controls stay up while the user is seeking.
                if (!activity.seeking) activity.hideControls();
                return;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
