package unnamed;

/** The 16 symbols of a hex encoding, digit value order. */
public final class HexAlphabet {
    public final char[] symbols;

    public HexAlphabet(String symbols) { this.symbols = symbols.toCharArray(); }
}
