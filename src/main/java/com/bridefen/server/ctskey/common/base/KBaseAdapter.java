/*
 * A RecyclerView adapter with a single row type: every row inflates getLayoutId() into a
 * BaseViewHolder, and convert receives the row's item untyped, so subclasses cast it themselves.
 */
package com.bridefen.server.ctskey.common.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/** A list adapter with one item layout, getLayoutId(); convert() fills each row from its item. */
public abstract class KBaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<?> data = new ArrayList<>();

    public abstract int getLayoutId();

    public abstract void convert(BaseViewHolder baseViewHolder, Object obj);

    /** Replaces the rows. */
    public void setNewData(List<?> data) {
        // Keeps the given list itself, not a copy, so later changes to it show at the next bind;
        // null gives an empty list.
        this.data = data == null ? new ArrayList<>() : data;
        // Rebinds every row at once, with no per-item animation.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
