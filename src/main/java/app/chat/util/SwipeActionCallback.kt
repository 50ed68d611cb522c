/*
 * Plugs into ItemTouchHelper as a callback that allows only left swipes and no dragging. While a
 * row is swiped left, onChildDraw asks the subclass for that row's actions and paints them from
 * the right edge inward, each in a square as wide as the row is tall. The default drawing then
 * moves the row itself. When a swipe completes, onSwiped rebinds the row in place and reports its
 * position to the ActionListener.
 */
package app.chat.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import listeners.ActionListener

/**
 * Swipe a row to the left to reach its actions: while it moves, the actions are drawn under it
 * (a coloured square with an icon each, from the right edge); a full swipe hands the row's
 * position to the listener's onChatSwiped and puts the row back.
 */
abstract class SwipeActionCallback(
    private val recyclerView: RecyclerView,
    private val listener: ActionListener
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Called on every frame of a swipe; the first action in the list is drawn at the right edge.
     */
    abstract fun getSwipeActions(position: Int): List<SwipeAction>

    /**
     * Returning false refuses every move, and the drag directions passed to the superclass are 0.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        // Rebinding the row brings it back to its place instead of leaving it swiped away.
        recyclerView.adapter?.notifyItemChanged(position)
        if (position != RecyclerView.NO_POSITION) listener.onChatSwiped(position)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val position = viewHolder.adapterPosition
        if (dX < 0 && position != RecyclerView.NO_POSITION) {
            val item = viewHolder.itemView
            var right = item.right.toFloat()
            for (action in getSwipeActions(position)) {
                // Each square is as wide as the row is tall; a 72 px row with two actions covers
                // right-72 to right, then right-144 to right-72.
                val left = right - item.height
                action.draw(c, RectF(left, item.top.toFloat(), right, item.bottom.toFloat()))
                right = left
            }
        }
        // Called last, so the row is translated by dX and drawn over the action squares.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    /** One action under a row: its icon on a square of its colour. */
    class SwipeAction(context: Context, iconRes: Int, colorRes: Int) {
        private val icon: Drawable? = ContextCompat.getDrawable(context, iconRes)
        private val paint = Paint().apply { color = ContextCompat.getColor(context, colorRes) }

        fun draw(canvas: Canvas, bounds: RectF) {
            canvas.drawRect(bounds, paint)
            val icon = icon ?: return
            val cx = bounds.centerX().toInt()
            val cy = bounds.centerY().toInt()
            // The icon is placed as a square of its intrinsic width, so its intrinsic height is
            // not used; a 24 px icon in a 0 to 72 square spans 24 to 48 on both axes.
            val half = icon.intrinsicWidth / 2
            icon.setBounds(cx - half, cy - half, cx + half, cy + half)
            icon.draw(canvas)
        }
    }
}
