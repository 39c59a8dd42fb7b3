/*
 * Shows each request row as one text view: the title, an optional year, and a second line. The
 * second line is either the request status with its requester count or the movie's overview. items
 * is the list the caller passed in, shared with the caller and refilled in place by setItems.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.List;
import java.util.function.Consumer;

public final class RequestListAdapter extends RecyclerView.Adapter<RequestListAdapter.Holder> {
    public final RequestItems items;
    public final Consumer<JSONObject> onClick;

    public RequestListAdapter(RequestItems items, Consumer<JSONObject> onClick) {
        this.items = items;
        this.onClick = onClick;
    }

    /**
     * Clears and refills the caller's list in place, so anyone else holding that list sees the new
     * rows too.
     */
    public final void setItems(List<JSONObject> rows) {
        items.clear();
        items.addAll(rows);
        notifyDataSetChanged();
    }

    @Override public final int getItemCount() { return items.size(); }

    @Override public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setTextColor(0xFFFFFFFF);
        row.setTextSize(16f);
        row.setPadding(32, 24, 32, 24);
        return new Holder(row);
    }

    @Override public final void onBindViewHolder(Holder holder, int position) {
        JSONObject item = items.get(position);
        // A year of 0 or an absent year shows nothing; 2019 shows " (2019)".
        String year = item.optInt("year") > 0 ? " (" + item.optInt("year") + ")" : "";
        // A row with a status key, such as pending with 3 requesters, reads "pending • 3 peminat";
        // a row without one shows its overview.
        String detail = item.has("status")
                ? item.optString("status") + " \u2022 " + item.optInt("requesterCount") + " peminat"
                : item.optString("overview");
        ((TextView) holder.itemView).setText(item.optString("title") + year + "\n" + detail);
        holder.itemView.setOnClickListener(view -> onClick.accept(item));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(TextView row) { super(row); }
    }
}
