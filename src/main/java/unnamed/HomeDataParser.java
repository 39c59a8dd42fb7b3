/*
 * Turns the home JSON into a HomeData and treats every missing field as empty. No featured object
 * gives null, missing arrays give empty lists, and a missing titleCount gives 0. The movies helper
 * builds both top-level lists and each group's list.
 */
package unnamed;

import com.dorsavan.app.model.Movie;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads the server's home answer, which is also the cache file. */
public abstract class HomeDataParser {
    public static HomeData parse(JSONObject json) {
        HomeData data = new HomeData();
        JSONObject featured = json.optJSONObject("featured");
        data.featured = featured == null ? null : new Movie(featured);
        data.topRated.addAll(movies(json.optJSONArray("topRated")));
        data.recent.addAll(movies(json.optJSONArray("recent")));
        JSONArray groups = json.optJSONArray("groups");
        JSONArray genres = json.optJSONArray("genres");
        // The null check sits in the loop condition, so an absent array simply skips the loop; the
        // genre loop and movies use the same guard.
        for (int i = 0; groups != null && i < groups.length(); i++) {
            data.groups.add(new CatalogGroup(groups.optJSONObject(i).optString("name"),
                    movies(groups.optJSONObject(i).optJSONArray("movies"))));
        }
        for (int i = 0; genres != null && i < genres.length(); i++) {
            data.genres.add(new Genre(genres.optJSONObject(i).optString("name"),
                    genres.optJSONObject(i).optString("label")));
        }
        // optInt gives 0 when the field is absent or not a number.
        data.titleCount = json.optInt("titleCount");
        return data;
    }

    public static ArrayList<Movie> movies(JSONArray array) {
        ArrayList<Movie> movies = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) movies.add(new Movie(array.optJSONObject(i)));
        return movies;
    }
}
