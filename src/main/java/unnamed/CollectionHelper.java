/*
 * Delegates to joinToString: joining [a, b] with ", " gives "a, b".
 */
package unnamed;

import java.util.List;

/** The player's name for CollectionUtils.joinToString. */
public abstract class CollectionHelper {
    public static String join(List<?> items, CharSequence separator) {
        return CollectionUtils.joinToString(items, separator);
    }
}
