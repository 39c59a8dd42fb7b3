/*
 * Refreshes the player overlay from PlayerCore on the main handler and reschedules itself while
 * the player plays. It stops once playback pauses, the player is gone or the activity is
 * destroyed.
 */
package unnamed;

import com.dorsavan.app.ui.PlayerActivity;

/** Kind 6: shows the time, the seek bar and the play/pause label, again every 500 ms while playing. */
public final class OverlayRunnable implements Runnable {
    public final PlayerActivity activity;

    public OverlayRunnable(int kind, PlayerActivity activity) { this.activity = activity; }

    @Override public final void run() {
        PlayerCore player = activity.player;
        if (player == null || activity.destroyed) return;
        long position = player.getCurrentPosition();
        // A negative duration becomes 0 for both the text and the seek bar.
        long duration = Math.max(0, player.getDuration());
        activity.binding.timeText.setText(PlayerActivity.formatTime(position) + " / "
                + PlayerActivity.formatTime(duration));
        // Skipped while the user drags the seek bar, so the thumb is not pulled away from the
        // finger.
        if (!activity.seeking) {
            activity.binding.seekBar.setMax(SharedHelpers.toIntSaturated(duration));
            activity.binding.seekBar.setProgress(SharedHelpers.toIntSaturated(position));
        }
        activity.binding.playPause.setText(player.isPlaying() ? "\u275a\u275a" : "\u25b6");
        // Removing any pending copy first keeps at most one scheduled run, even when run is also
        // called directly.
        activity.mainHandler.removeCallbacks(this);
        if (player.isPlaying()) activity.mainHandler.postDelayed(this, 500L);
    }
}
