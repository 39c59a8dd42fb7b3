/*
 * Each check throws when its condition is false. checkPositionIndexes accepts 0 ≤ start ≤ end ≤
 * size, so start 2, end 5, size 4 throws with all three numbers in the message.
 */
package unnamed;

public abstract class Checks {
    public static void checkArgument(boolean valid) { if (!valid) throw new IllegalArgumentException(); }
    public static void checkState(boolean valid) { if (!valid) throw new IllegalStateException(); }
    public static void checkState(String message, boolean valid) {
        if (!valid) throw new IllegalStateException(message);
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
        }
    }
}
