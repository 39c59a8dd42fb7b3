/*
 * Arrays.asList gives a fixed-size list backed by the array, so writes show through.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtils {
    public static <T> List<T> asList(T[] items) { return Arrays.asList(items); }
}
