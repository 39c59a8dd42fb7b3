package unnamed;

import android.app.PictureInPictureParams;

public abstract class PipParamsHelper {
    /** Goes into picture-in-picture by itself when the user leaves while playing. */
    public static void setAutoEnter(PictureInPictureParams.Builder builder) { builder.setAutoEnterEnabled(true); }

    /** Video resizes through the player, not by stretching the last frame. */
    public static void setSeamlessResize(PictureInPictureParams.Builder builder) {
        builder.setSeamlessResizeEnabled(false);
    }
}
