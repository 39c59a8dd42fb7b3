/*
 * EMPTY is the same object as EmptyList.INSTANCE.
 */
package unnamed;

import java.util.List;

/** The player's name for EmptyList. */
public abstract class EmptyLists {
    public static final List EMPTY = EmptyList.INSTANCE;
}
