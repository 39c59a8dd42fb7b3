// Stand-in for the media engine's small tasks; kind 8 releases the analytics collector.
package unnamed;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) { this.kind = kind; this.target = target; }

    @Override public void run() { if (kind == 8) ((AnalyticsDispatcher) target).released = true; }
}
