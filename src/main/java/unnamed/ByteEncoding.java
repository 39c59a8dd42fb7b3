/*
 * Base for byte-to-text encoders; the constructor keeps neither the alphabet nor the padding.
 */
package unnamed;

import java.io.IOException;

public abstract class ByteEncoding {
    public ByteEncoding(HexAlphabet alphabet, Character padding) {
    }

    public abstract void encodeTo(StringBuilder builder, byte[] data, int bytesCount) throws IOException;
}
