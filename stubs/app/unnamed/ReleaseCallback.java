// Stand-in for the media engine's release-timeout event.
package unnamed;

public final class ReleaseCallback {
    public final int kind;

    public ReleaseCallback(int kind) { this.kind = kind; }
}
