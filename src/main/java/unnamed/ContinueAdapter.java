/*
 * A movie row that also shows each item's watch progress from the callback.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dorsavan.app.model.Movie;

import java.util.function.Consumer;

public final class ContinueAdapter extends MovieRowAdapter {
    public final ContinueItemCallback progressOf;

    public ContinueAdapter(Consumer<Movie> onClick, ContinueItemCallback progressOf) {
        super(onClick, true);
        this.progressOf = progressOf;
    }

    @Override public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = super.onCreateViewHolder(parent, viewType);
        // Inserted at index 1 of the item view, which must be a ViewGroup; it is added once per
        // holder, so rebinding reuses it.
        holder.progress = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        ((ViewGroup) holder.itemView).addView(holder.progress, 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override public final void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // ProgressBar's default maximum is 100, which matches the percent; each bind reloads the
        // stored continue list.
        holder.progress.setProgress(progressOf.applyAsInt(items.get(position)));
    }
}
