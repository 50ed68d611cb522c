/*
 * Shows the users chosen so far as rows with an avatar, a name and a remove icon. Tapping remove
 * clears the user's checked flag in the database, reports the user through onUsersRemoved, then
 * deletes it from the list and animates the row out. Avatars are an initials view when the picture
 * equals the admin profile value and a Glide image otherwise.
 */
package app.chat.adapters;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.listeners.ActionListener;
import model.GroupUserLogItem;
import contacts.ContactNameResolver;
import app.chat.util.ChatUtils;
import app.databinding.AdapterSelectedUserBinding;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.Collections;
import java.util.List;

public final class SelectedUserAdapter2 extends RecyclerView.Adapter<SelectedUserAdapter2.SelectedUserHolder> {
    private Context context;
    private final ActionListener listener;
    /**
     * The same list object the caller passed in, so removals here shrink the caller's list too.
     */
    private List<GroupUserLogItem> users;

    public SelectedUserAdapter2(Context context, List<GroupUserLogItem> users, ActionListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    /**
     * Handles a remove tap for the position captured at bind time. The database flag and the
     * listener are updated while the user is still in the list; any exception is swallowed, so a
     * failing step silently stops the steps after it.
     */
    private static final void onRemoveClicked(SelectedUserAdapter2 adapter, int position, View v) {
        try {
            GroupUserLogItem userToRemove = adapter.users.get(position);
            List<GroupUserLogItem> usersToRemove = Collections.singletonList(userToRemove);
            AppDb db = AppDb.Companion.getInstance(adapter.context);
            db.userDao().setChecked(false, userToRemove.getUserId());
            adapter.listener.onUsersRemoved(usersToRemove);

            // Removes by object, so the first equal entry is the one dropped.
            adapter.users.remove(userToRemove);

            // Animates only this row out rather than rebinding the whole list.
            adapter.notifyItemRemoved(position);
        } catch (Exception e) {
        }
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for its own position.
        return position;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(SelectedUserHolder holder, int position) {
        try {
            String profilePicture = users.get(position).getProfilePicture();
            ConstentKeys.Companion keys = ConstentKeys.Companion;
            // Unlike the contains test in the other adapters, this is an exact match on the admin
            // profile value.
            if (profilePicture.equals(keys.getAdminProfile())) {
                holder.getBinding().contactImage.setVisibility(View.INVISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.VISIBLE);
                TextView nameText = holder.getBinding().contactNameText;
                ChatUtils chatUtils = ChatUtils.INSTANCE;

                String name = users.get(position).getName();
                nameText.setText(chatUtils.getInitials(name));
                nameText = holder.getBinding().contactNameText;
                // The initials background is chosen from the user id.
                chatUtils.setUserAvatarBackground(nameText, users.get(position).getUserId());
            } else {
                holder.getBinding().contactImage.setVisibility(View.VISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.GONE);
                // The URL is the image path followed by the resolved picture name, sent with a
                // User-Agent header; the profile icon shows while loading and on error.
                GlideUrl imageUrl = new GlideUrl(ChatUtils.INSTANCE.getImagePath() + ContactNameResolver.Companion.resolve(users.get(position).getProfilePicture()), (new LazyHeaders.Builder()).addHeader("User-Agent", keys.getUserAgent()).build());
                RequestBuilder<Drawable> x = Glide.with(getContext()).load(imageUrl).placeholder(R.drawable.ic_profile);
                x = x.dontAnimate();
                x = x.diskCacheStrategy(DiskCacheStrategy.ALL);
                x = x.error(R.drawable.ic_profile);
                x.into(holder.getBinding().contactImage);
            }

            // The stored name is shown directly, with no database lookup.
            holder.getBinding().contactName.setText(users.get(position).getName());

            // Captures the bind-time position, which the tap passes to onRemoveClicked.
            holder.getBinding().removeIcon.setOnClickListener((v) -> {
                onRemoveClicked(this, position, v);
            });
        } catch (Exception ex) {
            // A failure while binding is printed and leaves the row partly filled.
            ex.printStackTrace();
        }
    }

    @Override
    public SelectedUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same selected-user row layout.
        AdapterSelectedUserBinding binding = AdapterSelectedUserBinding.bind(LayoutInflater.from(context).inflate(R.layout.adapter_selected_user, parent, false));
        return new SelectedUserHolder(binding);
    }

    public final class SelectedUserHolder extends RecyclerView.ViewHolder {
        private AdapterSelectedUserBinding binding;

        public SelectedUserHolder(AdapterSelectedUserBinding bind) {
            super(bind.getRoot());
            this.binding = bind;
        }

        public final AdapterSelectedUserBinding getBinding() {
            return this.binding;
        }
    }
}
