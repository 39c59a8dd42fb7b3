/*
 * Turns a title's stored position into a percent for ContinueAdapter; the kind argument is
 * ignored.
 */
package unnamed;

import com.dorsavan.app.model.Movie;
import com.dorsavan.app.ui.MainActivity;

import java.util.function.ToIntFunction;

/** Kind 2: how much of a title has been watched, in percent, from the stored position. */
public final class ContinueItemCallback implements ToIntFunction<Movie> {
    public final MainActivity activity;

    public ContinueItemCallback(MainActivity activity, int kind) { this.activity = activity; }

    @Override public final int applyAsInt(Movie movie) {
        ContinueItem item = ActivityUtils.findContinueItem(activity, movie);
        // Example: position 30000 of 120000 gives 25; an unknown title gives 0, and a duration of
        // 0 divides by 1.
        return item == null ? 0 : (int) (100 * item.position / Math.max(1, item.duration));
    }
}
