// Stand-in for the recycler list library's linear layout manager: 0 lays items out in a row, 1 in a column.
package androidx.recyclerview.widget;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(int orientation) { super(orientation); }
}
