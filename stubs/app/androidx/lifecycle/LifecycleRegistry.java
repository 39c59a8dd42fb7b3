// Stand-in for the lifecycle library's registry (its runtime comes only as an AAR): it keeps the observers
// and hands each event to the event observers.
package androidx.lifecycle;

import java.util.ArrayList;

public class LifecycleRegistry extends Lifecycle {
    public final LifecycleOwner owner;
    public final ArrayList<LifecycleObserver> observers = new ArrayList<>();
    public State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) { this.owner = owner; }

    /**
     * Adding replays no past events, unlike the library, which brings a new observer up to the
     * current state.
     */
    @Override public final void addObserver(LifecycleObserver observer) { observers.add(observer); }

    @Override public final void removeObserver(LifecycleObserver observer) { observers.remove(observer); }

    @Override public final State getCurrentState() { return state; }

    public final void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            if (observer instanceof LifecycleEventObserver)
                ((LifecycleEventObserver) observer).onStateChanged(owner, event);
        }
    }
}
