// Stand-in for the media engine's small tasks (kind 8 releases the analytics collector); it does nothing.
package unnamed;

public final class ActionRunnable implements Runnable {
    public ActionRunnable(int kind, Object target) {
    }

    @Override public final void run() { }
}
