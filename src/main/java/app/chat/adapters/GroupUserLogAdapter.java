/*
 * Fills rows of group users with an avatar and a name. A row whose user id equals the admin
 * profile key shows the name's initials on a background set by ChatUtils. Every other row loads a
 * picture through Glide from the image path plus the resolved user id, sending a User-Agent
 * header. Any exception while binding is printed, and the row is left as far as binding got.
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

import com.torvino.R;
import com.torvino.utils.ConstentKeys;

import app.databinding.ProfileItemBinding;

import model.GroupUserLogItem;

import java.util.List;

import app.chat.util.ChatUtils;

import contacts.ContactNameResolver;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;

public final class GroupUserLogAdapter extends RecyclerView.Adapter<GroupUserLogAdapter.GroupUserViewHolder> {
    private Context context;
    private List<GroupUserLogItem>groupUserLogs;

    public GroupUserLogAdapter(Context mContext, List<GroupUserLogItem> groupuserLogList) {
        this.context = mContext;
        this.groupUserLogs = groupuserLogList;

    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(GroupUserViewHolder holder, int position) {
        try {

            // The user id is matched against the key, not the picture; a null user id throws here
            // and the whole row, name included, stays unbound.
            if (this.groupUserLogs.get(position).getUserId().equals(ConstentKeys.Companion.getAdminProfile())) {
                // Each branch sets both views, so exactly one of the picture and the initials is
                // visible.
                holder.getBinding().profileImage.setVisibility(View.INVISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.VISIBLE);
                TextView contactNameText = holder.getBinding().contactNameText;
                ChatUtils chatUtils = ChatUtils.INSTANCE;
                String name=this.groupUserLogs.get(position).getName();
                // A null name throws here; the catch logs it and the name text below is never set.
                Intrinsics.checkNotNull(name);
                contactNameText.setText(chatUtils.getInitials(name));
                TextView initialsView = holder.getBinding().contactNameText;
                chatUtils.setUserAvatarBackground(initialsView, this.groupUserLogs.get(position).getUserId());
            } else {
                holder.getBinding().profileImage.setVisibility(View.VISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.GONE);
                // The URL is the image path followed by whatever ContactNameResolver returns for
                // the user id.
                String url=ChatUtils.INSTANCE.getImagePath()+ContactNameResolver.INSTANCE.resolve(this.groupUserLogs.get(position).getUserId());

                GlideUrl imageRequest2 = new GlideUrl(url,new LazyHeaders.Builder()
                        .addHeader("User-Agent", ConstentKeys.Companion.getUserAgent())
                        .build());
                // The profile drawable covers both loading and a failed load; dontAnimate skips
                // the transition.
                Glide.with(getContext())
                        .load(imageRequest2)
                        .placeholder(R.drawable.ic_profile)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_profile)
                        .into(holder.getBinding().profileImage);
            }

            // This runs only if the avatar step finished without throwing.
            holder.getBinding().profileName.setText(this.groupUserLogs.get(position).getName());

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public GroupUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProfileItemBinding bind= ProfileItemBinding.bind(LayoutInflater.from(this.context).inflate(R.layout.adapter_added_groupuser, parent, false));
        return new GroupUserViewHolder(bind);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; they only matter when stable ids are enabled.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same row.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.groupUserLogs.size();

    }

    public final class GroupUserViewHolder extends RecyclerView.ViewHolder {
        private ProfileItemBinding binding;

        public GroupUserViewHolder(ProfileItemBinding bind) {
            super(bind.getRoot());
            this.binding = bind;
        }

        public final ProfileItemBinding getBinding() {
            return this.binding;
        }
    }

}
