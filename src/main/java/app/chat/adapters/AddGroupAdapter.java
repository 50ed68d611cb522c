/*
 * Shows contacts as selectable rows for building a group, and keeps three copies of the selection
 * in step: the row's own flag, the user table's checked flag via userDao().setChecked, and the
 * in-memory selectedMembers list. Binding a row that is already checked writes it to the database,
 * appends it to selectedMembers and reports it through onUsersAdded. A tap on the row toggles the
 * selection. Adding reports the whole list to ActionListener, while removing reports only the
 * removed user. Outside code can deselect a user with updateSelection, or swap the data with
 * replaceList.
 */
package app.chat.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import entity.MessageRecord;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;

import app.chat.listeners.ActionListener;

import model.GroupUserLogItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.chat.util.ChatUtils;

import app.databinding.ContactRowBinding;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import contacts.ContactNameResolver;

import java.util.Collections;


public final class AddGroupAdapter extends RecyclerView.Adapter<AddGroupAdapter.AddGroupViewHolder> {


    private Context context;
    private List<MessageRecord> items;
    private final ActionListener listener;
    /**
     * Running list of picked users, built only by binds and taps. onUsersAdded always receives
     * this whole list rather than just the newest user.
     */
    private List<GroupUserLogItem> selectedMembers;


    public AddGroupAdapter(Context mContext, List<MessageRecord> groupLogList, ActionListener listner) {
        context = mContext;
        items = groupLogList;
        listener = listner;
        selectedMembers = new ArrayList<>();
    }


    @Override
    public AddGroupAdapter.AddGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View contactView = LayoutInflater.from(context).inflate(R.layout.adapter_add_newgroup, parent, false);


        AddGroupViewHolder addviewHolder = new AddGroupViewHolder(ContactRowBinding.bind(contactView));
        return addviewHolder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final AddGroupViewHolder holder, final int position) {

        try {

            // The online badge shows only when the about text contains the literal "123". A null
            // about throws here, and the catch below stops the rest of the bind.
            if (items.get(position).getAbout().contains("123")) {

                holder.getBinding().userActiveStatus.setVisibility(View.VISIBLE);

            } else {

                holder.getBinding().userActiveStatus.setVisibility(View.GONE);

            }


            // Profiles containing the admin profile key get an initials badge instead of a photo.
            // INVISIBLE keeps the image's space in the layout, so the row does not shift.
            if (items.get(position).getProfile().contains(ConstentKeys.Companion.getAdminProfile())) {

                holder.getBinding().contactImage.setVisibility(View.INVISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.VISIBLE);

                holder.getBinding().contactNameText.setText(ChatUtils.INSTANCE.getInitials(items.get(position).getDisplayName()));


                // The user id, as text, is what the helper receives for choosing the badge
                // background.
                ChatUtils.INSTANCE.setUserAvatarBackground(holder.getBinding().contactNameText, String.valueOf(items.get(position).getUserId()));

            } else {
                holder.getBinding().contactImage.setVisibility(View.VISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.GONE);

                // The URL is the shared image path followed by the resolved picture name. The
                // request carries the configured User-Agent header.
                GlideUrl imageRequest = new GlideUrl(ChatUtils.INSTANCE.getImagePath() + ContactNameResolver.Companion.resolve(items.get(position).getProfilePicture()), new LazyHeaders.Builder().addHeader("User-Agent", ConstentKeys.Companion.getUserAgent()).build());
                // ic_profile shows while loading and stays on failure. DiskCacheStrategy.ALL
                // caches both the fetched and the resized image.
                Glide.with(getContext()).load(imageRequest).placeholder(R.drawable.ic_profile).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_profile).into(holder.getBinding().contactImage);
            }


            // Only an explicit FALSE hides the tick, so null counts as checked. Each bind of a
            // checked row writes true to the database and appends one more entry to
            // selectedMembers before notifying the listener.
            if (Boolean.FALSE.equals(items.get(position).isChecked())) {
                holder.getBinding().statusLayout.setVisibility(View.GONE);
            } else {

                holder.getBinding().statusLayout.setVisibility(View.VISIBLE);

                AppDb.Companion.getInstance(getContext()).userDao().setChecked(true, String.valueOf(items.get(position).getUserId()));


                selectedMembers.add(new GroupUserLogItem(String.valueOf(items.get(position).getUserId()), String.valueOf(items.get(position).getDisplayName()), String.valueOf(items.get(position).getProfile())));



                listener.onUsersAdded(selectedMembers);
            }


            holder.getBinding().contactName.setText(items.get(position).getDisplayName());
            holder.getBinding().contactName.setSelected(true);
            holder.getBinding().contactStatus.setText(items.get(position).getStatus());


            // The lambda keeps the position it was bound with and reads the row again at tap time.
            holder.getBinding().getRoot().setOnClickListener(view -> {



                String contactId = String.valueOf(items.get(position).getUserId());

                // A null flag counts as selected, as in the bind above. The try in onBindViewHolder
                // does not cover this handler, because it runs later on a tap.
                boolean isSelected = !Boolean.FALSE.equals(items.get(position).isChecked());


                RelativeLayout statusLayout = holder.getBinding().statusLayout;


                if (isSelected) {
                    // Hide status layout
                    statusLayout.setVisibility(View.GONE);
                    items.get(position).setSelected(false);


                    GroupUserLogItem removedUser = null;

                    for (GroupUserLogItem user : selectedMembers) {
                        if (Objects.equals(user.getUserId(), contactId)) {

                            removedUser = user;

                            break;
                        }
                    }

                    // When no matching entry exists, the method returns with the view and the row
                    // flag already cleared, but the database write and the listener call are
                    // skipped.
                    if (removedUser == null) {
                        return;
                    }

                    selectedMembers.remove(removedUser);

                    // Update selection state in DB
                    AppDb.Companion.getInstance(getContext()).userDao().setChecked(false, contactId);

                    // A removal is reported as a one-element list, unlike adds, which pass the
                    // full list.
                    listener.onUsersRemoved(Collections.singletonList(removedUser));
                } else {
                    // Show status layout
                    statusLayout.setVisibility(View.VISIBLE);
                    items.get(position).setSelected(true);

                    // Update selection state in DB
                    AppDb.Companion.getInstance(context).userDao().setChecked(true, contactId);

                    GroupUserLogItem selectedUser = new GroupUserLogItem(contactId, String.valueOf(items.get(position).getDisplayName()), String.valueOf(items.get(position).getProfile()));


                    selectedMembers.add(selectedUser);

                    listener.onUsersAdded(selectedMembers);
                }
            });

        } catch (Exception ise) {
            // An exception stops binding at that step, and every later setting of the row is
            // skipped.
            ise.printStackTrace();

        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView reads this only when stable ids are turned on.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only reused for the same position,
        // and each position inflates its own row.
        return position;
    }

    public Context getContext() {
        return context;
    }


    /**
     * Clears the database flag for userId before looking at isSelected, so the flag is cleared
     * even when isSelected is true. The row is then found by comparing its id as text. For
     * example, with ids "7", "9" and "12" and userId "9", position becomes 1 and only row 1 is
     * rebound.
     */
    public void updateSelection(String userId, boolean isSelected) {
        try {


            // Clear selection state in DB
            AppDb db = AppDb.Companion.getInstance(context);
            db.userDao().setChecked(false, userId);

            // Find user position in the list
            int position = -1;
            for (int i = 0; i < items.size(); i++) {
                if (String.valueOf(items.get(i).getUserId()).equals(userId)) {
                    position = i;
                    break;
                }
            }


            if (position != -1) {
                // Update the local list
                items.get(position).setSelected(isSelected);


                // Notify adapter to refresh just this item
                notifyItemChanged(position);

                // If deselected, remove from selectedMembers list
                if (!isSelected) {
                    // Deselecting here drops the user from selectedMembers without calling the
                    // listener.
                    GroupUserLogItem removedUser = null;
                    for (GroupUserLogItem user : selectedMembers) {
                        if (Objects.equals(user.getUserId(), userId)) {
                            removedUser = user;
                            break;
                        }
                    }
                    if (removedUser == null) {
                        return;  // Not in the list
                    }
                    // Any exception in this method is swallowed without logging.
                    selectedMembers.remove(removedUser);


                }
            }
        } catch (Exception cce) {


        }
    }

    public void replaceList(List<MessageRecord> filterList) {
        // Keeps the caller's list object itself, and does not clear selectedMembers.
        items = filterList;
        notifyDataSetChanged();
        // refresh entire list
    }



    public final class AddGroupViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the row binding so bind code can reach the views without looking them up again.
         */
        private ContactRowBinding binding;

        public AddGroupViewHolder(ContactRowBinding bind) {
            super(bind.getRoot());
            binding = bind;

        }

        public ContactRowBinding getBinding() {
            return binding;
        }
    }


}
