/*
 * Paints the root view and both system bars in one color so the screen edges match the content
 * behind them.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/** The dark_mode setting: near-black when on, slate when off; text stays white either way. */
public abstract class SystemBars {
    public static void apply(Window window, View root, boolean dark) {
        int color = dark ? 0xFF0E0E0E : 0xFF455A64;
        root.setBackgroundColor(color);
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
    }
}
