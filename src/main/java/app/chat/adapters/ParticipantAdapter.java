/*
 * Shows group participants as rows with an avatar and a name, and reports a tapped participant's
 * user id and name to the listener as a mention. The avatar is an initials view for the admin
 * profile picture and a Glide image otherwise. The name comes from the local user table when it
 * has a non-empty entry for the user id, falling back to the participant's own name.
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

import listeners.ActionListener;
import contacts.ContactNameResolver;
import app.chat.util.ChatUtils;
import app.databinding.AdapterHashtagParticipantlistBinding;
import app.message.response.ResponseGroupParticipants;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.List;

public final class ParticipantAdapter extends RecyclerView.Adapter<ParticipantAdapter.ParticipantHolder> {
    private Context context;
    /**
     * Held as given and not modified here; click positions index straight into it.
     */
    private List<ResponseGroupParticipants> participants;
    private final ActionListener listener;

    public ParticipantAdapter(Context context, List< ResponseGroupParticipants> participants, ActionListener listener) {
        this.context = context;
        this.participants = participants;
        this.listener = listener;
    }

    /**
     * Reads the participant at the position captured when the row was bound and passes its user id
     * and name to onUserMentioned.
     */
    private static final void onItemClick(ParticipantAdapter adapter, int position, View v) {
        ActionListener actionListener = adapter.listener;
        String number = adapter.participants.get(position).getUserId();
        String name = adapter.participants.get(position).getName();
        actionListener.onUserMentioned(number, name);
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not tied to a participant.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for its own position.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.participants.size();
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(ParticipantHolder holder, int position) {
        try {
            // The tick layout is always hidden, so these rows never look selected.
            holder.getBinding().statusLayout.setVisibility(View.GONE);
            // A picture containing the admin profile marker gets initials on a background chosen
            // from the user id instead of a download.
            if (participants.get(position).getProfilePicture().contains(ConstentKeys.Companion.getAdminProfile())) {
                holder.getBinding().contactImage.setVisibility(View.INVISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.VISIBLE);
                TextView nameText = holder.getBinding().contactNameText;
                ChatUtils chatUtils = ChatUtils.INSTANCE;
                String name = participants.get(position).getName();
                nameText.setText(chatUtils.getInitials(name));
                nameText = holder.getBinding().contactNameText;
                chatUtils.setUserAvatarBackground(nameText, String.valueOf(participants.get(position).getUserId()));
            } else {
                holder.getBinding().contactImage.setVisibility(View.VISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.GONE);
                // The URL is the image path followed by the resolved picture name, sent with a
                // User-Agent header; the profile icon shows while loading and on error, and Glide
                // caches both the source and the resized image on disk.
                GlideUrl imageUrl = new GlideUrl(ChatUtils.INSTANCE.getImagePath() + ContactNameResolver.Companion.resolve(participants.get(position).getProfilePicture()), (new LazyHeaders.Builder()).addHeader("User-Agent", ConstentKeys.Companion.getUserAgent()).build());
                RequestBuilder<Drawable> x = Glide.with(getContext()).load(imageUrl).placeholder(R.drawable.ic_profile);
                x = x.dontAnimate();
                x = x.diskCacheStrategy(DiskCacheStrategy.ALL);
                x = x.error(R.drawable.ic_profile);
                x.into(holder.getBinding().contactImage);
            }

            // Looks the name up on every bind; a null or empty result falls back to the
            // participant's own name.
            String name = AppDb.Companion.getInstance(getContext()).userDao().getNameByUserId(String.valueOf(participants.get(position).getUserId()));
            if (name != null && !name.equals("")) {
                holder.getBinding().contactName.setText(name);
                holder.getBinding().contactName.setSelected(true);
            } else {
                holder.getBinding().contactName.setText(participants.get(position).getName());
                holder.getBinding().contactName.setSelected(true);
            }

            // Captures the bind-time position, which the click passes to onItemClick.
            holder.getBinding().container.setOnClickListener((v) -> {
                onItemClick(this, position, v);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public ParticipantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same participant row layout.
        AdapterHashtagParticipantlistBinding binding = AdapterHashtagParticipantlistBinding.bind(LayoutInflater.from(context).inflate(R.layout.adapter_hashtagparticipantlist, parent, false));
        return new ParticipantHolder(binding);
    }

    public final class ParticipantHolder extends RecyclerView.ViewHolder {
        private AdapterHashtagParticipantlistBinding binding;

        public ParticipantHolder(AdapterHashtagParticipantlistBinding bind) {
            super(bind.getRoot());
            this.binding = bind;
        }

        public final AdapterHashtagParticipantlistBinding getBinding() {
            return this.binding;
        }
    }
}
