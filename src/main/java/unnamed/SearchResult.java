package unnamed;

import java.util.List;

/** Candidate titles found for a request search. */
public final class SearchResult {
    public final List results;

    public SearchResult(List results) { this.results = results; }
}
