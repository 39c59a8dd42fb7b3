/*
 * A collection emptiness check that accepts null.
 */
package unnamed;

import java.util.Collection;

public abstract class TextHelpers {
    /** True for a missing or empty list. */
    public static boolean isBlank(Collection<?> items) { return items == null || items.isEmpty(); }
}
