/*
 * Configures picture-in-picture on a builder: automatic entry is turned on and seamless resizing
 * is turned off.
 */
package unnamed;

import android.app.PictureInPictureParams;

public abstract class PipParamsHelper {
    public static void setAutoEnter(PictureInPictureParams.Builder builder) { builder.setAutoEnterEnabled(true); }

    public static void setSeamlessResize(PictureInPictureParams.Builder builder) {
        builder.setSeamlessResizeEnabled(false);
    }
}
