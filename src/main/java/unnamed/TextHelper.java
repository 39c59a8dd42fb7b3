/*
 * Thin forwards to TextUtils; trim turns the trimmed CharSequence back into a String.
 */
package unnamed;

/** The player's name for TextUtils. */
public abstract class TextHelper {
    public static boolean isBlank(CharSequence text) { return TextUtils.isBlank(text); }
    public static String trim(String text) { return TextUtils.trim(text).toString(); }
}
