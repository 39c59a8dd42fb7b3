/*
 * Static helpers shared by the screens: the auth token in the dorsavan_auth preferences, a Movie
 * passed through an intent as its JSON text, and two stored lists, continue and my_list, in
 * dorsavan_library. Each list is a JSON array string that every call loads whole, edits and writes
 * back whole. Entries are matched by Movie.stableKey, so these helpers never leave the same title
 * twice in one list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dorsavan.app.model.Movie;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityUtils {
    public static View findChildViewById(View root, int id) { return root.findViewById(id); }
    public static View findChildView(View root, int id) { return findChildViewById(root, id); }

    /**
     * If min exceeds max the result is min; clamp(15, 0, 10) is 10 and clamp(-3, 0, 10) is 0.
     */
    public static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }
    public static int clampSeek(int value, int min, int max) { return clamp(value, min, max); }

    public static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no token has been saved; RequestActivity treats that as not activated.
     */
    public static String getToken(Context context) { return prefs(context, "dorsavan_auth").getString("token", null); }
    public static String sessionToken(Context context) { return getToken(context); }
    public static void saveToken(Context context, String token) {
        prefs(context, "dorsavan_auth").edit().putString("token", token).apply();
    }

    public static void putMovie(Intent intent, Movie movie) { intent.putExtra("movie", movie.toJson().toString()); }

    public static Movie movieFrom(Intent intent) {
        try {
            // A bad extra becomes IllegalArgumentException instead of the checked JSONException.
            return new Movie(new JSONObject(intent.getStringExtra("movie")));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Continue-watching entries, newest first. */
    public static List<ContinueItem> loadContinueItems(Context context) {
        ArrayList<ContinueItem> items = new ArrayList<>();
        JSONArray array = load(context, "continue");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Each entry holds the movie JSON under the movie key, plus position and duration; a
            // missing number reads as 0.
            items.add(new ContinueItem(new Movie(item.optJSONObject("movie")), item.optLong("position"),
                    item.optLong("duration")));
        }
        return items;
    }

    public static ContinueItem findContinueItem(Context context, Movie movie) {
        for (ContinueItem item : loadContinueItems(context)) {
            // Loads and parses the whole list on each call and returns the first match.
            if (item.movie.stableKey().equals(movie.stableKey())) return item;
        }
        return null;
    }

    public static void savePosition(Context context, Movie movie, long position, long duration) {
        JSONArray next = new JSONArray();
        try {
            // The new entry goes first and any older entry for the same title is dropped, which
            // keeps the list newest first: saving B over [A, B] gives [B, A].
            next.put(new JSONObject().put("movie", movie.toJson()).put("position", position).put("duration", duration));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (Object item : without(load(context, "continue"), movie, true)) next.put(item);
        save(context, "continue", next);
    }

    public static List<Movie> loadMyList(Context context) { return HomeDataParser.movies(load(context, "my_list")); }

    public static boolean isInMyList(Context context, Movie movie) {
        JSONArray list = load(context, "my_list");
        // The title is present exactly when filtering it out shrinks the array.
        return without(list, movie, false).size() < list.length();
    }

    /** Adds the title to the front of My List, or removes it; true when it is now in the list. */
    public static boolean toggleMyList(Context context, Movie movie) {
        JSONArray list = load(context, "my_list");
        List<Object> rest = without(list, movie, false);
        // Nothing removed means the title was absent. Example: toggling C on [A, B] saves [C, A,
        // B] and returns true; toggling B saves [A] and returns false.
        boolean add = rest.size() == list.length();
        JSONArray next = new JSONArray();
        if (add) next.put(movie.toJson());
        for (Object item : rest) next.put(item);
        save(context, "my_list", next);
        return add;
    }

    /**
     * wrapped is true for continue entries, whose movie sits under the movie key, and false for
     * my_list, whose entries are the movie JSON itself.
     */
    private static List<Object> without(JSONArray array, Movie movie, boolean wrapped) {
        ArrayList<Object> rest = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (!new Movie(wrapped ? item.optJSONObject("movie") : item).stableKey().equals(movie.stableKey())) {
                rest.add(item);
            }
        }
        return rest;
    }

    private static JSONArray load(Context context, String key) {
        try {
            // A missing key reads as an empty array; unreadable text also yields an empty array,
            // and the next save replaces it.
            return new JSONArray(prefs(context, "dorsavan_library").getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static void save(Context context, String key, JSONArray array) {
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate load sees the change.
        prefs(context, "dorsavan_library").edit().putString(key, array.toString()).apply();
    }
}
