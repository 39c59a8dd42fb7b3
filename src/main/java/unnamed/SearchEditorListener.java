/*
 * Sends every editor action from the search field to the main screen's search, whatever its action
 * id or key event.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dorsavan.app.ui.MainActivity;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public SearchEditorListener(MainActivity activity, int kind) { this.activity = activity; }

    @Override public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        activity.runSearch();
        // Returning true marks the action as handled, so the framework does not run its default
        // handling for it.
        return true;
    }
}
