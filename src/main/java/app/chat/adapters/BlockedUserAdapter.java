/*
 * Renders the list of blocked users in a RecyclerView and forwards row taps to an ActionListener.
 * onCreateViewHolder inflates one row layout into a BlockedUserViewHolder, and onBindViewHolder
 * fills that row by looking up the user's stored name and picture in AppDb by user ID. A user with
 * no stored name is shown as unknown, with the resolved phone number. Other users show the name,
 * the resolved number and either an initials avatar or a picture loaded by Glide. The adapter only
 * reads the list it was given and never changes it.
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

import entity.BlockedUserEntry;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;

import app.databinding.ContactRowBinding2;

import listeners.ActionListener;

import java.util.List;

import app.chat.util.ChatUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import contacts.ContactNameResolver;

public final class BlockedUserAdapter extends RecyclerView.Adapter<BlockedUserAdapter.BlockedUserViewHolder> {
    private Context context;

    /**
     * This is the same list object that was passed to the constructor; it is only read here, by
     * row index.
     */
    private List<BlockedUserEntry> blockedUsers;

    private final ActionListener listener;

    /**
     * Each Intrinsics check throws on a null argument, so a null context, list or listener fails
     * at construction rather than at the first bind.
     */
    public BlockedUserAdapter(Context mContext,List<BlockedUserEntry> blockedUserList,ActionListener listner) {
        Intrinsics.checkNotNullParameter(mContext,"mContext");
        Intrinsics.checkNotNullParameter(blockedUserList,"blockedUserList");
        Intrinsics.checkNotNullParameter(listner,"listner");
        this.context = mContext;
        this.blockedUsers = blockedUserList;
        this.listener = listner;
    }

    /**
     * Reads the entry at the position captured when the row was bound and hands its user ID, with
     * that same position, to the listener.
     */
    private static final void onUnblockClick(BlockedUserAdapter adapter,int position,View view) {
        Intrinsics.checkNotNullParameter(adapter,"this$0");
        adapter.listener.onBlockedUserClick(adapter.blockedUsers.get(position).getUserId(), position);
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * The two visibility groups below exclude each other, so a row shows either the known-user
     * pair (name and mobile) or the single unknown-user label. Any exception is printed, and the
     * row keeps whatever was set before it.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void onBindViewHolder(BlockedUserViewHolder holder,int position) {
        Intrinsics.checkNotNullParameter(holder,"holder");
        try {
            AppDb.Companion appDb = AppDb.Companion;
            AppDb db = appDb.getInstance(getContext());
            Intrinsics.checkNotNull(db);
            String name = db.userDao().getNameByUserId(this.blockedUsers.get(position).getUserId());
            // A non-null name means the user is in the local user table; 0 is View.VISIBLE and 8
            // is View.GONE.
            if (name != null) {
                holder.getBinding().displayNameTv.setVisibility(0);
                holder.getBinding().tvUserMobile.setVisibility(0);
                holder.getBinding().tvUnknownUser.setVisibility(8);
                holder.getBinding().displayNameTv.setText(name);
                // Selecting the TextView is what lets a marquee-ellipsized long name scroll; an
                // unselected view keeps marquee text still.
                holder.getBinding().displayNameTv.setSelected(true);
                ContactNameResolver.Companion resolver = ContactNameResolver.Companion;
                holder.getBinding().tvUserMobile.setText(resolver.resolve(this.blockedUsers.get(position).getPhoneNumber()));
                AppDb db1 = appDb.getInstance(getContext());
                Intrinsics.checkNotNull(db1);
                String photo = db1.userDao().getPictureByUserId(this.blockedUsers.get(position).getUserId());
                ConstentKeys.Companion companion = ConstentKeys.Companion;
                // A picture value equal to the admin-profile key means there is no real photo. The
                // image view is made INVISIBLE (4), so it still keeps its space, and an initials
                // label on a per-user background colour takes its place.
                if (photo.equals(companion.getAdminProfile())) {
                    holder.getBinding().displayPicImg.setVisibility(4);
                    holder.getBinding().contactNameText.setVisibility(0);
                    TextView textView = holder.getBinding().contactNameText;
                    ChatUtils chatUtils = ChatUtils.INSTANCE;
                    textView.setText(chatUtils.getInitials(name));
                    TextView textView1 = holder.getBinding().contactNameText;
                    Intrinsics.checkNotNullExpressionValue(textView1, "bind.contactNameText");
                    chatUtils.setUserAvatarBackground(textView1, this.blockedUsers.get(position).getUserId());
                } else {
                    holder.getBinding().displayPicImg.setVisibility(0);
                    holder.getBinding().contactNameText.setVisibility(8);
                    // The image URL is the shared image path followed by the resolved picture
                    // value. The request carries the app's User-Agent header, caches both source
                    // and transformed images on disk (DiskCacheStrategy.ALL), and shows ic_profile
                    // while loading and on error.
                    String url = Intrinsics.stringPlus(ChatUtils.INSTANCE.getImagePath(), resolver.resolve(photo));
                    LazyHeaders headers = new LazyHeaders.Builder().addHeader("User-Agent", companion.getUserAgent()).build();
                    GlideUrl request = new GlideUrl(url, headers);
                    Glide.with(getContext())
                            .load(request).placeholder(R.drawable.ic_profile).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_profile).into(holder.getBinding().displayPicImg);
                }
            } else {
                // For an unknown user, the resolved phone number goes into the dedicated label and
                // a fixed profile drawable replaces any picture.
                holder.getBinding().displayNameTv.setVisibility(8);
                holder.getBinding().tvUserMobile.setVisibility(8);
                holder.getBinding().tvUnknownUser.setVisibility(0);
                holder.getBinding().tvUnknownUser.setText(ContactNameResolver.Companion.resolve(this.blockedUsers.get(position).getPhoneNumber()));
                holder.getBinding().displayPicImg.setImageResource(R.drawable.ic_userprofile);
            }
            // The listener sits on the whole row, so a tap anywhere on it reports this bound
            // position.
            holder.getBinding().getRoot().setOnClickListener(view -> onUnblockClick(this, position, view));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public BlockedUserViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        Intrinsics.checkNotNullParameter(parent,"parent");
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the root's layout params be resolved.
        ContactRowBinding2 binding = ContactRowBinding2.bind(LayoutInflater.from(this.context).inflate(R.layout.adapter_blocked_user_list, parent, false));
        Intrinsics.checkNotNullExpressionValue(binding, "bind(LayoutInflater.from…ser_list, parent, false))");
        return new BlockedUserViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.blockedUsers.size();
    }

    /**
     * The item ID is simply the row index.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so a pooled holder is reused only
     * for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Wraps the row binding so that onBindViewHolder reaches child views directly; the binding's
     * root becomes the holder's itemView.
     */
    public final class BlockedUserViewHolder extends RecyclerView.ViewHolder {
        private ContactRowBinding2 binding;

        public BlockedUserViewHolder(ContactRowBinding2 bind) {
            super(bind.getRoot());
            Intrinsics.checkNotNullParameter(BlockedUserAdapter.this,"this$0");
            Intrinsics.checkNotNullParameter(bind,"bind");
            this.binding = bind;
        }

        public final ContactRowBinding2 getBinding() {
            return this.binding;
        }
    }
}
