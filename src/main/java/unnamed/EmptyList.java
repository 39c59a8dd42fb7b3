/*
 * One shared immutable empty list, raw-typed so any element type fits.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class EmptyList {
    public static final List INSTANCE = Collections.emptyList();
}
