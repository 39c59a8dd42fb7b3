// Stand-in for the recycler list library: one child view per item, made again when the adapter changes.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class RecyclerView extends FrameLayout {
    public LinearLayout items;
    public Adapter adapter;

    public RecyclerView(Context context) { this(context, null); }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
    }

    public final void setLayoutManager(LayoutManager layoutManager) {
        removeAllViews();
        items = new LinearLayout(getContext());
        items.setOrientation(layoutManager.orientation);
        FrameLayout scroller = layoutManager.orientation == LinearLayoutManager.HORIZONTAL
                ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(items);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        populate();
    }

    /**
     * The observer stays on a replaced adapter; the library unregisters it from the old adapter.
     */
    public final void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(this::populate);
        populate();
    }

    public final void populate() {
        items.removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every item gets a fresh holder with view type 0 and nothing is recycled, unlike the
            // library, which reuses holders and asks getItemViewType.
            ViewHolder holder = adapter.onCreateViewHolder(items, 0);
            adapter.onBindViewHolder(holder, i);
            items.addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public final ArrayList<Runnable> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public abstract int getItemCount();
        public final void registerAdapterDataObserver(Runnable observer) { observers.add(observer); }
        public final void notifyDataSetChanged() { for (Runnable observer : observers) observer.run(); }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        public ViewHolder(View itemView) { this.itemView = itemView; }
    }

    public abstract static class LayoutManager {
        public final int orientation;
        public LayoutManager(int orientation) { this.orientation = orientation; }
    }
}
