/*
 * Click handler for the rewind and forward buttons: each click moves playback by a fixed step and
 * refreshes the overlay right away.
 */
package unnamed;

import android.view.View;

import com.dorsavan.app.ui.PlayerActivity;

/** Direction 0 rewinds by the step, 1 goes forward. */
public final class SeekClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final long stepMs;
    public final int direction;

    public SeekClickListener(PlayerActivity activity, long stepMs, int direction) {
        this.activity = activity;
        this.stepMs = stepMs;
        this.direction = direction;
    }

    @Override public final void onClick(View view) {
        // With a 10000 ms step, direction 0 seeks by -10000 and direction 1 by +10000.
        activity.seekBy(direction == 0 ? -stepMs : stepMs);
        activity.overlayTask.run();
    }
}
