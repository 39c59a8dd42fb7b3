/*
 * Unit tests for classes of the unnamed package. They cover hex encoding through HexEncoder and
 * HexAlphabet, ByteArrays.readAllBytes, AtomicFileOutputStream, ParametersSnapshot equality
 * against its builder copy, PlayerMessage delivery through PlayerInternal, and the kinds of
 * ConfigSupplier. JUnit makes a new instance for every test, so each player test has its own
 * HandlerThread; player() starts it, and the After method quits it.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Rules of the first commit's library pieces. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Only player() starts this thread. Calling quit on a HandlerThread that never started returns
     * false and does nothing else.
     */
    final HandlerThread thread = new HandlerThread("playback");

    @After public void quit() { thread.quit(); }

    /**
     * Sixteen symbols in nibble order, so the output is lowercase hex.
     */
    static HexEncoder hex() { return new HexEncoder(new HexAlphabet("0123456789abcdef")); }

    /** Reads back n bytes from a stream that gives at most 7 bytes a call. */
    static void roundTrip(int n) throws IOException {
        byte[] bytes = new byte[n];
        // i * 37 mod 251 gives neighbouring bytes different values, so a chunk placed at the wrong
        // offset would fail the comparison.
        for (int i = 0; i < n; i++) bytes[i] = (byte) (i * 37 % 251);
        InputStream trickle = new ByteArrayInputStream(bytes) {
            @Override public int read(byte[] buffer, int off, int len) {
                // Capping each read at 7 bytes forces many partial reads: 100,000 bytes take
                // 14,286 calls, so readAllBytes has to keep reading until the stream ends.
                return super.read(buffer, off, Math.min(len, 7));
            }
        };
        assertArrayEquals(bytes, ByteArrays.readAllBytes(trickle));
    }

    /**
     * kind chooses what get returns. Per the tests below, 1 gives a new 16-character id, 0 gives
     * false, and 4 and 7 throw.
     */
    static Object config(int kind) { return new ConfigSupplier(kind).get(); }

    static ParametersSnapshot snapshot() {
        ParametersBuilder builder = new ParametersBuilder();
        builder.selection = new SelectionOverride();
        return new ParametersSnapshot(builder);
    }

    PlayerInternal player() {
        thread.start();
        return new PlayerInternal(thread.getLooper());
    }

    static PlayerMessage message(PlayerInternal player, MessageTarget target) {
        // The 1 passed here comes back as windowIndex, and the target receives the payload set
        // below.
        PlayerMessage message = new PlayerMessage(player, target, () -> 0L, 1, player.playbackThread);
        message.payload = "hi";
        return message;
    }

    @Test public void hexEncodesHighNibbleFirstAndOnlyTheLeadingBytes() throws Exception {
        StringBuilder builder = new StringBuilder();
        // Only the first 2 bytes are encoded, high nibble first: 0xAB gives a then b, 0x0f gives 0
        // then f, and the 3 is left out.
        hex().encodeTo(builder, new byte[]{(byte) 0xAB, 0x0f, 3}, 2);
        assertEquals("ab0f", builder.toString());
    }

    @Test(expected = IndexOutOfBoundsException.class) public void hexCountPastTheDataThrows() throws Exception {
        // Asking for 3 bytes from a 2-byte array throws rather than stopping at the end of the
        // data.
        hex().encodeTo(new StringBuilder(), new byte[2], 3);
    }

    @Test(expected = IllegalArgumentException.class) public void hexRefusesFifteenSymbols() {
        // An alphabet of fifteen symbols is refused as soon as the encoder is built.
        new HexEncoder(new HexAlphabet("0123456789abcde"));
    }

    @Test public void readAllBytesEmptyOneChunkAndManyChunks() throws Exception {
        roundTrip(0);
        roundTrip(128);
        roundTrip(100_000);
    }

    @Test public void atomicStreamWritesAndASecondCloseDoesNothing() throws Exception {
        File file = tmp.newFile();
        AtomicFileOutputStream stream = new AtomicFileOutputStream(file);
        stream.write(7);
        // Writes the bytes at offsets 1 and 2, which are 2 and 3, after the single byte 7.
        stream.write(new byte[]{1, 2, 3}, 1, 2);
        stream.close();
        assertArrayEquals(new byte[]{7, 2, 3}, Files.readAllBytes(file.toPath()));
        // Clears the log so that only the second close counts; that close must leave closed set
        // and log nothing under AtomicFile.
        ShadowLog.clear();
        stream.close();
        assertTrue(stream.closed && ShadowLog.getLogsForTag("AtomicFile").isEmpty());
    }

    @Test public void snapshotEqualsItsBuildUponCopyUntilAFieldChanges() {
        ParametersSnapshot snapshot = snapshot();
        ParametersSnapshot copy = new ParametersSnapshot(snapshot.buildUpon());
        assertEquals(snapshot, copy);
        assertEquals(snapshot.hashCode(), copy.hashCode());
        ParametersBuilder changed = snapshot.buildUpon();
        // Changing any one field, here maxBitrate, must break equality with the original.
        changed.maxBitrate++;
        assertNotEquals(snapshot, new ParametersSnapshot(changed));
    }

    @Test public void messageKeepsItsWindowAndIsDeliveredOnThePlaybackThread() throws Exception {
        CountDownLatch delivered = new CountDownLatch(1);
        PlayerMessage message = message(player(), payload -> {
            // Counts down only for the right payload, and only when the target runs on the
            // playback thread itself.
            if ("hi".equals(payload) && Thread.currentThread() == thread) delivered.countDown();
        });
        assertEquals(1, message.windowIndex);
        message.postMessage();
        assertTrue(delivered.await(5, SECONDS));
    }

    /**
     * Posting the same message a second time throws IllegalStateException.
     */
    @Test(expected = IllegalStateException.class) public void messagePostedTwiceThrows() {
        PlayerMessage message = message(player(), payload -> { });
        message.postMessage();
        message.postMessage();
    }

    @Test public void messageAfterReleaseIsDroppedAndWakesItsWaiters() throws Exception {
        CountDownLatch delivered = new CountDownLatch(1);
        PlayerInternal player = player();
        // Marks the player released before the message is posted.
        player.released = true;
        PlayerMessage message = message(player, payload -> delivered.countDown());
        // The waiter blocks on the message's monitor. Posting to a released player has to wake it,
        // or the join times out and isAlive stays true.
        Thread waiter = new Thread(() -> {
            synchronized (message) {
                try {
                    message.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        waiter.start();
        while (waiter.getState() != Thread.State.WAITING) Thread.yield();
        message.postMessage();
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        // Drains and stops the playback thread, so a wrongly delivered message would already have
        // counted down.
        thread.quitSafely();
        thread.join(5000);
        assertEquals(1, delivered.getCount());
    }

    @Test public void configSupplierKinds() {
        String id = (String) config(1);
        // Sixteen characters drawn from letters, digits, underscore and hyphen, and a new value on
        // each call.
        assertTrue(id.matches("[A-Za-z0-9_-]{16}"));
        assertNotEquals(id, config(1));
        assertEquals(false, config(0));
    }

    /**
     * In this test environment, kind 4 throws IllegalStateException.
     */
    @Test(expected = IllegalStateException.class) public void configSupplierWithoutTheEffectClassThrows() { config(4); }

    @Test(expected = IllegalStateException.class) public void configSupplierUnknownKindThrows() { config(7); }
}
