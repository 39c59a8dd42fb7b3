package unnamed;

import android.view.WindowInsetsController;

public abstract class InsetsHelper {
    /** Hidden bars come back for a moment on a swipe from the edge. */
    public static void setSwipeBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
