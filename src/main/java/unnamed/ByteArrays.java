/*
 * Reads an InputStream to its end into one byte array. readAllBytes fills a queue of growing
 * chunks, with the total capped at 2147483639 bytes. concatChunks then joins the chunks, trimming
 * the unused tail of the last one. Input longer than the cap raises OutOfMemoryError instead of
 * being cut short.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class ByteArrays {
    public static byte[] concatChunks(ArrayDeque<byte[]> queue, int totalLen) {  // joins the queued chunks into one array of totalLen bytes
        // An empty queue gives an empty array. Otherwise the queued chunks must hold at least
        // totalLen bytes, or removeFirst throws.
        if (queue.isEmpty()) {
            return new byte[0];
        }
        byte[] firstChunk = queue.removeFirst();
        // A single chunk that is exactly full is returned as it is, with no copy.
        if (firstChunk.length == totalLen) {
            return firstChunk;
        }
        int remaining = totalLen - firstChunk.length;
        byte[] result = Arrays.copyOf(firstChunk, totalLen);
        int readCursor = totalLen - remaining;
        while (remaining > 0) {
            byte[] nextChunk = queue.removeFirst();
            // Only the last chunk can be partly filled. For example, totalLen 700 with chunks of
            // 128, 512 and 2048 copies 128, then 512, then just 60.
            int lengthRead = Math.min(remaining, nextChunk.length);
            System.arraycopy(nextChunk, 0, result, readCursor, lengthRead);
            remaining -= lengthRead;
            readCursor += lengthRead;
        }

        return result;
    }

    public static byte[] readAllBytes(InputStream input) throws IOException {
        ArrayDeque<byte[]> chunks = new ArrayDeque<>(20);
        // The first chunk holds 128 bytes. Later chunks grow fourfold below 4096 and double after
        // that: 128, 512, 2048, 8192, 16384.
        int nominalBufferSize = 128;
        int totalReadBytes = 0;
        while (true) {
            // This is how many bytes may still be read before the cap, and each new chunk is
            // shrunk to fit it.
            int globalRemaining = 2147483639 - totalReadBytes;
            if (totalReadBytes >= 2147483639) break; // maxsize
            int chunkSize = Math.min(nominalBufferSize, globalRemaining);
            byte[] currentBuffer = new byte[chunkSize];
            chunks.add(currentBuffer);

            int chunkReadCursor = 0;
            do {
                if (chunkReadCursor >= chunkSize) break;
                int bytesReadCount = input.read(currentBuffer, chunkReadCursor, chunkSize - chunkReadCursor);
                if (bytesReadCount == -1) {   // -1 means end of stream
                    return ByteArrays.concatChunks(chunks, totalReadBytes);
                }
                chunkReadCursor += bytesReadCount;
                totalReadBytes += bytesReadCount;
            } while (true);
            // Growth is computed as a long and saturated to int, so the size can't wrap negative.
            long nextBufferSizeLong = nominalBufferSize < 4096 ? (long) nominalBufferSize * 4L : (long) nominalBufferSize * 2L;
            nominalBufferSize = SharedHelpers.toIntSaturated(nextBufferSizeLong);
        }
        // The cap was reached exactly, and one more read tells a stream that fit apart from one
        // that is longer.
        if (input.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }

        return ByteArrays.concatChunks(chunks, 2147483639);
    }
}
