// Stand-in for the media library's player view (a renderer, not rebuilt): the player, artwork, resize mode.
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.PlayerCore;

public class PlayerView extends FrameLayout {
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FILL = 3;
    public static final int RESIZE_MODE_ZOOM = 4;
    public PlayerCore player;
    public int resizeMode;
    public final ImageView artwork;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        artwork = new ImageView(context);
        addView(artwork, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stores the player; the library's view also attaches to it to show video and controls.
     */
    public final void setPlayer(PlayerCore player) { this.player = player; }

    public final void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        artwork.setScaleType(resizeMode == RESIZE_MODE_FILL ? ImageView.ScaleType.FIT_XY
                : resizeMode == RESIZE_MODE_ZOOM ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    /** Sets the artwork shown while no video frame is drawn. */
    public final void setArtwork(Bitmap bitmap) { artwork.setImageBitmap(bitmap); }
}
