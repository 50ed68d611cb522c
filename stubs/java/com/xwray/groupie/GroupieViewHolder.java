/*
 * Stand-in for Groupie's GroupieViewHolder (com.github.lisawray.groupie), not served here: the
 * view holder of a row, remembering the item bound to it.
 */
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GroupieViewHolder extends RecyclerView.ViewHolder {
    private Item item;

    public GroupieViewHolder(@NonNull View rootView) {
        super(rootView);
    }

    public Item getItem() {
        return item;
    }

    /**
     * Unlike Groupie's, this binding sets no item click listeners.
     */
    void bind(Item item) {
        this.item = item;
    }

    void unbind() {
        item = null;
    }
}
