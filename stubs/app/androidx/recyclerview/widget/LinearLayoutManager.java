// Stand-in for the recycler list library's linear layout manager: items in a row or in a column.
package androidx.recyclerview.widget;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Takes no Context, unlike the library's constructors.
     */
    public LinearLayoutManager(int orientation) { super(orientation); }
}
