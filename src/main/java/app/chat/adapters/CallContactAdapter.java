/*
 * Lists contacts and groups for calling. Binding sets the online badge, shows the video button
 * unless the stored video-call setting is "No", and picks an avatar: a fixed icon, initials, or a
 * photo fetched with Glide. Tapping the avatar or the initials opens the chat through
 * ActionListener.onChatSelected, and the two call buttons start an audio or a video call through
 * startCall. Whether a row is a group is checked in the database at each tap, not at bind time.
 * updateContactInfo patches a single row, and replaceList swaps the whole list.
 */
package app.chat.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import entity.MessageRecord;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;

import relation.GroupMemberEntity;

import listeners.ActionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;

import app.databinding.ContactStatusBinding;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import contacts.ContactNameResolver;


public final class CallContactAdapter extends RecyclerView.Adapter<CallContactAdapter.CallContactViewHolder> {


    /**
     * This class never adds to this list; it is passed as is with each onChatSelected call.
     */
    private final List<GroupMemberEntity> selected;
    private Context context;
    private List<MessageRecord> items;
    private final ActionListener listener;

    /** A row is a group when its id is a group thread's id. */
    private boolean isGroup(MessageRecord row) {
        // Runs a database query on every call, and every caller is a tap handler, so the group
        // flag reflects the database at the moment of the tap.
        return AppDb.Companion.getInstance(context).messageDao().isGroupThread(row.getUserId());
    }

    public CallContactAdapter(Context mContext, List<MessageRecord> chatLogList, ActionListener listner) {
        context = mContext;
        items = chatLogList;
        listener = listner;
        selected = new ArrayList<>();
    }


    @Override
    public CallContactAdapter.CallContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View contactView = LayoutInflater.from(context).inflate(R.layout.adapter_call_contact_list, parent, false);

        CallContactViewHolder callContactViewHolder = new CallContactViewHolder(ContactStatusBinding.bind(contactView));
        return callContactViewHolder;
    }


    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final CallContactViewHolder holder, final int position) {


        try {




            // The badge shows only when the about text contains the literal "123". A null about
            // throws and ends the bind in the catch below.
            if (items.get(position).getAbout().contains("123")) {

                holder.getBinding().tvUserActiveStatus.setVisibility(View.VISIBLE);

            } else {

                holder.getBinding().tvUserActiveStatus.setVisibility(View.GONE);

            }

            // The preference is read again on every bind. Only the exact value "No" hides the
            // video button, and a missing key reads as "" so the button shows.
            SharedPrefs shprf = new SharedPrefs(getContext());

            if ("No".equals(shprf.getString("video_call_status", ""))) {

                holder.getBinding().contactVideoCallIc.setVisibility(View.GONE);

            } else {

                holder.getBinding().contactVideoCallIc.setVisibility(View.VISIBLE);

            }

            holder.getBinding().contactName.setText(items.get(position).getDisplayName());
            holder.getBinding().contactName.setSelected(true);
            holder.getBinding().contactStatus.setText(items.get(position).getStatus());


            // The user table's status for this id decides the avatar. The value "Yes" gives the
            // fixed ic_userprofile image and leaves the visibility of the image and the initials
            // as they were.
            String isAdmin = AppDb.Companion.getInstance(getContext()).userDao().getStatusByUserId(String.valueOf(items.get(position).getUserId()));


            if ("Yes".equals(isAdmin)) {
                holder.getBinding().contactImageIv.setImageResource(R.drawable.ic_userprofile);

            } else {

                // Profiles containing the admin profile key show initials on a background chosen
                // from the user id. INVISIBLE keeps the photo's space in the layout.
                if (items.get(position).getProfile().contains(ConstentKeys.Companion.getAdminProfile())) {

                    holder.getBinding().contactImageIv.setVisibility(View.INVISIBLE);
                    holder.getBinding().contactNameText.setVisibility(View.VISIBLE);

                    holder.getBinding().contactNameText.setText(ChatUtils.INSTANCE.getInitials(items.get(position).getDisplayName()));

                    ChatUtils.INSTANCE.setUserAvatarBackground(holder.getBinding().contactNameText, String.valueOf(items.get(position).getUserId()));

                } else {

                    holder.getBinding().contactImageIv.setVisibility(View.VISIBLE);
                    holder.getBinding().contactNameText.setVisibility(View.GONE);
                    // The photo URL is the shared image path plus the resolved picture name, sent
                    // with the configured User-Agent. ic_profile covers loading and failure, and
                    // DiskCacheStrategy.ALL caches both the original and the resized image.
                    GlideUrl imageRequest = new GlideUrl(ChatUtils.INSTANCE.getImagePath() + ContactNameResolver.Companion.resolve(items.get(position).getProfilePicture()), new LazyHeaders.Builder().addHeader("User-Agent", ConstentKeys.Companion.getUserAgent()).build());
                    Glide.with(getContext()).load(imageRequest).placeholder(R.drawable.ic_profile).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_profile).into(holder.getBinding().contactImageIv);
                }


            }






            // The two branches differ only in the seventh argument, the group flag. The fifth and
            // ninth arguments are empty strings, the eighth is always false, and selected goes in
            // as the tenth.
            holder.getBinding().contactImageIv.setOnClickListener(view -> {

                if (isGroup(items.get(position))) {
                    listener.onChatSelected(items.get(position).getProfilePicture(),
                            items.get(position).getDisplayName(),
                            items.get(position).getUserId(),
                            items.get(position).getPhone(),
                            "",
                            items.get(position).getStatus(),
                            true,
                            false,
                            "",
                            selected,
                            items.get(position).getPublicKey()
                    );
                } else {
                    listener.onChatSelected(items.get(position).getProfilePicture(),
                            items.get(position).getDisplayName(),
                            items.get(position).getUserId(),
                            items.get(position).getPhone(),
                            "",
                            items.get(position).getStatus(),
                            false,
                            false,
                            "",
                            selected,
                            items.get(position).getPublicKey()
                    );
                }
            });

            // Tapping the initials behaves exactly like tapping the photo, so rows showing
            // initials can still be opened.
            holder.getBinding().contactNameText.setOnClickListener(view -> {

                if (isGroup(items.get(position))) {
                    listener.onChatSelected(items.get(position).getProfilePicture(),
                            items.get(position).getDisplayName(),
                            items.get(position).getUserId(),
                            items.get(position).getPhone(),
                            "",
                            items.get(position).getStatus(),
                            true,
                            false,
                            "",
                            selected,
                            items.get(position).getPublicKey()
                    );
                } else {
                    listener.onChatSelected(items.get(position).getProfilePicture(),
                            items.get(position).getDisplayName(),
                            items.get(position).getUserId(),
                            items.get(position).getPhone(),
                            "",
                            items.get(position).getStatus(),
                            false,
                            false,
                            "",
                            selected,
                            items.get(position).getPublicKey()
                    );
                }
            });


            // Starts an "Audio" call with an empty first argument, the row's id and phone number,
            // the group flag, and the display name.
            holder.getBinding().contactCallIc.setOnClickListener(view -> {

                if (isGroup(items.get(position))) {
                    listener.startCall("", items.get(position).getUserId(), "Audio", items.get(position).getPhone(), true, items.get(position).getDisplayName());
                } else {
                    listener.startCall("", items.get(position).getUserId(), "Audio", items.get(position).getPhone(), false, items.get(position).getDisplayName());
                }
            });


            // Same as the audio handler, but passes "Video" as the call type.
            holder.getBinding().contactVideoCallIc.setOnClickListener(view -> {

                if (isGroup(items.get(position))) {
                    listener.startCall("", items.get(position).getUserId(), "Video", items.get(position).getPhone(), true,items.get(position).getDisplayName());
                } else {
                    listener.startCall("", items.get(position).getUserId(), "Video", items.get(position).getPhone(), false,items.get(position).getDisplayName());
                }
            });


        } catch (Exception e) {
            // An exception stops binding at that step and leaves the remaining views and listeners
            // unset.
            e.printStackTrace();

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
        // Every position is its own view type, so a holder is only ever reused for the position it
        // was created for.
        return position;
    }

    public Context getContext() {
        return context;
    }


    /**
     * Updates the first row whose id equals itemId and rebinds only that row. An unknown id
     * changes nothing. For example, with ids "4" and "8", itemId "8" updates index 1, while "5"
     * leaves index at -1 and nothing is notified.
     */
    public void updateContactInfo(String itemId, String profile, String about) {
        int index = -1;

        // Find the item index
        for (int i = 0; i < items.size(); i++) {
            if (Objects.equals(items.get(i).getUserId(), itemId)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            // Update the model
            items.get(index).setProfilePicture(profile);
            items.get(index).setAbout(about);

            // Notify adapter that one item changed
            notifyItemChanged(index);
        }
    }


    public void replaceList(List<MessageRecord> filterList) {
        // Keeps the caller's list object, so later changes the caller makes to it appear on the
        // next refresh.
        items = filterList;
        notifyDataSetChanged();
    }


    public final class CallContactViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the row binding so bind code can reach the views without looking them up again.
         */
        private ContactStatusBinding binding;

        public CallContactViewHolder(ContactStatusBinding bind) {
            super(bind.getRoot());
            binding = bind;

        }

        public ContactStatusBinding getBinding() {
            return binding;
        }
    }


}
