/*
 * Builds a mutable HashSet from an array; duplicate strings collapse into one entry.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class SetsKt {
    public static Set<String> setOf(String[] items) { return new HashSet<>(Arrays.asList(items)); }
}
