package unnamed;

public final class AdapterBinding {
    public final Object recyclerView, adapter;

    public AdapterBinding(Object recyclerView, Object adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }
}
