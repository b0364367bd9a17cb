/*
 * Lists result items in rows showing a title and a description. A tap passes the bound item to the
 * listener. Rows are inflated from itemLayoutId, which ResultAdapterHelper.setup fills. It must be
 * set before the first row is created.
 */
package com.bridefen.server.ctskey.function.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridefen.server.ctskey.R;

import core.client.shared.ui.function.result.ResultItem;

import java.util.ArrayList;
import java.util.List;

/** The result page's items: title and description; a tap goes to the listener. */
public final class KOptResultAdapter extends RecyclerView.Adapter<KOptResultAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(ResultItem item);
    }

    private final OnItemClickListener listener;
    private final List<ResultItem> items = new ArrayList<>();
    /**
     * Package-private and mutable so that ResultAdapterHelper can set it; it is zero until then.
     */
    int itemLayoutId;

    public KOptResultAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not show. Null empties the adapter.
     */
    public void setNewData(List<ResultItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ResultItem item = items.get(position);
        holder.title.setText(item.titleRes);
        holder.desc.setText(item.descRes);
        // The lambda captures the item rather than the position, so a tap reports whatever item
        // was bound last to this row.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;

        Holder(View itemView) {
            super(itemView);
            // Both ids must exist in the item layout, because binding writes to these views.
            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
