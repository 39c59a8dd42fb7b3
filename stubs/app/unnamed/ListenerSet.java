// Stand-in for the media engine's listener set: registrations that get the events sent to them.
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public final class ListenerSet {
    public final CopyOnWriteArrayList<ListenerRegistration> registrations = new CopyOnWriteArrayList<>();
    public boolean released;

    public final void add(Object listener) { registrations.add(new ListenerRegistration(listener)); }

    public final void unregister(Object listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    /**
     * Delivers at once here; media3's ListenerSet only queues the event and delivers it on
     * flushEvents or sendEvent.
     */
    public final void queueEvent(int id, Object event) { sendEvent(id, event); }

    @SuppressWarnings("unchecked")
    public final void sendEvent(int id, Object event) {
        if (released) return;
        for (ListenerRegistration registration : registrations) {
            if (registration.listener instanceof BiConsumer)
                ((BiConsumer<Integer, Object>) registration.listener).accept(id, event);
        }
    }

    public final void release() {
        released = true;
        registrations.clear();
    }
}
