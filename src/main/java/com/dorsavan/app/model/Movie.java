/*
 * Holds one catalog title parsed from the server's JSON, with absent fields falling back to empty
 * text, 0 or null. toJson writes the same keys back, so ActivityUtils can pass a Movie through an
 * intent extra or store it in preferences and rebuild it with the constructor. stableKey is the
 * identity that the stored lists match on.
 */
package com.dorsavan.app.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import unnamed.CollectionUtils;
import unnamed.ListUtils;
import unnamed.TextUtils;
import unnamed.TypeUtils;

/** One catalog title; intents and storage carry it as the server's JSON. */
public final class Movie {
    public final String id, title, type, overview, posterUrl, backdropUrl, genres;
    public final int year;
    public final double rating;
    public final Integer season, episode;

    public Movie(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        // A missing type reads as "movie", so an untyped title counts as series only if it carries
        // a season.
        type = json.optString("type", "movie");
        overview = json.optString("overview");
        // isNull also covers an absent key, so both cases give null here rather than the empty
        // text optString would return.
        posterUrl = json.isNull("posterUrl") ? null : json.optString("posterUrl");
        backdropUrl = json.isNull("backdropUrl") ? null : json.optString("backdropUrl");
        genres = json.optString("genres");
        year = json.optInt("year");
        rating = json.optDouble("rating", 0);
        // has is true for a JSON null too; optInt then returns 0, so such a title still gets a
        // season and counts as series.
        season = json.has("season") ? json.optInt("season") : null;
        episode = json.has("episode") ? json.optInt("episode") : null;
    }

    public final String getId() { return id; }
    public final String getTitle() { return title; }
    public final String getType() { return type; }
    public final String getOverview() { return overview; }
    public final String getPosterUrl() { return posterUrl; }
    public final String getBackdropUrl() { return backdropUrl; }
    public final String getGenres() { return genres; }
    public final Integer getSeason() { return season; }
    public final Integer getEpisode() { return episode; }

    /** Series, TV and episode types count as series, and so does any title with a season. */
    public final boolean isSeriesLike() {
        return season != null || TypeUtils.isType(type, "series") || TypeUtils.isType(type, "tv")
                || TypeUtils.isType(type, "episode");
    }

    /** "2021   •   ★ 8.4"; an unknown year or rating is left out. */
    public final String metaLine() {
        return CollectionUtils.joinToString(ListUtils.listOf(new String[]{year > 0 ? String.valueOf(year) : null,
                rating > 0 ? String.format(Locale.US, "\u2605 %.1f", rating) : null}), "   \u2022   ");
    }

    /** The id, or the type, title and year for a title without one. */
    public final String stableKey() {
        // Example: blank id, type "movie", title "Dune", year 2021 gives "movie:dune:2021";
        // lower-casing makes the title's case not matter.
        return TextUtils.isBlank(id) ? (type + ":" + title + ":" + year).toLowerCase(Locale.ROOT) : id;
    }

    public final JSONObject toJson() {
        try {
            // org.json drops a key whose value is null, so an absent poster, season or episode
            // stays absent after a round trip instead of becoming JSON null.
            return new JSONObject().put("id", id).put("title", title).put("type", type).put("overview", overview)
                    .put("posterUrl", posterUrl).put("backdropUrl", backdropUrl).put("genres", genres)
                    .put("year", year).put("rating", rating).put("season", season).put("episode", episode);
        } catch (JSONException e) {
            // put declares the checked JSONException; wrapping it lets callers such as putMovie
            // skip a catch.
            throw new IllegalStateException(e);
        }
    }
}
