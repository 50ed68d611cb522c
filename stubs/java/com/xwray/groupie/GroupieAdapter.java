/*
 * Stand-in for Groupie's GroupieAdapter (com.github.lisawray.groupie), not served here: a
 * RecyclerView adapter over a list of items, each item choosing its layout (its view type),
 * binding its own view holder and its span in a grid.
 */
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupieAdapter extends RecyclerView.Adapter<GroupieViewHolder> {
    private final List<Item> items = new ArrayList<>();
    private int spanCount = 1;

    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return items.get(position).getSpanSize(spanCount, position);
        }
    };

    /** Shows newGroups in place of the current items. */
    public void update(@NonNull Collection<? extends Group> newGroups) {
        // Groupie diffs the old and new groups and flattens nested groups into their items. This
        // stub instead replaces the whole list and casts every group to Item, so a group that is
        // not an Item throws ClassCastException.
        items.clear();
        for (Group group : newGroups) {
            items.add((Item) group);
        }
        notifyDataSetChanged();
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @NonNull
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayout();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GroupieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (Item item : items) {
            if (item.getLayout() == viewType) {
                return item.createViewHolder(itemView);
            }
        }
        throw new IllegalStateException("No item has the layout of view type " + viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull GroupieViewHolder holder, int position) {
        Item item = items.get(position);
        holder.bind(item);
        item.bind(holder, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull GroupieViewHolder holder) {
        Item item = holder.getItem();
        if (item != null) {
            item.unbind(holder);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
