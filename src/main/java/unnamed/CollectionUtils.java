/*
 * List helpers that each return a new list and leave their inputs unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class CollectionUtils {
    public static <T> List<T> concat(List<? extends T> first, List<? extends T> second) {
        ArrayList<T> all = new ArrayList<>(first);
        all.addAll(second);
        return all;
    }

    public static <T> List<T> take(int count, List<T> list) {
        // A count above the size takes the whole list; a negative count makes subList throw.
        return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    public static String joinToString(List<?> items, CharSequence separator) {
        StringBuilder builder = new StringBuilder();
        // The separator goes before every item but the first; a null item is appended as "null".
        for (int i = 0; i < items.size(); i++) builder.append(i == 0 ? "" : separator).append(items.get(i));
        return builder.toString();
    }
}
