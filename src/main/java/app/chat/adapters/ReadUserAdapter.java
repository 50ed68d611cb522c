/*
 * Lists the group members who have read one message, showing each member's avatar, name and the
 * time they read it. The member list comes in through the constructor. For each row, the picture
 * rule picks initials or a Glide image, and the read time is looked up in AppDb by the fixed
 * message ID and the member's user ID. A stored read time of 0 is shown as a dash. There is no
 * click handling, and the list is never changed.
 */
package app.chat.adapters;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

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

import kotlin.text.StringsKt;

import app.chat.util.ChatUtils;
import app.chat.util.TimeFormatter;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import contacts.ContactNameResolver;

public final class ReadUserAdapter extends RecyclerView.Adapter<ReadUserAdapter.ReadUserViewHolder> {
    private Context context;

    private List<ContactEntity2> groupReadUsers;

    /**
     * Set once at construction; every row's read time is queried against this one message.
     */
    private String messageId;

    public ReadUserAdapter(Context mContext,List<ContactEntity2> groupreadUserlist,String messageId) {
        Intrinsics.checkNotNullParameter(mContext,"mContext");
        Intrinsics.checkNotNullParameter(groupreadUserlist,"groupreadUserlist");
        Intrinsics.checkNotNullParameter(messageId,"messageId");
        this.context = mContext;
        this.groupReadUsers = groupreadUserlist;
        this.messageId = messageId;
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public void onBindViewHolder(ReadUserViewHolder holder,int position) {
        Intrinsics.checkNotNullParameter(holder,"holder");
        try {
            String photo = this.groupReadUsers.get(position).getProfilePicture();
            ConstentKeys.Companion companion = ConstentKeys.Companion;
            // Kotlin's StringsKt.equals with ignoreCase false compares case-sensitively and
            // accepts null on either side. A null picture therefore does not throw here; it fails
            // the match unless the admin-profile key is null as well.
            boolean b = StringsKt.equals(photo, companion.getAdminProfile(), false);
            if (b) {
                holder.getBinding().displayPicImg.setVisibility(4);
                holder.getBinding().contactNameText.setVisibility(0);
                TextView textView = holder.getBinding().contactNameText;
                ChatUtils chatUtils = ChatUtils.INSTANCE;
                // Initials need a non-null name. A null name throws at checkNotNull, and the catch
                // then leaves this row without its name and read time.
                String initials = this.groupReadUsers.get(position).getName();
                Intrinsics.checkNotNull(initials);
                textView.setText(chatUtils.getInitials(initials));
                TextView textView1 = holder.getBinding().contactNameText;
                Intrinsics.checkNotNullExpressionValue(textView1, "bind.contactNameText");
                chatUtils.setUserAvatarBackground(textView1, this.groupReadUsers.get(position).getUserId());
            } else {
                holder.getBinding().displayPicImg.setVisibility(0);
                holder.getBinding().contactNameText.setVisibility(8);
                // Non-admin pictures load through Glide from the shared image path plus the
                // resolved picture value, with the User-Agent header, full disk caching and
                // ic_profile as placeholder and error image.
                String url = Intrinsics.stringPlus(ChatUtils.INSTANCE.getImagePath(), ContactNameResolver.Companion.resolve(this.groupReadUsers.get(position).getProfilePicture()));
                LazyHeaders headers = new LazyHeaders.Builder().addHeader("User-Agent", companion.getUserAgent()).build();
                GlideUrl request = new GlideUrl(url, headers);
                Glide.with(getContext())
                        .load(request).placeholder(R.drawable.ic_profile).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_profile).into(holder.getBinding().displayPicImg);
            }
            ContactEntity2 contactEntity2 = this.groupReadUsers.get(position);
            holder.getBinding().displayNameTv.setText(contactEntity2.getName());
            holder.getBinding().displayNameTv.setSelected(true);
            AppDb.Companion appDb = AppDb.Companion;
            Context context = getContext();
            Intrinsics.checkNotNull(context);
            AppDb db = appDb.getInstance(context);
            Intrinsics.checkNotNull(db);
            long timestamp = db.chatDao().getMemberReadTime(this.messageId, this.groupReadUsers.get(position).getUserId());
            // The long is turned into text and compared with "0", which matches only the value 0.
            // Example: 0 shows "-", while any other value such as 5 or -1 is passed to formatTime.
            if (!Intrinsics.areEqual(String.valueOf(timestamp), "0")) {
                holder.getBinding().secondMsgTv.setText(TimeFormatter.INSTANCE.formatTime(timestamp));
            } else {
                holder.getBinding().secondMsgTv.setText("-");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public ReadUserViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        Intrinsics.checkNotNullParameter(parent,"parent");
        ContactItemBinding binding = ContactItemBinding.bind(LayoutInflater.from(this.context).inflate(R.layout.adapter_readuserby, parent, false));
        Intrinsics.checkNotNullExpressionValue(binding, "bind(LayoutInflater.from…aduserby, parent, false))");
        return new ReadUserViewHolder(binding);
    }

    /**
     * One row per member in the list given at construction.
     */
    @Override
    public int getItemCount() {
        return this.groupReadUsers.size();
    }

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

    /**
     * Wraps the read-user row binding so onBindViewHolder reaches its views directly.
     */
    public final class ReadUserViewHolder extends RecyclerView.ViewHolder {
        private ContactItemBinding binding;

        public ReadUserViewHolder(ContactItemBinding bind) {
            super(bind.getRoot());
            Intrinsics.checkNotNullParameter(ReadUserAdapter.this,"this$0");
            Intrinsics.checkNotNullParameter(bind,"bind");
            this.binding = bind;
        }

        public final ContactItemBinding getBinding() {
            return this.binding;
        }
    }
}
