/*
 * Sends one JSON request over HttpURLConnection and returns the decoded JSON object. The URL is
 * baseUrl plus the path, and an optional bearer token and JSON body are attached. Any status
 * outside 2xx, or a body that is not JSON, becomes an ApiException carrying the status, which
 * isUnauthorized checks for 401.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public abstract class RequestApi {
    /** The api_base_url setting, unless a run has pointed it elsewhere. */
    public static String baseUrl;

    /**
     * Extends IOException, so callers that catch IOException also catch API failures.
     */
    public static final class ApiException extends IOException {
        public final int status;

        public ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static boolean isUnauthorized(Exception error) {
        return error instanceof ApiException && ((ApiException) error).status == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    /**
     * Encodes text for a URL query in UTF-8, turning spaces into '+'.
     */
    public static String encode(String text) { return URLEncoder.encode(text, StandardCharsets.UTF_8); }

    public static JSONObject request(String method, String path, String token, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream output = connection.getOutputStream()) {
                output.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        // Statuses of 400 and up are read from the error stream, which can be null; a null stream
        // is read as an empty body.
        try (InputStream input = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            String text = input == null ? "" : new String(ByteArrays.readAllBytes(input), StandardCharsets.UTF_8);
            // An empty body becomes an empty object, so a bodiless 204 returns {} and a bodiless
            // error falls back to "HTTP <status>".
            JSONObject json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            // A 401 with {"error":"expired"} throws ApiException(401, "expired"); a 3xx status
            // that reaches here also throws.
            if (status / 100 != 2) throw new ApiException(status, json.optString("error", "HTTP " + status));
            return json;
        } catch (JSONException e) {
            // A body that is not JSON keeps the status but loses the server's message.
            throw new ApiException(status, "HTTP " + status);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Adds each element as a JSONObject; a null array gives an empty list.
     */
    public static RequestItems parseItems(JSONArray array) {
        RequestItems items = new RequestItems();
        for (int i = 0; array != null && i < array.length(); i++) items.add(array.optJSONObject(i));
        return items;
    }
}
