/*
 * Case-insensitive type match in which a null type never matches; "Movie" matches "movie".
 */
package unnamed;

public abstract class TypeUtils {
    public static boolean isType(String type, String expected) {
        return type != null && type.equalsIgnoreCase(expected);
    }
}
