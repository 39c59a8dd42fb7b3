/*
 * Wraps a FileOutputStream so each write and flush goes straight to it. Close flushes, asks the
 * operating system to sync the file descriptor to storage, and then closes the underlying stream.
 */
package unnamed;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class AtomicFileOutputStream extends OutputStream {
    /**
     * Set at the start of close, before flushing, so a second close returns without touching the
     * stream again.
     */
    public boolean closed = false;
    public final FileOutputStream fileStream;

    public AtomicFileOutputStream(File file) throws FileNotFoundException {
        this.fileStream = new FileOutputStream(file);
    }

    @Override
    public final void close() throws IOException {
        FileOutputStream fos = this.fileStream;
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.flush();
        // Force the written bytes out to the storage device before closing
        try {
            FileDescriptor fd = fos.getFD();
            fd.sync();
        } catch (IOException e) {
            // A failed sync is only logged, and the stream is still closed below.
            Logger.warn("AtomicFile", "Failed to sync file descriptor:", e);
        }
        fos.close();
    }

    @Override
    public final void flush() throws IOException {
        this.fileStream.flush();
    }

    @Override
    public final void write(int b) throws IOException {
        this.fileStream.write(b);
    }

    @Override
    public final void write(byte[] bytes) throws IOException {
        this.fileStream.write(bytes);
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) throws IOException {
        this.fileStream.write(bytes, offset, length);
    }
}
