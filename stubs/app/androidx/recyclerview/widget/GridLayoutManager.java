// Stand-in for the recycler list library's grid layout manager: a single vertical column.
package androidx.recyclerview.widget;

public class GridLayoutManager extends LinearLayoutManager {
    /**
     * Always one column, unlike the library's spans.
     */
    public GridLayoutManager() { super(VERTICAL); }
}
