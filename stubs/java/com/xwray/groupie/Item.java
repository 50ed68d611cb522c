/*
 * Stand-in for Groupie's Item (com.github.lisawray.groupie), not served here: one row of a
 * GroupieAdapter, with its layout, its span and the binding of its view holder.
 */
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public abstract class Item<VH extends GroupieViewHolder> implements Group {

    @LayoutRes
    public abstract int getLayout();

    @NonNull
    public abstract VH createViewHolder(@NonNull View itemView);

    public abstract void bind(@NonNull VH viewHolder, int position);

    /** Called when the row's view is recycled; the item lets go of the view holder. */
    public void unbind(@NonNull VH viewHolder) {
        viewHolder.unbind();
    }

    /** How many of the adapter's spanCount columns the row takes (all of them by default). */
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }
}
