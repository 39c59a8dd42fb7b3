/*
 * Passes an array to ListUtils.listOf, so the result likewise drops null entries.
 */
package unnamed;

import java.util.List;

/** The player's name for ListUtils.listOf. */
public abstract class ListHelper {
    public static <T> List<T> asList(T[] items) { return ListUtils.listOf(items); }
}
