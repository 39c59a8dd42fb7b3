/*
 * Handles every player control: there is one instance per button, with code picking the action,
 * and all act on the shared PlayerActivity's player, views and main handler. Choices go through a
 * list dialog that pauses the controls' auto-hide until a pick is made.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.PictureInPictureParams;
import android.util.Rational;
import android.view.View;

import androidx.media3.ui.PlayerView;

import com.dorsavan.app.ui.PlayerActivity;

import java.util.List;
import java.util.function.IntConsumer;

/** Player buttons: 0 play/pause, 1 lock, 2 unlock, 3 audio, 4 subtitles, 5 speed, 6 aspect, 7 back, 8 PiP. */
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * SPEEDS and SPEED_LABELS are indexed by the same dialog choice, so they must keep the same
     * length and order; RESIZE_MODES and RESIZE_LABELS follow the same rule.
     */
    public static final float[] SPEEDS = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};
    public static final String[] SPEED_LABELS = {"0.5x", "0.75x", "1x", "1.25x", "1.5x", "2x"};
    public static final int[] RESIZE_MODES = {PlayerView.RESIZE_MODE_FIT, PlayerView.RESIZE_MODE_FILL,
            PlayerView.RESIZE_MODE_ZOOM};
    public static final String[] RESIZE_LABELS = {"Fit", "Fill", "Zoom"};
    public final PlayerActivity activity;
    public final int code;

    public ButtonClickListener(PlayerActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override public final void onClick(View view) {
        PlayerCore player = activity.player;
        switch (code) {
            case 0:
                // With no player yet there is nothing to toggle.
                if (player == null) return;
                // Playing becomes paused and paused becomes playing.
                player.setPlayWhenReady(!player.isPlaying());
                // The overlay is refreshed first, then the hide timer restarts from this tap.
                activity.overlayTask.run();
                activity.scheduleHideControls();
                return;
            case 1:
                // The flag is set before the controls are hidden; unlocking clears it before
                // showing them.
                activity.locked = true;
                activity.hideControls();
                activity.binding.lockedOverlay.setVisibility(View.VISIBLE);
                return;
            case 2:
                activity.locked = false;
                activity.binding.lockedOverlay.setVisibility(View.GONE);
                activity.showControls();
                return;
            case 3: case 4: {
                List<TrackItem> tracks = activity.buildTrackList(code == 3 ? 1 : 3);
                String title = code == 3 ? "Audio" : "Subtitle";
                // With no tracks an alert explains why, instead of an empty dialog appearing.
                if (tracks.isEmpty()) {
                    activity.showAlert(title, "Tidak ada pilihan " + title.toLowerCase() + " untuk judul ini.");
                    return;
                }
                String[] labels = new String[tracks.size()];
                for (int i = 0; i < labels.length; i++) labels[i] = tracks.get(i).label;
                // The picked index selects the track at the same position, since the labels were
                // built in list order.
                choose(title, labels, which -> player.selectTrack(tracks.get(which)));
                return;
            }
            case 5:
                choose("Kecepatan", SPEED_LABELS, which -> {
                    // The label changes even when there is no player.
                    if (player != null) player.setPlaybackSpeed(SPEEDS[which]);
                    activity.binding.speedButton.setText(SPEED_LABELS[which]);
                });
                return;
            case 6:
                choose("Rasio", RESIZE_LABELS, which -> {
                    activity.binding.playerView.setResizeMode(RESIZE_MODES[which]);
                    activity.binding.aspectButton.setText(RESIZE_LABELS[which]);
                });
                return;
            case 7:
                activity.finish();
                return;
            case 8:
                try {
                    // Asks for a 16:9 window; if the platform refuses, the error is only logged.
                    activity.enterPictureInPictureMode(new PictureInPictureParams.Builder()
                            .setAspectRatio(new Rational(16, 9)).build());
                } catch (Exception e) {
                    Logger.warn("ButtonClickListener", "No picture-in-picture", e);
                }
                return;
            default:
                // Only codes 0 to 8 are valid.
                throw new IllegalStateException("code " + code);
        }
    }

    public final void choose(String title, String[] labels, IntConsumer onPick) {
        // The pending hide is removed so the controls stay up while the dialog is open. A pick
        // schedules the hide again, but closing the dialog without a pick does not.
        activity.mainHandler.removeCallbacks(activity.hideControlsTask);
        new AlertDialog.Builder(activity).setTitle(title).setItems(labels, (dialog, which) -> {
            onPick.accept(which);
            activity.scheduleHideControls();
        }).show();
    }
}
