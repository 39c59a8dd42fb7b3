// Stand-in for the media engine's release waiter.
package unnamed;

public final class PlaybackWaiter {
    public final TimeSource clock;
    public boolean done;

    public PlaybackWaiter(TimeSource clock) { this.clock = clock; }

    public final synchronized void signal() {
        done = true;
        notifyAll();
    }

    /** True when signalled within the timeout. */
    public final synchronized boolean await(long timeoutMs) {
        long deadline = clock.elapsedRealtime() + timeoutMs;
        try {
            for (long left = timeoutMs; !done && left > 0; left = deadline - clock.elapsedRealtime()) wait(left);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return done;
    }
}
