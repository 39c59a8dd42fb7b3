/*
 * Wraps one list of search results, keeping the reference it was given.
 */
package unnamed;

import java.util.List;

public final class SearchResult {
    public final List results;

    public SearchResult(List results) { this.results = results; }
}
