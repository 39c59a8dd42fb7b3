/*
 * Builds poster cards in code and binds them from items, which setItems replaces wholesale; a
 * click hands that card's movie to the consumer. Card size depends on rail: posters are 130 by 190
 * dp in a rail or 110 by 160 dp in the grid, and titles are as wide as the poster.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavan.app.model.Movie;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Title cards, poster over title, for a rail (true) or the search grid (false). */
public class MovieRowAdapter extends RecyclerView.Adapter<MovieRowAdapter.Holder> {
    public final ArrayList<Movie> items = new ArrayList<>();
    public final Consumer<Movie> onClick;
    public final boolean rail;

    public MovieRowAdapter(Consumer<Movie> onClick, boolean rail) {
        this.onClick = onClick;
        this.rail = rail;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter, and
     * every row is redrawn.
     */
    public final void setItems(List<Movie> movies) {
        items.clear();
        items.addAll(movies);
        notifyDataSetChanged();
    }

    @Override public final int getItemCount() { return items.size(); }

    @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(parent.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding((int) (6 * density), 0, (int) (6 * density), 0);
        // The holder creates the poster and title views; this method sizes them and adds them to
        // the card.
        Holder holder = new Holder(card);
        // At density 2, a rail poster is 260 by 380 px; the int cast drops fractional pixels.
        card.addView(holder.poster, (int) ((rail ? 130 : 110) * density), (int) ((rail ? 190 : 160) * density));
        holder.title.setTextColor(0xFFFFFFFF);
        holder.title.setMaxLines(2);
        card.addView(holder.title, (int) ((rail ? 130 : 110) * density), LinearLayout.LayoutParams.WRAP_CONTENT);
        return holder;
    }

    @Override public void onBindViewHolder(Holder holder, int position) {
        Movie movie = items.get(position);
        holder.title.setText(movie.getTitle());
        // A dark background shows while the poster loads or when there is none, because
        // ImageLoader clears the drawable first.
        holder.poster.setBackgroundColor(0xFF2B2B2B);
        ImageLoader.load(holder.poster, movie.getPosterUrl(), movie.getTitle(), 0f);
        // Each bind sets a new listener that captures this row's movie, so a recycled view reports
        // its current movie.
        holder.itemView.setOnClickListener(view -> onClick.accept(movie));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView poster;
        public final TextView title;
        public ProgressBar progress;

        public Holder(LinearLayout card) {
            super(card);
            poster = new ImageView(card.getContext());
            poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            title = new TextView(card.getContext());
        }
    }
}
