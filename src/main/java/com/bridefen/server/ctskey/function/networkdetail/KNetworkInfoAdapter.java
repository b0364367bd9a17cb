/*
 * Binds (label, value) pairs into the platform's two-line list item. In each pair, first is a
 * string resource id for the label and second is the value text. setData keeps the list it is
 * given and redraws every row, so callers should pass a new list rather than change the one
 * already held.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The detail rows: a label over its value. */
public final class KNetworkInfoAdapter extends RecyclerView.Adapter<KNetworkInfoAdapter.Holder> {
    private List<Pair<Integer, String>> data = new ArrayList<>();

    public void setData(List<Pair<Integer, String>> rows) {
        data = rows;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Pair<Integer, String> row = data.get(position);
        // row.first unboxes to an int, so setText treats it as a resource id rather than as text
        // to display.
        holder.label.setText(row.first);
        holder.value.setText(row.second);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView value;

        Holder(View itemView) {
            super(itemView);
            label = itemView.findViewById(android.R.id.text1);
            value = itemView.findViewById(android.R.id.text2);
        }
    }
}
