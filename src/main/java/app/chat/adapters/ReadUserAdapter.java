package app.chat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import entity.ContactEntity2;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;

import app.databinding.ContactItemBinding;

import java.util.List;

import jg.n_2;

import app.chat.util.ChatUtils;
import app.chat.util.TimeFormatter;

import w4.g_2;
import w4.j_2;

import app.crypto.ContactNameResolver;

/**
 * Lists the users tied to one message, each with the read time stored for that message and user.
 */
public final class ReadUserAdapter extends RecyclerView.Adapter<ReadUserAdapter.ReadUserViewHolder> {
    private Context context;

    private List<ContactEntity2> groupReadUsers;

    private String messageId;

    public ReadUserAdapter(Context mContext,List<ContactEntity2> groupreadUserlist,String messageId) {
        Intrinsics.f(mContext,"mContext");
        Intrinsics.f(groupreadUserlist,"groupreadUserlist");
        Intrinsics.f(messageId,"messageId");
        this.context = mContext;
        this.groupReadUsers = groupreadUserlist;
        this.messageId = messageId;
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public void onBindViewHolder(ReadUserViewHolder holder,int position) {
        Intrinsics.f(holder,"holder");
        try {
            String photo = this.groupReadUsers.get(position).getProfilePic();
            ConstentKeys.Companion companion = ConstentKeys.Companion;
            // When this check against the admin profile value passes, initials and a coloured
            // background replace the picture.
            boolean b = n_2.v(photo, companion.getAdminProfile(), false, 2, null);
            if (b) {
                holder.getBinding().displayPic.setVisibility(4);
                holder.getBinding().contactName.setVisibility(0);
                TextView textView = holder.getBinding().contactName;
                ChatUtils chatUtils = ChatUtils.INSTANCE;
                String initials = this.groupReadUsers.get(position).getName();
                // The name must be non-null to build initials. Any exception is caught below and
                // ends the bind.
                Intrinsics.c(initials);
                textView.setText(chatUtils.getInitials(initials));
                TextView textView1 = holder.getBinding().contactName;
                Intrinsics.e(textView1, "bind.contactNameText");
                chatUtils.setUserAvatarBackground(textView1, this.groupReadUsers.get(position).getUserId());
            } else {
                holder.getBinding().displayPic.setVisibility(0);
                holder.getBinding().contactName.setVisibility(8);
                String url = Intrinsics.m(ChatUtils.INSTANCE.getImagePath(), ContactNameResolver.Companion.resolve(this.groupReadUsers.get(position).getProfilePic()));
                j_2 headers = new j_2.a_2().a("User-Agent", companion.getUserAgent()).c();
                g_2 request = new g_2(url, headers);
                ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) com.bumptech.glide.b_2.u(getContext())
                        .u(request).l(R.drawable.ic_profile)).j()).i(s4.j_2.a)).i0(R.drawable.ic_profile)).L0(holder.getBinding().displayPic);
            }
            ContactEntity2 contactEntity2 = this.groupReadUsers.get(position);
            holder.getBinding().displayName.setText(contactEntity2.getName());
            holder.getBinding().displayName.setSelected(true);
            AppDb.Companion appDb = AppDb.Companion;
            Context context = getContext();
            Intrinsics.c(context);
            AppDb db = appDb.getInstance(context);
            Intrinsics.c(db);
            // Queries AppDb once per bound row on the calling thread.
            long timestamp = db.readStatusDao().getReadTime(this.messageId, this.groupReadUsers.get(position).getUserId());
            // Only a stored time of exactly 0 shows "-". For example, 0 gives "-", and any other
            // value, negative included, is formatted.
            if (!Intrinsics.a(String.valueOf(timestamp), "0")) {
                holder.getBinding().secondMessage.setText(TimeFormatter.INSTANCE.formatReadTime(timestamp));
            } else {
                holder.getBinding().secondMessage.setText("-");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public ReadUserViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        Intrinsics.f(parent,"parent");
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        ContactItemBinding binding = ContactItemBinding.bind(LayoutInflater.from(this.context).inflate(R.layout.adapter_readuserby, parent, false));
        Intrinsics.e(binding, "bind(LayoutInflater.from…aduserby, parent, false))");
        return new ReadUserViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.groupReadUsers.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it does not follow an entry when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position.
        return position;
    }

    public final class ReadUserViewHolder extends RecyclerView.ViewHolder {
        private ContactItemBinding binding;

        public ReadUserViewHolder(ContactItemBinding bind) {
            super(bind.getRoot());
            Intrinsics.f(ReadUserAdapter.this,"this$0");
            Intrinsics.f(bind,"bind");
            this.binding = bind;
        }

        public final ContactItemBinding getBinding() {
            return this.binding;
        }
    }
}
