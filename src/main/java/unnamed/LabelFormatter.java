/*
 * Builds a label by appending a number to a prefix: (3, "Ep ") gives "Ep 3".
 */
package unnamed;

public abstract class LabelFormatter {
    public static String numbered(int number, String prefix) { return prefix + number; }
}
