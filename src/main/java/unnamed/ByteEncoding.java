package unnamed;

import java.io.IOException;

/** A text encoding of bytes: encodeTo is the encoding's own work. */
public abstract class ByteEncoding {
    public ByteEncoding(HexAlphabet alphabet, Character padding) {
    }

    public abstract void encodeTo(StringBuilder builder, byte[] data, int bytesCount) throws IOException;
}
