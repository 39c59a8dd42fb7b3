// Stand-in for the media engine's listener registration.
package unnamed;

public final class ListenerRegistration {
    public final Object listener;
    public boolean released;

    public ListenerRegistration(Object listener) { this.listener = listener; }
}
