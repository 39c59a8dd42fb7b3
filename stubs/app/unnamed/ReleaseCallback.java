// Stand-in for the media engine's release-timeout event.
package unnamed;

public final class ReleaseCallback {
    public ReleaseCallback(int kind) {
    }
}
