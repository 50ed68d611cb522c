/*
 * Lists message records as selectable rows, each either a group thread or a single contact as
 * decided by a database lookup on the record's user id. Binding fills the name, a status line
 * (member names for a group, the contact's status otherwise) and an avatar, which is a Glide image
 * or, for the admin profile picture, initials on an avatar background. A click toggles the row's
 * selection: it updates the record's checked flag, the status layout and the shared selectedUsers
 * list, then tells the listener. setUserChecked changes a row's flag by number and drops its
 * selectedUsers entry without calling the listener, and updateList swaps in a new list.
 */
package app.chat.adapters;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.listeners.ActionListener;
import entity.MessageRecord;
import model.GroupUserEntry;
import contacts.ContactNameResolver;
import app.chat.util.AppConfig;
import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;
import app.databinding.ContactRowBinding;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class GroupLogAdapter extends RecyclerView.Adapter<GroupLogAdapter.GroupLogHolder> {
    /**
     * Used for database access, preferences, Glide requests and the limit dialog.
     */
    private Context context;
    private final ActionListener listener;
    /**
     * Rows being shown; replaced wholesale by updateList, while clicks and setUserChecked change
     * its records' checked flags in place.
     */
    private List<MessageRecord> groupLogs;
    /**
     * Users picked so far, in click order; toggleUserSelection adds and removes entries,
     * setUserChecked only removes them, and onUsersAdded is handed this same list object.
     */
    private List<GroupUserEntry> selectedUsers;

    /** A row is a group when its id is a group thread's id. */
    private boolean isGroup(MessageRecord row) {
        // Queries the database on every call; binding a row calls it once and a click calls it
        // twice.
        return AppDb.Companion.getInstance(context).messageDao().isGroupThread(row.getUserId());
    }

    public GroupLogAdapter(Context context, List<MessageRecord> groupLogs, ActionListener listener) {
        this.context = context;
        this.groupLogs = groupLogs;
        this.listener = listener;
        // Starts empty, so a record that arrives already checked shows its tick but has no entry
        // here until it is clicked.
        selectedUsers = new ArrayList();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a record when the list changes.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the position it was
        // made for.
        return position;
    }

    @Override
    public int getItemCount() {
        return groupLogs.size();
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(GroupLogHolder holder, int position) {
        try {
            // The click listener below captures this record, so a click acts on the record bound
            // here.
            MessageRecord currentUser = groupLogs.get(position);

            if (Objects.equals(isGroup(currentUser), true)) {
                holder.getBinding().container.setVisibility(View.VISIBLE);

                holder.getBinding().contactName.setText(currentUser.getName());
                holder.getBinding().contactName.setSelected(true);

                SharedPrefs sharedPrefs = new SharedPrefs(context);
                // The current user's id, passed with the thread id to fetch member names; empty
                // when the preference is unset.
                String userNumber = sharedPrefs.getString("user_id", "");

                AppDb database = AppDb.Companion.getInstance(context);
                List<String> contactNameList = database.messageDao().getMemberNames(currentUser.getUserId(), userNumber);

                // Example: the list's toString gives "[Ann, Bo]", and stripping both brackets
                // yields the status "You,Ann, Bo"; an empty list gives "You,".
                holder.getBinding().contactStatus.setText("You," + contactNameList.toString().replace("[", "").replace("]", ""));

                // A group's picture URL is the image path followed by the resolved thread id,
                // fetched with a User-Agent header; the profile icon shows both while loading and
                // on error.
                GlideUrl pictureRequest = new GlideUrl(ChatUtils.INSTANCE.getImagePath() + ContactNameResolver.Companion.resolve(currentUser.getUserId()), new LazyHeaders.Builder().addHeader("User-Agent", ConstentKeys.Companion.getUserAgent()).build());
                Glide.with(context).load(pictureRequest).placeholder(R.drawable.ic_profile).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_profile).into(holder.getBinding().contactImage);
            } else {
                holder.getBinding().contactName.setText(currentUser.getName());
                holder.getBinding().contactName.setSelected(true);

                holder.getBinding().contactStatus.setText(currentUser.getStatus());

                // A picture containing the admin profile marker anywhere in the string gets an
                // initials avatar instead of a downloaded image.
                if (currentUser.getProfilePicture().contains(ConstentKeys.Companion.getAdminProfile())) {
                    holder.getBinding().contactImage.setVisibility(View.INVISIBLE);
                    holder.getBinding().contactNameText.setVisibility(View.VISIBLE);
                    TextView contactNameText = holder.getBinding().contactNameText;
                    TextView initialsView = contactNameText;
                    ChatUtils chatUtils = ChatUtils.INSTANCE;
                    String name = currentUser.getName();
                    String initials = chatUtils.getInitials(name);
                    initialsView.setText(initials);
                    TextView avatarView = holder.getBinding().contactNameText;
                    // The background is chosen from the contact's number as a string.
                    chatUtils.setUserAvatarBackground(avatarView, String.valueOf(currentUser.getNumber()));
                } else {
                    // The image path shows the picture and removes the initials view from the
                    // layout.
                    holder.getBinding().contactImage.setVisibility(View.VISIBLE);
                    holder.getBinding().contactNameText.setVisibility(View.GONE);
                    GlideUrl pictureRequest = new GlideUrl(ChatUtils.INSTANCE.getImagePath() + ContactNameResolver.Companion.resolve(currentUser.getProfilePicture()), new LazyHeaders.Builder().addHeader("User-Agent", ConstentKeys.Companion.getUserAgent()).build());
                    Glide.with(context).load(pictureRequest).placeholder(R.drawable.ic_profile).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_profile).into(holder.getBinding().contactImage);
                }
            }

            // A null checked flag counts as unchecked, so the tick stays hidden.
            if (Objects.equals(currentUser.isChecked(), true)) {
                holder.getBinding().statusLayout.setVisibility(View.VISIBLE);
            } else {
                holder.getBinding().statusLayout.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind of this holder.
            holder.getBinding().container.setOnClickListener(v -> {
                toggleUserSelection(currentUser, holder.getBinding());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleUserSelection(MessageRecord currentUser, ContactRowBinding binding) {
        String id;
        if (!Objects.equals(isGroup(currentUser), true)) {
            // Contacts are keyed by their number and groups by their thread id; deselection
            // searches for this id and a new entry starts with it.
            id = String.valueOf(currentUser.getNumber());
        } else {
            id = currentUser.getUserId();
        }

        Boolean selected = currentUser.isChecked();
        boolean isSelected = false;
        // A null checked flag is treated as unselected.
        if (selected != null) {
            isSelected = selected;
        }
        // The cap comes from AppConfig's max group members, not from selectedUsers.size(). Below
        // five, an unselected row's click falls through to the selecting code below.
        if (isSelected || AppConfig.INSTANCE.getSelectedCount() != null) {
            Integer selectedCount = AppConfig.INSTANCE.getSelectedCount();
            // A click deselects a selected user, and at five or more refuses an unselected one
            if (isSelected || selectedCount >= 5) {
                if (isSelected) {
                    binding.statusLayout.setVisibility(View.GONE);
                    currentUser.setSelected(false);

                    GroupUserEntry userToRemove = null;
                    // Both loops compare each entry's number with the row's id: the thread id for
                    // a group, the number for a contact.
                    if (Objects.equals(isGroup(currentUser), true)) {
                        for (GroupUserEntry user : selectedUsers) {
                            if (Objects.equals(user.getNumber(), currentUser.getUserId())) {
                                userToRemove = user;
                                break;
                            }
                        }
                    } else {
                        for (GroupUserEntry user : selectedUsers) {
                            if (Objects.equals(user.getNumber(), id)) {
                                userToRemove = user;
                                break;
                            }
                        }
                    }

                    if (userToRemove == null) {
                        // With no matching entry the row is already unchecked, but selectedUsers
                        // and the listener are left as they were.
                        return;
                    }
                    selectedUsers.remove(userToRemove);
                    ActionListener actionListener = listener;
                    List<GroupUserEntry> users = Collections.singletonList(userToRemove);
                    actionListener.onUsersRemoved(users);
                    return;
                }
                // Reached only when the row is unselected and the count is non-null and at least
                // five; nothing about the row changes.
                ChatUtils.INSTANCE.showMessageDialog(context, "", "You can only select up to 5 users.");
                return;
            }
        }

        // Reached when the row is unselected and the count is null or below five.
        binding.statusLayout.setVisibility(View.VISIBLE);

        currentUser.setSelected(true);

        if (Objects.equals(isGroup(currentUser), true)) {
            String name = String.valueOf(currentUser.getName());
            String phone = currentUser.getNumber();
            // Group entries are built from the thread id, the name and the record's number with
            // true as the last argument; contact entries below use the picture and false.
            GroupUserEntry selectedUser = new GroupUserEntry(id, name, phone, true);
            selectedUsers.add(selectedUser);
        } else {
            String name = String.valueOf(currentUser.getName());
            String picture = String.valueOf(currentUser.getProfilePicture());
            GroupUserEntry selectedUser = new GroupUserEntry(id, name, picture, false);
            selectedUsers.add(selectedUser);
        }

        // The listener gets the adapter's whole selection list, not only the new entry.
        listener.onUsersAdded(selectedUsers);
    }

    @Override
    public GroupLogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same new-group row layout.
        ContactRowBinding bind = ContactRowBinding.bind(LayoutInflater.from(context).inflate(R.layout.adapter_add_newgroup, parent, false));
        return new GroupLogHolder(bind);
    }

    public final void updateList(List<MessageRecord> filterList) {
        // The new list is used as given and every row is rebound; selectedUsers is kept, so
        // selections made under the old list stay in it.
        groupLogs = filterList;
        notifyDataSetChanged();
    }

    public final class GroupLogHolder extends RecyclerView.ViewHolder {
        private ContactRowBinding binding;

        public GroupLogHolder(ContactRowBinding bind) {
            super(bind.getRoot());
            this.binding = bind;
        }

        public final ContactRowBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Sets the checked flag of the first record whose number, as a string, equals id and redraws
     * that row; when unchecking it also drops the first selectedUsers entry with that number,
     * without telling the listener. Both isRegistered branches search the same way, a miss leaves
     * everything unchanged, and exceptions are swallowed.
     */
    public final void setUserChecked(String id, boolean isChecked, boolean isRegistered) {
        try {
            int index = 0;
            boolean found = false;
            if (isRegistered) {
                Iterator<MessageRecord> iterator = groupLogs.iterator();
                while (iterator.hasNext()) {
                    MessageRecord attachment = iterator.next();
                    if (Objects.equals(String.valueOf(attachment.getNumber()), id)) {
                        found = true;
                        break;
                    }
                    // Counts the records passed over, so a match on the third record leaves the
                    // index at 2.
                    index++;
                }
            } else {
                Iterator<MessageRecord> iterator = groupLogs.iterator();
                while (iterator.hasNext()) {
                    MessageRecord attachment = iterator.next();
                    if (Objects.equals(String.valueOf(attachment.getNumber()), id)) {
                        found = true;
                        break;
                    }
                    index++;
                }
            }
            // -1 when no entry matches the id
            if (!found) {
                index = -1;
            }
            if (index != -1) {
                groupLogs.get(index).setSelected(isChecked);
                notifyItemChanged(index);

                if (!isChecked) {
                    GroupUserEntry userToRemove = null;
                    // Checking adds nothing here, so entries only ever come from clicks.
                    for (GroupUserEntry userItem : selectedUsers) {
                        if (Objects.equals(userItem.getNumber(), id)) {
                            userToRemove = userItem;
                            break;
                        }
                    }
                    if (userToRemove == null) {
                        return;
                    }
                    selectedUsers.remove(userToRemove);
                }
            }
        } catch (Exception e) {
        }
    }
}
