/*
 * Static helpers shared across the app: an uninitialized-property error, byte-size text, closing a
 * resource with suppressed errors, long-to-int clamping, API-level parsing and the teardown of a
 * failed update download.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import java.io.Closeable;
import java.util.Locale;

public abstract class SharedHelpers {
    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    /** 1536 gives "1.5 KB"; below 1 KB the plain byte count. */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) return bytes + " B";
        // unit is the power of 1024 at or below the value. For 1536 the log ratio is about 1.06,
        // so unit is 1 and the letter is K. The charAt index is unit - 1 because unit is at least
        // 1 once bytes are 1024 or more.
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %s", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1) + "B");
    }

    public static void closeWithSuppressed(Closeable resource, Throwable error) {
        try {
            resource.close();
        } catch (Throwable closeError) {
            // A failure while closing is attached to the first error, so that error stays the one
            // reported.
            error.addSuppressed(closeError);
        }
    }

    public static int toIntSaturated(long value) {
        // Values outside the int range clamp to its ends instead of wrapping, e.g. 3000000000
        // becomes 2147483647.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    /** The API level in the text, or null when it is not a number. */
    public static Integer parseApiLevel(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Stops the polling, finishes the update session, lets its receiver go and tells the user. */
    public static void reportDownloadError(UpdateSession owner, Handler handler, UpdateCallback callback,
            Activity activity, String message) {
        // finished is set first so that a late completion broadcast reaching
        // UpdateSession.onReceive is ignored.
        owner.finished = true;
        owner.activity.unregisterReceiver(owner);
        // A null token removes every queued callback and message on this handler, which stops the
        // progress polling.
        handler.removeCallbacksAndMessages(null);
        callback.onError(message);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
