/*
 * The capacity is exactly the size, with no room for more.
 */
package unnamed;

import java.util.Collection;

public abstract class CollectionSizing {
    /** The capacity for a copy of the collection. */
    public static int copyOf(Collection<?> items) { return items.size(); }
}
