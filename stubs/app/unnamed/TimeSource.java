// Stand-in for the media engine's clock.
package unnamed;

public interface TimeSource {
    long elapsedRealtime();
}
