package unnamed;

public final class Checks {
    public static void checkArgument(boolean ok) { if (!ok) throw new IllegalArgumentException(); }
    public static void checkState(boolean ok) { if (!ok) throw new IllegalStateException(); }
    public static void checkState(String message, boolean ok) { if (!ok) throw new IllegalStateException(message); }

    /** start..end must be a range inside 0..size. */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
    }
}
