package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtils {
    public static List<Object> asList(Object[] items) { return Arrays.asList(items); }
}
