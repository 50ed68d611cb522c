/*
 * Fills group participant rows with an avatar, a display name, the participant's about text and a
 * group-admin label. The avatar shows initials on a coloured background when the profile picture
 * equals the admin profile key. Otherwise it is a picture loaded by Glide with a User-Agent
 * header. Row 0 shows "You" when its user id matches the user_id saved in SharedPrefs. Other rows
 * prefer the name stored in AppDb for that user id and fall back to the participant's own name.
 * Row taps reach the ActionListener only while AppConfig's group admin state is "show".
 */
package app.chat.adapters;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import kotlin.text.StringsKt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;

import app.databinding.ContactItemBinding2;

import listeners.ActionListener;

import java.util.List;

import app.message.response.ResponseGroupParticipants;

import app.chat.util.AppConfig;
import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;

import contacts.ContactNameResolver;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;

public final class GroupParticipantAdapter extends RecyclerView.Adapter<GroupParticipantAdapter.ParticipantViewHolder> {
    private Context context;

    private final ActionListener listener;
    private List<ResponseGroupParticipants>participants;

    public GroupParticipantAdapter(Context mContext,List<ResponseGroupParticipants> groupParticipantslist,ActionListener listner) {
        this.context = mContext;
        this.participants = groupParticipantslist;
        this.listener = listner;
    }

    private static final void onParticipantClick(GroupParticipantAdapter adapter, int position, View it) {
            // Forwards the tapped row's user id, name and admin flag, all read from the list again
            // at tap time.
            adapter.listener.onParticipantClicked(adapter.participants.get(position).getUserId(),adapter.participants.get(position).getName(),adapter.participants.get(position).isAdmin());

    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(ParticipantViewHolder holder, int position) {
        try {

            String pic=this.participants.get(position).getProfilePicture();
            // The match is case-sensitive because ignoreCase is false; a null picture does not
            // equal a non-null key, so it takes the image branch.
            if (StringsKt.equals(pic,ConstentKeys.Companion.getAdminProfile(), false)) {
                holder.getBinding().displayPicImg.setVisibility(View.INVISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.VISIBLE);
                TextView contactNameText = holder.getBinding().contactNameText;
                ChatUtils chatUtils = ChatUtils.INSTANCE;
                String name=this.participants.get(position).getName();
                // A null name throws here, and the catch only logs it, so the name, about text,
                // admin label and click handler for this row stay unbound.
                Intrinsics.checkNotNull(name);
                contactNameText.setText(chatUtils.getInitials(name));

                TextView initialsView = holder.getBinding().contactNameText;
                chatUtils.setUserAvatarBackground(initialsView, String.valueOf(this.participants.get(position).getUserId()));
            } else {
                holder.getBinding().displayPicImg.setVisibility(View.VISIBLE);
                holder.getBinding().contactNameText.setVisibility(View.GONE);
                // The URL is the configured image path followed by whatever ContactNameResolver
                // returns for the profile picture value.
                String url=ChatUtils.INSTANCE.getImagePath()+ContactNameResolver.INSTANCE.resolve(this.participants.get(position).getProfilePicture());

                GlideUrl imageRequest2 = new GlideUrl(url,new LazyHeaders.Builder()
                        .addHeader("User-Agent", ConstentKeys.Companion.getUserAgent())
                        .build());
                // The same drawable is shown while loading and replaces a failed load; dontAnimate
                // drops the transition when the image arrives.
                Glide.with(getContext())
                        .load(imageRequest2)
                        .placeholder(R.drawable.ic_profile)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_profile)
                        .into(holder.getBinding().displayPicImg);
            }

            // Only row 0 is compared with the stored user id; any later row goes through the local
            // name lookup even if it is the current user.
            if(position==0)
            {
                if (Intrinsics.areEqual(this.participants.get(position).getUserId(), new SharedPrefs(this.getContext()).getString("user_id", ""))) {
                    holder.getBinding().displayNameTv.setText("You");
                }
                else {
                    holder.getBinding().displayNameTv.setText(this.participants.get(position).getName());

                    // setSelected(true) is what lets a TextView with marquee ellipsizing scroll;
                    // the "You" branch does not set it.
                    holder.getBinding().displayNameTv.setSelected(true);
                }
            }
            else {

                AppDb db = AppDb.Companion.getInstance(getContext());
                Intrinsics.checkNotNull(db);
                // The database is queried synchronously during each bind of a row after the first.
                String contactName = db.userDao().getNameByUserId(String.valueOf(this.participants.get(position).getUserId()));

                // Null and empty results both count as missing, so an empty stored name falls back
                // to the participant's own name.
                if (!(contactName==null) && !contactName.equals(""))
                {
                    holder.getBinding().displayNameTv.setText(contactName );
                    holder.getBinding().displayNameTv.setSelected(true);
                }
                else {
                    holder.getBinding().displayNameTv.setText(this.participants.get(position).getName());
                    holder.getBinding().displayNameTv.setSelected(true);
                }
            }

            if (Intrinsics.areEqual(AppConfig.INSTANCE.getGroupAdminState(), "show")) {
                    // No listener is set when the state is anything else; because each position
                    // has its own view type, a holder is never rebound to a different position.
                    holder.getBinding().getRoot().setOnClickListener(v -> onParticipantClick(this, position, v));


            }

            holder.getBinding().secondMsgTv.setText(this.participants.get(position).getAbout());

            // areEqual with true treats a null admin flag the same as false, which hides the
            // label.
            if (Intrinsics.areEqual(this.participants.get(position).isAdmin(),true))
            {
                // The time view doubles as the admin label and is hidden for everyone else.
                holder.getBinding().time.setText("Group Admin");
                holder.getBinding().time.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.getBinding().time.setVisibility(View.GONE);
            }


        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public ParticipantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContactItemBinding2 bind= ContactItemBinding2.bind(LayoutInflater.from(this.context).inflate(R.layout.adapter_groupparticipantslist, parent, false));
        return new ParticipantViewHolder(bind);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; RecyclerView uses them only when stable ids are enabled.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type means a holder created for row 5 is reused only
        // for row 5, so rows never share recycled holders.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.participants.size();

    }

    public final class ParticipantViewHolder extends RecyclerView.ViewHolder {
        private ContactItemBinding2 binding;

        public ParticipantViewHolder(ContactItemBinding2 bind) {
            super(bind.getRoot());
            this.binding = bind;
        }

        public final ContactItemBinding2 getBinding() {
            return this.binding;
        }
    }




}
