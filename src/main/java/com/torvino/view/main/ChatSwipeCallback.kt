/*
 * Supplies the chat list's swipe actions: every row position gets the same single-item list, one
 * SwipeAction built from the fragment's activity, the white delete icon and the red colour.
 */
package com.torvino.view.main

import androidx.recyclerview.widget.RecyclerView

import com.torvino.R

import app.chat.util.SwipeActionCallback

class ChatSwipeCallback(
    private val chatFragment: ChatTabFragment,
    view: RecyclerView
) : SwipeActionCallback(view, chatFragment) {

    override fun getSwipeActions(position: Int): List<SwipeActionCallback.SwipeAction> {
        return listOf(
            SwipeActionCallback.SwipeAction(
                chatFragment.requireActivity(),
                R.drawable.ic_delete_white,
                R.color.red
            )
        )
    }
}
