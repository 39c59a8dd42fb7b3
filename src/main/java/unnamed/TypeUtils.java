package unnamed;

public abstract class TypeUtils {
    /** Null-safe, case-insensitive type comparison. */
    public static boolean isType(String type, String expected) {
        return type != null && type.equalsIgnoreCase(expected);
    }
}
