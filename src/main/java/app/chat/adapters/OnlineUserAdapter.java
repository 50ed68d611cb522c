/*
 * Fills rows for a list of contacts with an avatar and the name stored locally for each contact's
 * phone number, and opens a chat when a row is tapped. The avatar shows initials on a coloured
 * background when the user id equals the admin profile key. Otherwise it is a picture loaded by
 * Glide with a User-Agent header. A tap checks whether the user is blocked. It then passes the
 * name, user id, phone number, about text, that flag, the public key and the adapter's
 * selectedUsers list to ActionListener.onChatClick.
 */
package app.chat.adapters;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import entity.ContactEntity;

import relation.GroupMemberEntity;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;

import app.databinding.OnlineUserItemBinding;

import listeners.ActionListener;

import java.util.ArrayList;
import java.util.List;

import app.chat.util.ChatUtils;

import contacts.ContactNameResolver;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;

public final class OnlineUserAdapter extends RecyclerView.Adapter<OnlineUserAdapter.OnlineUserViewHolder> {
    private Context context;

    private final ActionListener listener;
    private List<ContactEntity>onlineUsers;

    /**
     * Created empty in the constructor; the same list instance goes to every onChatClick call.
     */
    private final List<GroupMemberEntity> selectedUsers;
    public OnlineUserAdapter(Context mContext, List<ContactEntity> onlineUserList, ActionListener listener) {
        this.context = mContext;
        this.onlineUsers = onlineUserList;
        this.listener = listener;
        this.selectedUsers = new ArrayList();

    }

    /**
     * The name is the one resolved at bind time, while the block status is looked up fresh at tap
     * time.
     */
    private static final void onUserClick(OnlineUserAdapter adapter, String name, int position, View v) {
        ActionListener actionListener = adapter.listener;
        String phoneNumber=adapter.onlineUsers.get(position).getPhoneNumber();
        // A null phone number throws here, before the listener is reached.
        Intrinsics.checkNotNull(phoneNumber);
        String userId = adapter.onlineUsers.get(position).getUserId();
        // The user counts as blocked when blockDao returns any record for the user id, and as not
        // blocked when it returns null.
        boolean blocked = AppDb.Companion.getInstance(adapter.getContext()).blockDao().getBlockedId(userId) != null;
        actionListener.onChatClick(name, userId, phoneNumber, "", adapter.onlineUsers.get(position).getAbout(), blocked, false, "", adapter.selectedUsers, adapter.onlineUsers.get(position).getPublicKey());

    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(OnlineUserViewHolder holder, int position) {
        try {

            // Matches the user id against the admin key; a null user id throws, and the catch
            // skips the whole row, including its click handler.
            if (this.onlineUsers.get(position).getUserId().equals(ConstentKeys.Companion.getAdminProfile())) {
                holder.getBinding().profileImage.setVisibility(View.INVISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.VISIBLE);

                AppDb db = AppDb.Companion.getInstance(getContext());
                Intrinsics.checkNotNull(db);
                String phoneNumber=this.onlineUsers.get(position).getPhoneNumber();
                Intrinsics.checkNotNull(phoneNumber);
                // Initials come from the name stored locally for the phone number, not from a name
                // on the entity.
                String name=db.userDao().getNameByPhone(phoneNumber);

                TextView contactNameText = holder.getBinding().contactNameText;
                ChatUtils chatUtils = ChatUtils.INSTANCE;
                contactNameText.setText(chatUtils.getInitials(name));
                TextView initialsView = holder.getBinding().contactNameText;
                // The background receives the last-seen value as a string, not the user id.
                chatUtils.setUserAvatarBackground(initialsView, String.valueOf(this.onlineUsers.get(position).getLastSeen()));
            } else {
                holder.getBinding().profileImage.setVisibility(View.VISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.GONE);
                String url=ChatUtils.INSTANCE.getImagePath()+ContactNameResolver.INSTANCE.resolve(this.onlineUsers.get(position).getUserId());

                GlideUrl imageRequest2 = new GlideUrl(url,new LazyHeaders.Builder()
                        .addHeader("User-Agent", ConstentKeys.Companion.getUserAgent())
                        .build());
                Glide.with(getContext())
                        .load(imageRequest2)
                        .placeholder(R.drawable.ic_profile)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_profile)
                        .into(holder.getBinding().profileImage);
            }
            // The name is looked up again for every row, whichever avatar branch ran, because it
            // feeds both the text and the click handler.
            AppDb db = AppDb.Companion.getInstance(getContext());
            Intrinsics.checkNotNull(db);
            String phoneNumber=this.onlineUsers.get(position).getPhoneNumber();
            Intrinsics.checkNotNull(phoneNumber);
            String name=db.userDao().getNameByPhone(phoneNumber);
            holder.getBinding().aboutText.setText(name);
            // Captures this bind's name and position; a tap uses them without re-reading the
            // database for the name.
            holder.getBinding().getRoot().setOnClickListener(v -> onUserClick(this, name, position, v));

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public OnlineUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OnlineUserItemBinding bind= OnlineUserItemBinding.bind(LayoutInflater.from(this.context).inflate(R.layout.adapter_recent_user_online, parent, false));
        return new OnlineUserViewHolder(bind);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; they only matter when stable ids are enabled.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not reused across rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.onlineUsers.size();

    }

    public final class OnlineUserViewHolder extends RecyclerView.ViewHolder {
        private OnlineUserItemBinding binding;

        public OnlineUserViewHolder(OnlineUserItemBinding bind) {
            super(bind.getRoot());
            this.binding = bind;
        }

        public final OnlineUserItemBinding getBinding() {
            return this.binding;
        }
    }

}
