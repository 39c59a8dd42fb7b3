package unnamed;

import com.dorsavan.app.model.Movie;
import com.dorsavan.app.ui.MainActivity;

import java.util.function.ToIntFunction;

/** Kind 2: how much of a title has been watched, in percent, from the stored position. */
public final class ContinueItemCallback implements ToIntFunction<Movie> {
    public final MainActivity activity;
    public final int kind;

    public ContinueItemCallback(MainActivity activity, int kind) { this.activity = activity; this.kind = kind; }

    @Override public int applyAsInt(Movie movie) {
        for (ContinueItem item : ActivityUtils.loadContinueItems(activity)) {
            if (item.movie.stableKey().equals(movie.stableKey())) return (int) (100 * item.position / Math.max(1, item.duration));
        }
        return 0;
    }
}
