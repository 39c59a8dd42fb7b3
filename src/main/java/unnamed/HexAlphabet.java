/*
 * Holds a string's characters as an array of symbols.
 */
package unnamed;

public final class HexAlphabet {
    public final char[] symbols;

    public HexAlphabet(String symbols) { this.symbols = symbols.toCharArray(); }
}
