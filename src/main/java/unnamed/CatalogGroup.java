/*
 * A named list of movies; the list is kept as passed, not copied.
 */
package unnamed;

import com.dorsavan.app.model.Movie;

import java.util.ArrayList;

public final class CatalogGroup {
    public final String name;
    public final ArrayList<Movie> movies;

    public CatalogGroup(String name, ArrayList<Movie> movies) {
        this.name = name;
        this.movies = movies;
    }
}
