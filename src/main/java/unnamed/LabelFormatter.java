package unnamed;

public final class LabelFormatter {
    public static String numbered(int number, String prefix) { return prefix + number; }
}
