// Stand-in for the media engine's message target: what a PlayerMessage is delivered to.
package unnamed;

public interface MessageTarget {
    void handleMessage(Object payload);
}
