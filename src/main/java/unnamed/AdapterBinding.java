/*
 * Keeps a RecyclerView together with the MovieRowAdapter it shows, so code can hold both as one
 * value.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterBinding {
    public final RecyclerView recyclerView;
    public final MovieRowAdapter adapter;

    public AdapterBinding(RecyclerView recyclerView, MovieRowAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }
}
