package unnamed;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dorsavan.app.ui.PlayerActivity;

/**
 * A tap shows or hides the controls. A vertical swipe on the left half changes the brightness, on
 * the right half the volume, shown in the HUD. While locked a tap only brings back the unlock button.
 */
public final class GestureTouchListener implements View.OnTouchListener {
    public final PlayerActivity activity;
    public float downX, downY;
    public boolean swiping;

    public GestureTouchListener(PlayerActivity activity) { this.activity = activity; }

    @Override public boolean onTouch(View view, MotionEvent event) {
        PlayerActivity p = activity;
        if (p.locked) {
            if (event.getAction() == MotionEvent.ACTION_UP) p.binding.lockedOverlay.setVisibility(View.VISIBLE);
            return true;
        }
        float dy = downY - event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                p.startBrightness = p.brightness;
                p.startVolume = p.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && Math.abs(dy) < 24 * view.getResources().getDisplayMetrics().density) return true;
                swiping = true;
                float share = dy / Math.max(1, view.getHeight());
                if (downX < view.getWidth() / 2f) {
                    p.brightness = Math.max(0.01f, Math.min(1f, p.startBrightness + share));
                    WindowManager.LayoutParams attributes = p.getWindow().getAttributes();
                    attributes.screenBrightness = p.brightness;
                    p.getWindow().setAttributes(attributes);
                    p.showStatus("Kecerahan " + Math.round(p.brightness * 100) + "%");
                } else {
                    int max = p.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int volume = ActivityUtils.clamp(p.startVolume + Math.round(share * max), 0, max);
                    p.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    p.showStatus("Volume " + volume + "/" + max);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (swiping) p.mainHandler.postDelayed(p.hideStatusTask, 1000L);
                else if (p.controlsVisible) p.hideControls();
                else p.showControls();
                return true;
            default:
                return true;
        }
    }
}
