// Stand-in for the media engine's stream volume manager: it only registers its callback.
package unnamed;

public final class VolumeController {
    public final TaskHandler eventHandler;
    public final ListenerSet registry;
    public final Object callback = new Object();

    public VolumeController(TaskHandler eventHandler, ListenerSet registry) {
        this.eventHandler = eventHandler;
        this.registry = registry;
        registry.add(callback);
    }
}
