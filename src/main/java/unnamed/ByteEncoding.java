package unnamed;

import java.io.IOException;

/** A text encoding of bytes; encode is the entry point, encodeTo the encoding's own work. */
public abstract class ByteEncoding {
    public final HexAlphabet alphabet;
    public final Character padding;

    public ByteEncoding(HexAlphabet alphabet, Character padding) { this.alphabet = alphabet; this.padding = padding; }

    public abstract void encodeTo(StringBuilder builder, byte[] data, int bytesCount) throws IOException;

    public final String encode(byte[] data) {
        StringBuilder builder = new StringBuilder();
        try {
            encodeTo(builder, data, data.length);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return builder.toString();
    }
}
