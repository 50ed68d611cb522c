/*
 * Builds one media tab in code and refills it on every resume. onCreateView stacks a RecyclerView
 * and a notice TextView in a FrameLayout. onResume reads the stored thread id, loads that thread's
 * media messages and keeps those whose messageType exactly equals this subclass's type. It then
 * installs a fresh adapter. The views exist before onResume runs, since the lifecycle creates the
 * view first.
 */
package media

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.adapters.AttachmentAdapter
import app.chat.util.SharedPrefs
import base.BaseFragment
import com.torvino.database.AppDb
import entity.ChatMessage

/**
 * One tab of DocListFragment: the media messages of one type of the thread DocListFragment stored
 * under the "doc_threadid" pref, newest first, in AttachmentAdapter. Images and videos show as a
 * grid of previews, documents and audio as a list; with none, a short notice shows instead.
 */
abstract class MediaListFragment(private val type: String, private val emptyText: String) : BaseFragment() {

    private lateinit var list: RecyclerView
    private lateinit var empty: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        list = RecyclerView(context)
        // Only the exact strings IMAGE and VIDEO get a three-column grid; every other type, AUDIO
        // and DOCUMENT included, gets a one-column list.
        list.layoutManager = if (type == "IMAGE" || type == "VIDEO") GridLayoutManager(context, 3) else LinearLayoutManager(context)
        empty = TextView(context).apply {
            gravity = Gravity.CENTER
            text = emptyText
        }
        return FrameLayout(context).apply {
            addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(empty, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onResume() {
        super.onResume()
        val threadId = SharedPrefs(requireActivity()).getString("doc_threadid", "")
        // The type filter runs in memory after the query, so each resume loads every media message
        // of the thread and rebuilds the adapter from scratch.
        val media: MutableList<ChatMessage> = AppDb.getInstance(requireActivity()).chatDao()
            .getMediaMessages(threadId).filter { it.messageType == type }.toMutableList()
        list.adapter = AttachmentAdapter(requireActivity(), media, null)
        // Both views fill the frame, so exactly one shows: the list when any message matched,
        // otherwise the notice.
        list.visibility = if (media.isEmpty()) View.GONE else View.VISIBLE
        empty.visibility = if (media.isEmpty()) View.VISIBLE else View.GONE
    }
}
