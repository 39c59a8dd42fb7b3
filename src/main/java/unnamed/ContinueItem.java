/*
 * A stored continue entry: the title plus the position and duration exactly as savePosition
 * received them.
 */
package unnamed;

import com.dorsavan.app.model.Movie;

public final class ContinueItem {
    public final Movie movie;
    public final long position, duration;

    public ContinueItem(Movie movie, long position, long duration) {
        this.movie = movie;
        this.position = position;
        this.duration = duration;
    }
}
