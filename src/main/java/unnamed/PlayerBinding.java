/*
 * Holds the player screen's views in mutable fields with no constructor, so each field stays null
 * until assigned. GestureTouchListener and OverlayRunnable reach these views through
 * PlayerActivity.binding.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

public final class PlayerBinding {
    public TextView aspectButton, audioButton, backButton, forwardButton, gestureHudText, loadingText, lockButton,
            pipButton, playPause, rewindButton, speedButton, statusText, subtitleButton, timeText, titleText,
            unlockButton;
    /**
     * lockedOverlay is made visible by a tap while the player is locked.
     */
    public LinearLayout bottomControls, centerControls, gestureHud, loadingBox, lockedOverlay, topOverlay;
    public View controlShade, gestureLayer;
    public ProgressBar playerProgress;
    public PlayerView playerView;
    public SeekBar seekBar;
}
