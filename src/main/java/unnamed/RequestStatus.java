/*
 * Holds one request-status reply read from JSON; the opt getters turn a missing key into false, an
 * empty string or zero instead of throwing.
 */
package unnamed;

import org.json.JSONObject;

public final class RequestStatus {
    public final boolean available;
    public final String title;
    public final int requesterCount;

    public RequestStatus(JSONObject json) {
        available = json.optBoolean("available");
        title = json.optString("title");
        requesterCount = json.optInt("requesterCount");
    }
}
