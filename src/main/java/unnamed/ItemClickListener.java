/*
 * Opens the search panel for a tapped home item and casts item by kind. Kind 1 expects a
 * CatalogGroup, and any other kind a Genre.
 */
package unnamed;

import android.view.View;

import com.dorsavan.app.ui.MainActivity;

/** Kind 1: a genre header shows its whole group. Kind 2: a genre chip searches that genre. */
public final class ItemClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;
    public final Object item;

    public ItemClickListener(MainActivity activity, int kind, Object item) {
        this.activity = activity;
        this.kind = kind;
        this.item = item;
    }

    @Override public final void onClick(View view) {
        activity.showSearch();
        if (kind == 1) {
            CatalogGroup group = (CatalogGroup) item;
            // Fills the results straight from the group with no search call.
            activity.searchAdapter.setItems(group.movies);
            // The status reads, for example, "Drama • 12 judul" for a group named Drama with 12
            // movies.
            activity.binding.searchStatus.setText(group.name + " \u2022 " + group.movies.size() + " judul");
            activity.binding.requestMovieButton.setVisibility(View.GONE);
        } else {
            // The genre name is written into the search input before runSearch is called.
            activity.binding.searchInput.setText(((Genre) item).name);
            activity.runSearch();
        }
    }
}
