/*
 * Stand-in for Groupie (com.github.lisawray.groupie), a RecyclerView item library that is not
 * served here: the members the call screens use. A group is what an adapter shows; here every
 * group is a single item.
 */
package com.xwray.groupie;

public interface Group {
}
