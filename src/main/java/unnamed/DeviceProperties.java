/*
 * Reads a system property through reflection on SystemProperties, a class that apps cannot call
 * directly.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class DeviceProperties {
    /** The property's value, or null when it is unset or cannot be read. */
    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // An empty value counts as unset.
            return value == null || value.isEmpty() ? null : value;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
