/*
 * Turns touches on the player's gesture layer into changes to the controls, brightness or volume.
 * It reads and writes PlayerActivity's state: locked, brightness, startBrightness, startVolume and
 * controlsVisible. ACTION_DOWN records the start point and the starting levels, and ACTION_MOVE
 * becomes a swipe after 24 dp of vertical travel. ACTION_UP either schedules the status to hide or
 * toggles the controls, and every event is consumed.
 */
package unnamed;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dorsavan.app.ui.PlayerActivity;

/** A tap toggles the controls (locked: shows the unlock button); a swipe sets brightness (left) or volume. */
public final class GestureTouchListener implements View.OnTouchListener {
    public final PlayerActivity activity;
    public float downX, downY;
    public boolean swiping;

    public GestureTouchListener(PlayerActivity activity) { this.activity = activity; }

    @Override public final boolean onTouch(View view, MotionEvent event) {
        // While locked, every event is consumed so nothing reaches the controls, and only the
        // release shows the locked overlay.
        if (activity.locked) {
            if (event.getAction() == MotionEvent.ACTION_UP) activity.binding.lockedOverlay.setVisibility(View.VISIBLE);
            return true;
        }
        float deltaY = downY - event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                activity.startBrightness = activity.brightness;
                activity.startVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Under 24 dp of travel (48 px at density 2) the touch may still be a tap, so
                // nothing changes; once swiping is set, the threshold no longer applies.
                if (!swiping && Math.abs(deltaY) < 24 * view.getResources().getDisplayMetrics().density) return true;
                swiping = true;
                // Travel is a share of the view height: 300 px up on a 1200 px view is 0.25.
                // Math.max(1, ...) avoids dividing by a zero height.
                float share = deltaY / Math.max(1, view.getHeight());
                if (downX < view.getWidth() / 2f) {
                    // The side is chosen by where the touch started. Brightness starting at 0.5
                    // with share 0.25 becomes 0.75, shown as 75%, and is kept within 0.01 to 1.
                    activity.brightness = Math.max(0.01f, Math.min(1f, activity.startBrightness + share));
                    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                    attributes.screenBrightness = activity.brightness;
                    activity.getWindow().setAttributes(attributes);
                    activity.showStatus("Kecerahan " + Math.round(activity.brightness * 100) + "%");
                } else {
                    int max = activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // With max 15, a start of 8 and share 0.25, round(3.75) is 4, giving 12,
                    // clamped to 0..15.
                    int volume = ActivityUtils.clamp(activity.startVolume + Math.round(share * max), 0, max);
                    activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    activity.showStatus("Volume " + volume + "/" + max);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (swiping) activity.mainHandler.postDelayed(activity.hideStatusTask, 1000L);
                else if (activity.controlsVisible) activity.hideControls();
                else activity.showControls();
                return true;
            default:
                return true;
        }
    }
}
