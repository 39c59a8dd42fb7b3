/*
 * Lets hidden system bars reappear briefly when the user swipes from the screen edge.
 */
package unnamed;

import android.view.WindowInsetsController;

public abstract class InsetsHelper {
    public static void setSwipeBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
