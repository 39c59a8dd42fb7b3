/*
 * Encodes each byte as two symbols from a 16-symbol alphabet. It uses a 512-entry lookup table
 * built once per encoder, so encoding needs no shift per byte.
 */
package unnamed;

import java.io.IOException;

public final class HexEncoder extends ByteEncoding {
    public final char[] hexDigits;

    public HexEncoder(HexAlphabet alphabet) {
        super(alphabet, null);
        this.hexDigits = new char[512];
        char[] symbols = alphabet.symbols;
        // The alphabet must have exactly 16 symbols, one for each nibble value.
        Checks.checkArgument(symbols.length == 16);
        for (int i = 0; i < 256; ++i) {
            this.hexDigits[i] = symbols[i >>> 4];
            this.hexDigits[i | 256] = symbols[i & 15];  // high nibble digit at i, low nibble digit at i + 256
        }
    }

    @Override
    public final void encodeTo(StringBuilder builder, byte[] data, int bytesCount) 
            throws IOException {
        Checks.checkPositionIndexes(0, bytesCount, data.length);
        for (int i = 0; i < bytesCount; ++i) {
            // Masking makes the byte unsigned. For example, byte −85 becomes 171, giving
            // symbols[10] then symbols[11] from entries 171 and 427.
            int byteVal = data[i] & 255;
            builder.append(this.hexDigits[byteVal]);
            builder.append(this.hexDigits[byteVal | 256]);
        }
    }
}
