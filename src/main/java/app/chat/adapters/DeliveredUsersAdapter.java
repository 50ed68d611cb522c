/*
 * Lists the members a message was delivered to, each with an avatar, a name and the delivery time
 * for one message id fixed at construction. Binding picks an initials avatar when the profile
 * contains the admin profile key and otherwise loads a remote image through Glide with a
 * User-Agent header. The delivery time is read from the chat table in the app database per row and
 * shown formatted, or as a dash when it is 0. Failures during binding are caught and printed.
 */
package app.chat.adapters;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;
import app.chat.util.TimeFormatter;

import databinding.AdapterDelivereduserbyBinding;

import kotlin.jvm.internal.Intrinsics;

import entity.ContactEntity2;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;
import com.bumptech.glide.Glide;

import java.util.List;

import contacts.ContactNameResolver;

import kotlin.text.StringsKt;

public final class DeliveredUsersAdapter extends RecyclerView.Adapter<DeliveredUsersAdapter.DeliveredUserViewHolder> {

    private List<ContactEntity2> deliveryList;
    private Context context;
    /**
     * Every row's delivery time is looked up for this one message.
     */
    private String messageId;

    public DeliveredUsersAdapter(
            Context mContext,
            List<ContactEntity2> groupdeliveruserlist,
            String messageId) {

        this.context = mContext;
        this.deliveryList = groupdeliveruserlist;
        this.messageId = messageId;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return deliveryList.size();
    }

    @Override
    public void onBindViewHolder(
            DeliveredUserViewHolder holder,
            int position) {

        try {
            // the admin profile has no picture, so the name initials are shown instead
            if (StringsKt.contains(
                    deliveryList.get(position).getProfile(),
                    ConstentKeys.companion.getAdminProfile(), false)) {

                holder.getBinding().profileImage.setVisibility(View.INVISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.VISIBLE);

                ChatUtils instance4 = ChatUtils.INSTANCE;

                String userName = deliveryList.get(position).getName();
                // A null name throws here, before the initials are set.
                Intrinsics.checkNotNull(userName);

                holder.getBinding().contactNameText.setText(
                        instance4.getInitials(userName)
                );

                instance4.setUserAvatarBackground(
                        holder.getBinding().contactNameText,
                        (deliveryList.get(position)).getUserId()
                );

            } else {
                // Both views are set because a recycled holder may have been showing initials.
                holder.getBinding().profileImage.setVisibility(View.VISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.GONE);

                // The URL is the image base path followed by the resolved profile value.
                String url = Intrinsics.stringPlus(
                        ChatUtils.INSTANCE.getImagePath(),
                        ContactNameResolver.Companion.resolve(
                                (deliveryList.get(position)).getProfile())
                );

                // The placeholder shows while loading and the same drawable replaces a failed
                // load.
                GlideUrl fullUrl = new GlideUrl(
                        url,
                        new LazyHeaders.Builder()
                                .addHeader("User-Agent", ConstentKeys.Companion.getUserAgent())
                                .build()
                );

                (Glide
                        .with(getContext())
                        .load(fullUrl)
                        .placeholder(R.drawable.ic_profile)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_profile))
                        .into(holder.getBinding().profileImage);
            }
            holder.getBinding().contactName.setText(
                    (deliveryList.get(position)).getName());
            // Selected state lets a marquee-style name scroll.
            holder.getBinding().contactName.setSelected(true);

            AppDb db = AppDb.Companion.getDatabase(getContext());
            Intrinsics.checkNotNull(db);
            // One database query per bound row, keyed by this adapter's message id and the row's
            // user id.
            long deliverntime = db.chatDao().getMemberDeliveredTime(
                    messageId, (deliveryList.get(position)).getUserId());

            // a value of 0 means there is no delivery time for this user
            if (!Intrinsics.areEqual(String.valueOf(deliverntime), "0")) {

                TimeFormatter instance5 = TimeFormatter.INSTANCE;
                holder.getBinding().deliveredTimeText.setText(
                        instance5.formatTime(deliverntime));

            } else {
                holder.getBinding().deliveredTimeText.setText("-");
            }
        } catch (Exception ex) {
            // A failing row keeps whatever had been set before the exception.
            ex.printStackTrace();
        }
    }

    @Override
    public DeliveredUserViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {

        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.adapter_delivereduserby, parent, false);
        AdapterDelivereduserbyBinding bind = AdapterDelivereduserbyBinding.bind(inflate);
        return new DeliveredUserViewHolder(bind);
    }

    public final class DeliveredUserViewHolder extends RecyclerView.ViewHolder {

        private AdapterDelivereduserbyBinding binding;

        public DeliveredUserViewHolder(AdapterDelivereduserbyBinding adapterDeliveredUserbyBinding) {
            super(adapterDeliveredUserbyBinding.getRoot());
            this.binding = adapterDeliveredUserbyBinding;
        }

        public final AdapterDelivereduserbyBinding getBinding() {
            return binding;
        }
    }
}
