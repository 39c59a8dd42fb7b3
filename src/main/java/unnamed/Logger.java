/*
 * Thin wrappers over android.util.Log for info and warning messages, the warning also carrying a
 * throwable.
 */
package unnamed;

import android.util.Log;

public abstract class Logger {
    public static void info(String tag, String message) { Log.i(tag, message); }
    public static void warn(String tag, String message, Throwable error) { Log.w(tag, message, error); }
}
