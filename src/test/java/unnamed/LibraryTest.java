package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.os.HandlerThread;
import java.io.*;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** Rules of the first-commit library pieces. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  HandlerThread ht = new HandlerThread("playback");
  @After public void quit() { ht.quit(); }

  static HexEncoder hex() { return new HexEncoder(new HexAlphabet("0123456789abcdef")); }
  static InputStream trickle(byte[] b) { return new ByteArrayInputStream(b) { public int read(byte[] d, int o, int l) { return super.read(d, o, Math.min(l, 7)); } }; }
  static void roundTrip(int n) throws IOException { byte[] b = new byte[n]; for (int i = 0; i < n; i++) b[i] = (byte) (i * 37 % 251); assertArrayEquals(b, ByteArrays.readAllBytes(trickle(b))); }
  static Object cfg(int k) { return new ConfigSupplier(k).get(); }
  static ParametersSnapshot snapshot() { ParametersBuilder b = new ParametersBuilder(); b.selection = new SelectionOverride(); return new ParametersSnapshot(b); }
  PlayerInternal player() { ht.start(); return new PlayerInternal(ht.getLooper()); }
  static PlayerMessage msg(PlayerInternal p, MessageTarget t) { PlayerMessage m = new PlayerMessage(p, t, () -> 0L, 0, p.playbackThread); m.payload = "hi"; return m; }

  @Test public void hexEncodesHighNibbleFirst() { assertEquals("00ab7fff", hex().encode(new byte[]{0, (byte) 0xAB, 0x7f, (byte) 0xff})); }
  @Test public void hexEncodesOnlyLeadingBytes() throws Exception { StringBuilder sb = new StringBuilder(); hex().encodeTo(sb, new byte[]{1, 2, 3}, 2); assertEquals("0102", sb.toString()); }
  @Test(expected = IndexOutOfBoundsException.class) public void hexCountPastDataThrows() throws Exception { hex().encodeTo(new StringBuilder(), new byte[2], 3); }
  @Test(expected = IllegalArgumentException.class) public void hexRefusesFifteenSymbols() { new HexEncoder(new HexAlphabet("0123456789abcde")); }

  @Test public void readEmpty() throws Exception { roundTrip(0); }
  @Test public void readAcrossChunks() throws Exception { roundTrip(100_000); }
  @Test public void readOneFullChunk() throws Exception { roundTrip(128); }

  @Test public void atomicWritesLand() throws Exception { File f = tmp.newFile(); OutputStream s = new AtomicFileOutputStream(f); s.write(7); s.write(new byte[]{1, 2, 3}, 1, 2); s.close();
    assertArrayEquals(new byte[]{7, 2, 3}, Files.readAllBytes(f.toPath())); }
  @Test public void atomicSecondCloseDoesNothing() throws Exception {
    AtomicFileOutputStream s = new AtomicFileOutputStream(tmp.newFile()); s.close(); ShadowLog.clear(); s.close();
    assertTrue(s.closed && ShadowLog.getLogsForTag("AtomicFile").isEmpty());
  }

  @Test public void snapshotRoundTripEqual() { ParametersSnapshot a = snapshot(), b = new ParametersSnapshot(a.buildUpon()); assertEquals(a, b); assertEquals(a.hashCode(), b.hashCode()); }
  @Test public void snapshotChangedFieldUnequal() { ParametersSnapshot a = snapshot(); ParametersBuilder b = a.buildUpon(); b.maxBitrate++; assertNotEquals(a, new ParametersSnapshot(b)); }

  @Test public void messageDeliveredOnPlaybackThread() throws Exception {
    CountDownLatch l = new CountDownLatch(1);
    msg(player(), x -> { if ("hi".equals(x) && Thread.currentThread() == ht) l.countDown(); }).postMessage();
    assertTrue(l.await(5, SECONDS));
  }
  @Test(expected = IllegalStateException.class) public void messagePostedTwiceThrows() { PlayerMessage m = msg(player(), x -> {}); m.postMessage(); m.postMessage(); }
  @Test public void messageAfterReleaseDropped() throws Exception {
    CountDownLatch l = new CountDownLatch(1); PlayerInternal p = player(); p.released = true; PlayerMessage m = msg(p, x -> l.countDown());
    Thread w = new Thread(() -> { synchronized (m) { try { m.wait(); } catch (InterruptedException e) {} } }); w.start();
    while (w.getState() != Thread.State.WAITING) Thread.yield();
    m.postMessage(); w.join(5000); assertFalse(w.isAlive());
    ht.quitSafely(); ht.join(5000); assertEquals(1, l.getCount());
  }

  @Test public void config1RandomUrlSafeId() { String a = (String) cfg(1); assertTrue(a.matches("[A-Za-z0-9_-]{16}")); assertNotEquals(a, cfg(1)); }
  @Test public void config2LoadControl() { assertTrue(cfg(2) instanceof LoadControlConfig); }
  @Test public void config3ApiLevel() { assertNull(cfg(3)); ShadowSystemProperties.override("ro.vendor.api_level", "34"); assertEquals(34, cfg(3)); }
  @Test public void config0FalseOnSdk35() { assertEquals(false, cfg(0)); }
  @Test(expected = IllegalStateException.class) public void config4AbsentClassThrows() { cfg(4); }
  @Test(expected = IllegalStateException.class) public void configUnknownKindThrows() { cfg(7); }
}
