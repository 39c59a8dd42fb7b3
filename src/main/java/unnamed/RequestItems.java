/*
 * An ArrayList of JSON objects used as the list of request rows.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;

public final class RequestItems extends ArrayList<JSONObject> {
}
