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
        setLayoutManager(new LinearLayoutManager(1));
    }

    public final void setLayoutManager(LayoutManager layoutManager) {
        removeAllViews();
        items = new LinearLayout(getContext());
        items.setOrientation(layoutManager.orientation);
        FrameLayout scroller = layoutManager.orientation == 0 ? new HorizontalScrollView(getContext())
                : new ScrollView(getContext());
        scroller.addView(items);
        addView(scroller, new LayoutParams(-1, -1));
        populate();
    }

    public final void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.a.observers.add(this::populate);
        populate();
    }

    public final void populate() {
        items.removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(items, 0);
            adapter.onBindViewHolder(holder, i);
            items.addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /** The change notice, kept under the names the app calls: adapter.a.a(). */
        public final Observable a = new Observable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public abstract int getItemCount();
        public final void notifyDataSetChanged() { a.a(); }
    }

    public static final class Observable {
        public final ArrayList<Runnable> observers = new ArrayList<>();
        public final void a() { for (Runnable observer : observers) observer.run(); }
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
