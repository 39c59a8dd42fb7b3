/*
 * Connects the player's seek bar to playback. While a drag is in progress, the seeking flag is set
 * and the auto-hide timer is cancelled, and the time label follows the thumb. On release, the
 * player jumps to the chosen position.
 */
package unnamed;

import android.widget.SeekBar;

import com.dorsavan.app.ui.PlayerActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerActivity activity;

    public SeekBarListener(PlayerActivity activity) { this.activity = activity; }

    @Override public final void onStartTrackingTouch(SeekBar bar) {
        activity.seeking = true;
        activity.mainHandler.removeCallbacks(activity.hideControlsTask);
    }

    @Override public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && activity.player != null) {
            // The label pairs the thumb's position with the total duration, e.g. "1:05 / 2:00:00".
            activity.binding.timeText.setText(PlayerActivity.formatTime(progress) + " / "
                    + PlayerActivity.formatTime(activity.player.getDuration()));
        }
    }

    @Override public final void onStopTrackingTouch(SeekBar bar) {
        activity.seeking = false;
        // The bar's progress is in the same milliseconds that seekTo takes. A stream that is not
        // seekable keeps its position.
        if (activity.player != null && activity.player.isSeekable()) activity.player.seekTo(bar.getProgress());
        // Refreshes the overlay at once, then restarts the hide timer that was cancelled when the
        // drag began.
        activity.overlayTask.run();
        activity.scheduleHideControls();
    }
}
