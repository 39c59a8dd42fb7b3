/*
 * String checks in which null and whitespace-only text, e.g. three spaces, both count as blank.
 */
package unnamed;

public abstract class TextUtils {
    public static boolean isBlank(CharSequence text) { return text == null || text.toString().trim().isEmpty(); }
    /**
     * Unlike isBlank, this dereferences text, so a null text throws.
     */
    public static CharSequence trim(CharSequence text) { return text.toString().trim(); }
    /** The first count characters, or the whole text when it is shorter. */
    public static String take(int count, String text) { return text.substring(0, Math.min(count, text.length())); }
}
