// Stand-in for the media engine's device-id listener registration.
package unnamed;

public final class DeviceIdTracker {
    public final Object contextRef, listener;

    public DeviceIdTracker(Object contextRef, Object listener) {
        this.contextRef = contextRef;
        this.listener = listener;
    }
}
