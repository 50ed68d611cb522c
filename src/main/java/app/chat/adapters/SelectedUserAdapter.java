/*
 * Shows the users currently picked for a group, each with an avatar, a name and a remove icon.
 * onBindViewHolder chooses an initials avatar or a Glide image from the user's picture value and
 * wires the remove icon to onRemoveClick. Removing a user first tells the ActionListener, then
 * deletes the entry from the list passed to the constructor and animates the row out. That list is
 * therefore shared with the caller and changed by this adapter.
 */
package app.chat.adapters;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.torvino.R;
import com.torvino.utils.ConstentKeys;

import app.databinding.AdapterSelectedUserBinding;

import app.chat.listeners.ActionListener;

import model.GroupUserEntry;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.chat.util.ChatUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import contacts.ContactNameResolver;

public final class SelectedUserAdapter extends RecyclerView.Adapter<SelectedUserAdapter.SelectedUserViewHolder> {
    private Context context;

    /**
     * This is the constructor's list object itself, so when onRemoveClick removes entries, the
     * caller's list shrinks too.
     */
    private List<GroupUserEntry> groupUsers;

    private final ActionListener listener;

    public SelectedUserAdapter(Context mContext,List<GroupUserEntry> groupuserLogList,ActionListener listner) {
        Intrinsics.checkNotNullParameter(mContext,"mContext");
        Intrinsics.checkNotNullParameter(groupuserLogList,"groupuserLogList");
        Intrinsics.checkNotNullParameter(listner,"listner");
        this.context = mContext;
        this.groupUsers = groupuserLogList;
        this.listener = listner;
    }

    /**
     * The listener is told before the list changes and receives a one-element list holding the
     * removed user. remove drops the first element equal to that entry, and notifyItemRemoved
     * animates just that position instead of rebinding every row. Any exception from these steps
     * is swallowed without printing, unlike in onBindViewHolder.
     */
    private static final void onRemoveClick(SelectedUserAdapter adapter,int position,View view) {
        Intrinsics.checkNotNullParameter(adapter,"this$0");
        try {
            GroupUserEntry selectedUser = adapter.groupUsers.get(position);
            adapter.listener.onUsersRemoved(CollectionsKt.listOf(selectedUser));
            adapter.groupUsers.remove(selectedUser);
            adapter.notifyItemRemoved(position);
        } catch (Exception exception) {}
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onBindViewHolder(SelectedUserViewHolder holder,int position) {
        Intrinsics.checkNotNullParameter(holder,"holder");
        try {
            String photo = this.groupUsers.get(position).getProfilePic();
            ConstentKeys.Companion companion = ConstentKeys.Companion;
            // The admin-profile key means there is no real photo: the image view goes INVISIBLE to
            // keep its space, and an initials label shows instead. A null picture throws at
            // equals, and the catch below prints it.
            if (photo.equals(companion.getAdminProfile())) {
                holder.getBinding().contactImage.setVisibility(View.INVISIBLE);
                holder.getBinding().contactNameText.setVisibility(0);
                TextView textView = holder.getBinding().contactNameText;
                ChatUtils chatUtils = ChatUtils.INSTANCE;
                String initials = this.groupUsers.get(position).getName();
                Intrinsics.checkNotNull(initials);
                textView.setText(chatUtils.getInitials(initials));
                TextView textView1 = holder.getBinding().contactNameText;
                Intrinsics.checkNotNullExpressionValue(textView1, "bind.contactNameText");
                // Here the initials background colour is keyed by the user's number, not by a user
                // ID.
                chatUtils.setUserAvatarBackground(textView1, this.groupUsers.get(position).getNumber());
            } else {
                holder.getBinding().contactImage.setVisibility(View.VISIBLE);
                holder.getBinding().contactNameText.setVisibility(8);
                // The URL is the shared image path plus the resolved picture value, loaded with
                // the User-Agent header, full disk caching and ic_profile as placeholder and error
                // image.
                String url = Intrinsics.stringPlus(ChatUtils.INSTANCE.getImagePath(), ContactNameResolver.Companion.resolve(this.groupUsers.get(position).getProfilePic()));
                LazyHeaders headers = new LazyHeaders.Builder().addHeader("User-Agent", companion.getUserAgent()).build();
                GlideUrl request = new GlideUrl(url, headers);
                Glide.with(getContext())
                        .load(request).placeholder(R.drawable.ic_profile).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_profile).into(holder.getBinding().contactImage);
            }
            holder.getBinding().contactName.setText(this.groupUsers.get(position).getName());
            // The remove lambda captures the position from this bind, which is the index
            // onRemoveClick later reads and removes.
            holder.getBinding().removeIcon.setOnClickListener(view -> onRemoveClick(this, position, view));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public SelectedUserViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        Intrinsics.checkNotNullParameter(parent,"parent");
        AdapterSelectedUserBinding binding = AdapterSelectedUserBinding.bind(LayoutInflater.from(this.context).inflate(R.layout.adapter_selected_user, parent, false));
        Intrinsics.checkNotNullExpressionValue(binding, "bind(LayoutInflater.from…ted_user, parent, false))");
        return new SelectedUserViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.groupUsers.size();
    }

    /**
     * The item ID is simply the row index.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each row gets its own view type, so a pooled holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public final class SelectedUserViewHolder extends RecyclerView.ViewHolder {
        private AdapterSelectedUserBinding binding;

        public SelectedUserViewHolder(AdapterSelectedUserBinding bind) {
            super(bind.getRoot());
            Intrinsics.checkNotNullParameter(SelectedUserAdapter.this,"this$0");
            Intrinsics.checkNotNullParameter(bind,"bind");
            this.binding = bind;
        }

        public final AdapterSelectedUserBinding getBinding() {
            return this.binding;
        }
    }
}
