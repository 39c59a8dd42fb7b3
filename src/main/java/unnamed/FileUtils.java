/*
 * Reads a whole file into a string in the given charset; try-with-resources closes the stream even
 * if reading throws.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public abstract class FileUtils {
    public static String readText(File file, Charset charset) throws IOException {
        try (InputStream input = new FileInputStream(file)) {
            return new String(ByteArrays.readAllBytes(input), charset);
        }
    }
}
