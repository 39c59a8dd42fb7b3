/*
 * Forwards info messages to Logger, which writes them to Android's log.
 */
package unnamed;

/** The player's name for Logger. */
public abstract class LogHelper {
    public static void info(String tag, String message) { Logger.info(tag, message); }
}
