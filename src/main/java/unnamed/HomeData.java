/*
 * A mutable holder for the parsed home answer, filled by HomeDataParser. It holds an optional
 * featured movie, two movie lists, catalog groups, genres and a title count.
 */
package unnamed;

import com.dorsavan.app.model.Movie;

import java.util.ArrayList;

public final class HomeData {
    public Movie featured;
    public final ArrayList<Movie> topRated = new ArrayList<>(), recent = new ArrayList<>();
    public final ArrayList<CatalogGroup> groups = new ArrayList<>();
    public final ArrayList<Genre> genres = new ArrayList<>();
    public int titleCount;
}
