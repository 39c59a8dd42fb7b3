package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;

/** Rows of the requests screen: the user's requests or the candidate titles, as the server sends them. */
public final class RequestItems extends ArrayList<JSONObject> {
}
