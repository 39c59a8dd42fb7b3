/*
 * Builds a new mutable ArrayList from varargs, skipping nulls: listOf(a, null, b) returns [a, b].
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ListUtils {
    /** The given items without the nulls. */
    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) if (item != null) list.add(item);
        return list;
    }
}
