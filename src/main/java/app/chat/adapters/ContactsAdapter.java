/*
 * Shows contacts from a list of MessageRecord entries, each row with a badge, a profile picture or
 * initials avatar, a name and an about text. onBindViewHolder chooses the avatar by a status
 * looked up in the app database and by whether the profile string contains the admin profile key;
 * otherwise it loads a remote image through Glide with a User-Agent header. Taps on the row, the
 * picture or the initials forward the contact's fields to the ActionListener, with a flag derived
 * from the status. updateContact patches one entry in place and setFilteredList swaps the whole
 * list; both trigger rebinds.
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

import databinding.AdapterContactsListItemBinding;

import kotlin.jvm.internal.Intrinsics;

import entity.MessageRecord;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;
import com.bumptech.glide.Glide;

import relation.GroupMemberEntity;

import listeners.ActionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

import contacts.ContactNameResolver;

public final class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {

    private List<MessageRecord> chatList;
    /**
     * Created empty and owned by this adapter; the same list instance is passed to every listener
     * call.
     */
    private final List<GroupMemberEntity> selectedItems;
    private Context context;
    private final ActionListener listener;

    public ContactsAdapter(Context mContext, List<MessageRecord> chatLogList, ActionListener listner) {
        this.context = mContext;
        this.chatList = chatLogList;
        this.listener = listner;
        this.selectedItems = new ArrayList<>();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever entries move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position; onCreateViewHolder ignores the value.
        return position;
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        try {
            // The badge shows whenever the phone number contains the substring "123" anywhere,
            // case-sensitively; for example "5551234" shows it and "5550000" hides it.
            if (StringsKt.contains(
                    chatList.get(position).getPhoneNumber(),
                    "123",
                    false)) {
                holder.getBinding().badgeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.getBinding().badgeIcon.setVisibility(View.GONE);
            }
            // A database query runs for every bind; a null database throws and ends binding of
            // this row through the catch.
            AppDb db = AppDb.Companion.getDatabase(getContext());
            Intrinsics.checkNotNull(db);
            String chatStatus = db.userDao().getStatusByUserId(
                    String.valueOf(chatList.get(position).getUserId()));
            // Only the exact status "Yes" selects the fixed drawable; null or any other value goes
            // on to the profile checks.
            if (Intrinsics.areEqual(chatStatus, "Yes")) {
                holder.getBinding().profileImage.setImageResource(R.drawable.ic_userprofile);
            } else {
                // the admin profile has no picture, so the name initials are shown instead
                if (StringsKt.contains(
                        chatList.get(position).getProfile(),
                        ConstentKeys.companion.getAdminProfile(), false)) {
                    holder.getBinding().profileImage.setVisibility(View.INVISIBLE);
                    holder.getBinding().contactNameText.setVisibility(View.VISIBLE);

                    ChatUtils chatUtils = ChatUtils.INSTANCE;
                    holder.getBinding().contactNameText.setText(
                            chatUtils.getInitials(Objects.requireNonNull(chatList.get(position).getName()))
                    );
                    // The avatar background is chosen from the user id in string form.
                    chatUtils.setUserAvatarBackground(
                            holder.getBinding().contactNameText,
                            String.valueOf(chatList.get(position).getUserId())
                    );

                } else {
                    // Both views are reset here because a reused holder may have been showing
                    // initials.
                    holder.getBinding().profileImage.setVisibility(View.VISIBLE);
                    holder.getBinding().contactNameText.setVisibility(View.GONE);

                    // The URL is the image base path followed by the profile value passed through
                    // ContactNameResolver.resolve.
                    String imageurl = Intrinsics.stringPlus(
                            ChatUtils.INSTANCE.getImagePath(),
                            ContactNameResolver.Companion.resolve(
                                    chatList.get(position).getProfile())
                    );
                    // The User-Agent header is attached to the image request; the placeholder
                    // shows while loading and the same drawable replaces a failed load.
                    GlideUrl fullUrl = new GlideUrl(
                            imageurl,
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
            }
            // setSelected(true) on the name view is what lets a marquee-style text view scroll.
            holder.getBinding().contactName.setText(chatList.get(position).getName());
            holder.getBinding().contactName.setSelected(true);
            holder.getBinding().aboutText.setText(chatList.get(position).getAbout());

            // blocked contacts are reported with the first flag set
            holder.getBinding().getRoot().setOnClickListener(v -> {
                String str = "unblocked";
                // Only the exact string "unblocked" counts as unblocked; null or any other status
                // takes the second branch with the flag set to true.
                if (Intrinsics.areEqual(
                        chatList.get(position).getStatus(), str)) {
                    listener.onChatClick(
                            chatList.get(position).getName(),
                            chatList.get(position).getUserId(),
                            chatList.get(position).getPhoneNumber(),
                            "",
                            chatList.get(position).getAbout(),
                            false,
                            false,
                            "",
                            selectedItems,
                            chatList.get(position).getPublicKey()
                    );
                } else {
                    listener.onChatClick(
                            chatList.get(position).getName(),
                            chatList.get(position).getUserId(),
                            chatList.get(position).getPhoneNumber(),
                            "",
                            chatList.get(position).getAbout(),
                            true,
                            false,
                            "",
                            selectedItems,
                            chatList.get(position).getPublicKey()
                    );
                }
            });

            // The picture and the initials view both call onChatSelected, which also gets the
            // profile string; the flag rule is the same, written with the condition inverted.
            holder.getBinding().profileImage.setOnClickListener(v -> {
                if (!Intrinsics.areEqual(
                        chatList.get(position).getStatus(), "unblocked")) {
                    listener.onChatSelected(
                            chatList.get(position).getProfile(),
                            chatList.get(position).getName(),
                            chatList.get(position).getUserId(),
                            chatList.get(position).getPhoneNumber(),
                            "",
                            chatList.get(position).getAbout(),
                            true,
                            false,
                            "",
                            selectedItems,
                            chatList.get(position).getPublicKey()
                    );
                } else {
                    listener.onChatSelected(
                            chatList.get(position).getProfile(),
                            chatList.get(position).getName(),
                            chatList.get(position).getUserId(),
                            chatList.get(position).getPhoneNumber(),
                            "",
                            chatList.get(position).getAbout(),
                            false,
                            false,
                            "",
                            selectedItems,
                            chatList.get(position).getPublicKey()
                    );
                }
            });

            // Same call as the picture's listener, so a tap works whichever avatar view is
            // visible.
            holder.getBinding().contactNameText.setOnClickListener(v -> {
                if (!Intrinsics.areEqual(
                        chatList.get(position).getStatus(), "unblocked")) {
                    listener.onChatSelected(
                            chatList.get(position).getProfile(),
                            chatList.get(position).getName(),
                            chatList.get(position).getUserId(),
                            chatList.get(position).getPhoneNumber(),
                            "",
                            chatList.get(position).getAbout(),
                            true,
                            false,
                            "",
                            selectedItems,
                            chatList.get(position).getPublicKey()
                    );
                } else {
                    listener.onChatSelected(
                            chatList.get(position).getProfile(),
                            chatList.get(position).getName(),
                            chatList.get(position).getUserId(),
                            chatList.get(position).getPhoneNumber(),
                            "",
                            chatList.get(position).getAbout(),
                            false,
                            false,
                            "",
                            selectedItems,
                            chatList.get(position).getPublicKey()
                    );
                }
            });

        } catch (Exception e) {
            // Any failure leaves the row partly bound and is only printed.
            e.printStackTrace();
        }
    }

    // updates profile and about text of the first entry with the given user id
    public final void updateContact(final String itemId, String profile, String about) {
        // Linear scan: pos stays -1 when no entry's user id equals itemId under
        // Intrinsics.areEqual.
        int pos = -1;
        int i = 0;
        for (Object next : chatList) {
            if (Intrinsics.areEqual(((MessageRecord) next).getUserId(), itemId)) {
                pos = i;
                break;
            }
            i++;
        }

        // Only the first match is changed; with no match nothing is updated or notified.
        if (pos != -1) {
            (chatList.get(pos)).setProfilePicture(profile);
            (chatList.get(pos)).setAbout(about);
            // Rebinds only that row, which re-reads the entry and reloads its avatar.
            notifyItemChanged(pos);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_contacts_list_item, parent, false);
        AdapterContactsListItemBinding bind = AdapterContactsListItemBinding.bind(view);
        return new ContactViewHolder(bind);
    }

    public final void setFilteredList(List<MessageRecord> filterList) {
        // The given list replaces the old reference, so later updateContact calls search the
        // filtered list; notifyDataSetChanged rebinds every visible row.
        this.chatList = filterList;
        notifyDataSetChanged();
    }

    public final class ContactViewHolder extends RecyclerView.ViewHolder {

        private AdapterContactsListItemBinding binding;

        public ContactViewHolder(AdapterContactsListItemBinding adapterContactsListItemBinding) {
            super(adapterContactsListItemBinding.getRoot());
            this.binding = adapterContactsListItemBinding;
        }

        public final AdapterContactsListItemBinding getBinding() {
            return binding;
        }

    }
}
