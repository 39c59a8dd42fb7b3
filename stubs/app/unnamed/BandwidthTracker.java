// Stand-in for the media engine's bandwidth meter: only its listener registrations.
package unnamed;

public final class BandwidthTracker {
    public final ListenerSet dispatcher = new ListenerSet();
}
