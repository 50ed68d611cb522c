package com.torvino.view.groupChat

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.adapters.AddGroupAdapter
import app.chat.adapters.SelectedUserAdapter2
import app.chat.listeners.ActionListener
import app.databinding.AddParticipantsGroupBinding
import base.BaseFragment
import com.torvino.R
import com.torvino.database.AppDb
import model.GroupUserLogItem

/**
 * First step of a new group (the "New group" entries of the main and contacts screens): the
 * contacts to pick from, with a name search, and the picked ones as a row of chips. AddGroupAdapter
 * keeps each pick in the user table, which those screens clear before they open this one. The
 * button takes the picks to CreateGroupFragment as "grouplist".
 */
class NewGroupFragment : BaseFragment(), ActionListener<GroupUserLogItem> {

    private var _binding: AddParticipantsGroupBinding? = null
    private val binding get() = _binding!!

    private val selectedUsers = ArrayList<GroupUserLogItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddParticipantsGroupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = getString(R.string.menu_new_group)
        binding.toolbar.setNavigationOnClickListener { Navigation.findNavController(requireView()).navigateUp() }
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_search) showSearch(true)
            item.itemId == R.id.menu_search
        }
        binding.backArrow.setOnClickListener { showSearch(false) }
        binding.contactsList.layoutManager = LinearLayoutManager(requireActivity())
        binding.selectedUsersList.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                showContacts(s.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })
        binding.createGroupButton.setOnClickListener {
            if (selectedUsers.isEmpty()) {
                showToast("At least 1 contact must be selected")
            } else {
                val args = Bundle()
                args.putParcelableArrayList("grouplist", ArrayList(selectedUsers))
                Navigation.findNavController(requireView())
                    .navigate(R.id.action_newgroupFragment_to_createGroupFragment, args)
            }
        }
        showSearch(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** The search bar replaces the toolbar; leaving it shows every contact again. */
    private fun showSearch(show: Boolean) {
        binding.searchAppBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.appBar.visibility = if (show) View.GONE else View.VISIBLE
        if (show) binding.searchInput.requestFocus() else binding.searchInput.setText("")
        showContacts(binding.searchInput.text.toString())
    }

    /** Every contact, or those whose name starts with the query. */
    private fun showContacts(query: String) {
        val userDao = AppDb.getInstance(requireActivity()).userDao()
        val contacts = if (query.isEmpty()) userDao.getAllUsers() else userDao.searchUsers(query.lowercase() + "%")
        binding.contactsList.adapter = AddGroupAdapter(requireActivity(), contacts, this)
    }

    private fun showSelectedUsers() {
        binding.selectedUsersList.visibility = if (selectedUsers.isEmpty()) View.GONE else View.VISIBLE
        binding.selectedUsersList.adapter = SelectedUserAdapter2(requireActivity(), selectedUsers, this)
        binding.selectedUsersList.scrollToPosition(selectedUsers.size - 1)
    }

    /** The adapter reports its whole selection each time: only users not shown yet are added. */
    override fun onUsersAdded(users: List<GroupUserLogItem>) {
        users.filter { user -> selectedUsers.none { it.userId == user.userId } }
            .forEach { selectedUsers.add(it) }
        showSelectedUsers()
    }

    /** A chip removed or a row unticked: the user leaves the chips and the list is shown again. */
    override fun onUsersRemoved(users: List<GroupUserLogItem>) {
        selectedUsers.removeAll { selected -> users.any { it.userId == selected.userId } }
        showSelectedUsers()
        showContacts(binding.searchInput.text.toString())
    }
}
