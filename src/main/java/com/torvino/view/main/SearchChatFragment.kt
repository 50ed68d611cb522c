/*
 * Lists the stored chats whose shown title contains the typed text, ignoring case, and opens a
 * tapped chat in the messages screen. Every change to the search field calls showChats again.
 * showChats reads the whole chat list from the database, filters it by title(), shows or hides the
 * empty notice and sets a new ChatListAdapter with this fragment as its listener. The adapter
 * reports taps through onChatClick, which builds the arguments bundle and navigates. The binding
 * exists only between onCreateView and onDestroyView, so showChats may run only while the view is
 * alive.
 */
package com.torvino.view.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.adapters.ChatListAdapter
import app.chat.sync.GroupEventHandler.companion as GroupEventHandler
import app.chat.util.AppConfig
import contacts.ContactNameResolver
import app.databinding.SearchCallLogListBinding
import base.BaseFragment
import com.torvino.R
import com.torvino.database.AppDb
import entity.ChatLogItem
import relation.GroupMemberEntity
import listeners.ActionListener

/**
 * The main screen's search on the Chats tab: the chats whose name (the group's, the contact's,
 * else the number) contains the query, in the search layout of the call log's search. A row
 * opens its chat the way the Chats tab does.
 */
class SearchChatFragment : BaseFragment(), ActionListener {

    /**
     * Holds the view binding only while the view exists; onDestroyView sets it back to null so the
     * fragment keeps no destroyed views.
     */
    private var _binding: SearchCallLogListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it must only be used from
     * view-lifetime callbacks.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SearchCallLogListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.searchInput.setHint(R.string.search_chats)
        binding.noDataText.setText(R.string.no_chats_found)
        binding.backArrow.setOnClickListener { Navigation.findNavController(requireView()).navigateUp() }
        binding.searchCallList.layoutManager = LinearLayoutManager(requireActivity())
        // Searching runs on every keystroke with no delay. Each change reads the database again
        // and builds a new list.
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                showChats(s.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })
        binding.searchInput.requestFocus()
        // An empty query keeps every chat, because any string contains "". The screen therefore
        // opens with the full list.
        showChats("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showChats(query: String) {
        // A limit of Int.MAX_VALUE at offset 0 fetches the whole chat list as a single page.
        // Filtering then happens in memory, so the query text never reaches SQL. For example, the
        // query "bo" keeps a chat titled "Bob", because the case is ignored.
        val chats = AppDb.getInstance(requireActivity()).messageDao().getChatPage(Int.MAX_VALUE, 0)
            .filter { title(it).contains(query, ignoreCase = true) }
        // The notice is shown only when the filter leaves no chat; otherwise it is removed from
        // the layout.
        binding.noDataText.visibility = if (chats.isEmpty()) View.VISIBLE else View.GONE
        // Each search sets a new adapter instead of updating the old one, which rebuilds every
        // row.
        binding.searchCallList.adapter = ChatListAdapter(requireActivity(), chats, this)
    }

    /**
     * For a group the title is groupName, or "" when that is null; such a group matches only the
     * empty query. For anything else the title is the contact's name, else its phone number as
     * ContactNameResolver resolves it, used when the contact or its name is null.
     */
    private fun title(item: ChatLogItem): String =
        if (item.chat.isGroup == true) item.chat.groupName.orEmpty()
        else item.contact?.name ?: ContactNameResolver.resolve(item.contact?.phoneNumber)

    /** Opens the chat with the arguments ChatTabFragment.onChatClick gives MessagesFragment. */
    override fun onChatClick(
        name: String?, receiverId: String?, number: String?, threadId: String?, about: String?,
        blockStatus: Boolean?, isGroup: Boolean?, lastSeen: String?,
        members: List<GroupMemberEntity>, publicKey: String?
    ) {
        // The thread's flag is reset before the chat opens. In Kotlin a null threadId.toString()
        // gives the text "null".
        GroupEventHandler.resetThreadFlag(requireContext(), threadId.toString())
        val args = Bundle()
        args.putString("display_name", name)
        args.putString("receiver_id", receiverId)
        args.putString("phonenumber", number)
        args.putString("threadId", threadId)
        args.putString("about", about)
        // A null blockStatus counts as not blocked.
        args.putBoolean("blockstatus", blockStatus == true)
        // The chat type is written to the shared AppConfig as "Group" or "P2P". The bundle's
        // "chatType" holds the same choice as a boolean.
        AppConfig.setChatType(if (isGroup == true) "Group" else "P2P")
        args.putBoolean("chatType", isGroup == true)
        args.putString("publicKey", publicKey)
        // The navigation action is looked up from the current destination, so this screen must sit
        // in the graph where that action can be reached.
        Navigation.findNavController(requireView()).navigate(R.id.action_mainFragment_to_messagesFragment, args)
    }
}
