package unnamed;

import com.dorsavan.app.ui.PlayerActivity;

/** Kind 6: shows the time, the seek bar and the play/pause label, again every 500 ms while playing. */
public final class OverlayRunnable implements Runnable {
    public final PlayerActivity activity;

    public OverlayRunnable(int kind, PlayerActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        PlayerActivity p = activity;
        PlayerCore player = p.player;
        if (player == null || p.destroyed) return;
        long position = player.getCurrentPosition(), duration = Math.max(0, player.getDuration());
        p.binding.timeText.setText(PlayerActivity.formatTime(p, position) + " / " + PlayerActivity.formatTime(p, duration));
        if (!p.seeking) {
            p.binding.seekBar.setMax(SharedHelpers.toIntSaturated(duration));
            p.binding.seekBar.setProgress(SharedHelpers.toIntSaturated(position));
        }
        p.binding.playPause.setText(player.isPlaying() ? "\u275a\u275a" : "\u25b6");
        p.mainHandler.removeCallbacks(this);
        if (player.isPlaying()) p.mainHandler.postDelayed(this, 500L);
    }
}
