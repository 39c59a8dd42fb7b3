/*
 * Reads and refreshes the server config: load parses the cached JSON, and fetch requests the
 * config and caches it before returning.
 */
package unnamed;

import android.content.Context;

import com.dorsavan.app.model.FoundationConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** The server config, cached in dorsavan_foundation_config for every screen. */
public abstract class ConfigLoader {
    public static FoundationConfig load(Context context) {
        try {
            // With no cache the text reads as "{}", which gives every default; corrupt text also
            // falls back to the defaults.
            return new FoundationConfig(new JSONObject(ActivityUtils.prefs(context, "dorsavan_foundation_config")
                    .getString("config", "{}")));
        } catch (JSONException e) {
            return new FoundationConfig();
        }
    }

    public static FoundationConfig get(Context context) { return load(context); }

    public static FoundationConfig fetch(Context context, String token) throws IOException {
        JSONObject json = RequestApi.request("GET", "/api/v1/config", token, null);
        // Saved only after the request returns; a failure throws before the cache is touched, so
        // the old config stays.
        ActivityUtils.prefs(context, "dorsavan_foundation_config").edit().putString("config", json.toString()).apply();
        return new FoundationConfig(json);
    }

    /**
     * An immutable one-item list.
     */
    public static <T> List<T> listOf(T item) { return Collections.singletonList(item); }
}
