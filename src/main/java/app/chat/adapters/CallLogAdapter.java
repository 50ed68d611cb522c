/*
 * Displays call-log entries in a RecyclerView, each row showing the other party, the call time,
 * how the call ended and a button to call back. onBindViewHolder first asks AppDb whether the
 * entry's thread is a group. Group rows use the group name and picture. One-to-one rows use the
 * stored user's name, picture and online status, or the phone number when no name is stored. The
 * call button and the row body route through onCallButtonClick and onDeleteClick to the
 * ActionListener, and updateList swaps in a new list and rebinds every row.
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
import kotlin.jvm.internal.TypeIntrinsics;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;

import entity.CallEntity;
import app.databinding.CallItemBinding;

import listeners.ActionListener;

import java.util.List;

import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;
import app.chat.util.TimeFormatter;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import contacts.ContactNameResolver;

public final class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallLogViewHolder> {
    private Context context;

    /**
     * Replaced wholesale by updateList and otherwise only read by index.
     */
    private List<CallEntity> callLogs;

    private final ActionListener listener;

    public CallLogAdapter(Context mContext,List<CallEntity> callLogList,ActionListener listner) {
        Intrinsics.checkNotNullParameter(mContext,"mContext");
        Intrinsics.checkNotNullParameter(callLogList,"callLogList");
        Intrinsics.checkNotNullParameter(listner,"listner");
        this.context = mContext;
        this.callLogs = callLogList;
        this.listener = listner;
    }

    /**
     * The group check runs again at tap time instead of reusing the result from binding. The name
     * passed on is whatever the row's name view currently shows, which for a contact with no
     * stored name is the resolved phone number. Both listener calls carry the same thread, user,
     * call type and phone number and differ only in the group flag.
     */
    private static final void onCallButtonClick(CallLogAdapter adapter,int position,CallLogViewHolder this_with,View view) {
        Intrinsics.checkNotNullParameter(adapter,"this$0");
        Intrinsics.checkNotNullParameter(this_with,"$this_with");
        AppDb db = AppDb.Companion.getInstance(adapter.context);
        Intrinsics.checkNotNull(db);
        if(!db.messageDao().isGroupThread(adapter.callLogs.get(position).getThreadId())) {
            adapter.listener.startCall(adapter.callLogs.get(position).getThreadId(),adapter.callLogs.get(position).getUserId(),adapter.callLogs.get(position).getCallType(),adapter.callLogs.get(position).getPhoneNumber(), Boolean.valueOf(false), this_with.getBinding().displayNameTv.getText().toString());
            return;
        }
        adapter.listener.startCall(adapter.callLogs.get(position).getThreadId(),adapter.callLogs.get(position).getUserId(),adapter.callLogs.get(position).getCallType(),adapter.callLogs.get(position).getPhoneNumber(), Boolean.valueOf(true), this_with.getBinding().displayNameTv.getText().toString());
    }

    /**
     * Sends the entry's thread ID and timestamp to listener.openCallInfo. A null timestamp makes
     * checkNotNull throw out of the click handler, because nothing here catches it.
     */
    private static final void onDeleteClick(CallLogAdapter adapter,int position,View view) {
        Intrinsics.checkNotNullParameter(adapter,"this$0");
        String chatId = adapter.callLogs.get(position).getThreadId();
        Long timestamp = adapter.callLogs.get(position).getTimestamp();
        Intrinsics.checkNotNull(timestamp);
        adapter.listener.openCallInfo(chatId, timestamp);
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Binds one row in three stages: avatar and name, chosen by thread kind; then the time and
     * status icon; then the call-action icon and both click listeners. An exception at any stage
     * is printed and skips the rest, including the listeners.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void onBindViewHolder(CallLogViewHolder holder,int position) {
        Intrinsics.checkNotNullParameter(holder,"holder");
        try {
            AppDb.Companion appDb = AppDb.Companion;
            AppDb db = appDb.getInstance(getContext());
            Intrinsics.checkNotNull(db);
            // Group threads are recognised by thread ID alone. Their picture always goes through
            // Glide with the group icon as placeholder and error image, and there is no initials
            // fallback.
            if (db.messageDao().isGroupThread(this.callLogs.get(position).getThreadId())) {
                AppDb db1 = appDb.getInstance(getContext());
                Intrinsics.checkNotNull(db1);
                String name = db1.messageDao().getGroupName(this.callLogs.get(position).getThreadId());
                holder.getBinding().displayNameTv.setText(name);
                holder.getBinding().displayNameTv.setSelected(true);
                AppDb db2 = appDb.getInstance(getContext());
                Intrinsics.checkNotNull(db2);
                String photo = db2.messageDao().getGroupProfilePic(this.callLogs.get(position).getThreadId());
                String url = Intrinsics.stringPlus(ChatUtils.INSTANCE.getImagePath(), ContactNameResolver.Companion.resolve(photo));
                LazyHeaders headers = new LazyHeaders.Builder().addHeader("User-Agent", ConstentKeys.Companion.getUserAgent()).build();
                GlideUrl request = new GlideUrl(url, headers);
                Glide.with(getContext())
                        .load(request).placeholder(R.drawable.ic_group_white_24dp).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_group_white_24dp).into(holder.getBinding().displayPicImg);
            } else {
                AppDb db1 = appDb.getInstance(getContext());
                Intrinsics.checkNotNull(db1);
                // A null name means the user is not in the local user table. In that case the
                // resolved phone number stands in for the name and a default drawable stands in
                // for the picture.
                if (db1.userDao().getNameByUserId(this.callLogs.get(position).getUserId()) == null) {
                    holder.getBinding().displayPicImg.setImageResource(R.drawable.ic_profile);
                    holder.getBinding().displayNameTv.setText(ContactNameResolver.Companion.resolve(this.callLogs.get(position).getPhoneNumber()));
                    holder.getBinding().displayNameTv.setSelected(true);
                } else {
                    AppDb db2 = appDb.getInstance(getContext());
                    Intrinsics.checkNotNull(db2);
                    // The same name query runs again on the next line for the displayed text; this
                    // copy only feeds the initials avatar below.
                    String name = db2.userDao().getNameByUserId(this.callLogs.get(position).getUserId());
                    AppDb db3 = appDb.getInstance(getContext());
                    Intrinsics.checkNotNull(db3);
                    holder.getBinding().displayNameTv.setText(db3.userDao().getNameByUserId(this.callLogs.get(position).getUserId()));
                    holder.getBinding().displayNameTv.setSelected(true);
                    AppDb db4 = appDb.getInstance(getContext());
                    Intrinsics.checkNotNull(db4);
                    String photo = db4.userDao().getPictureByUserId(this.callLogs.get(position).getUserId());
                    AppDb db5 = appDb.getInstance(getContext());
                    Intrinsics.checkNotNull(db5);
                    String onlineStatus = db5.userDao().getStatusByUserId(this.callLogs.get(position).getUserId());
                    // An online status of exactly "Yes" shows the fixed profile drawable in place
                    // of the user's picture. Any other value, null included, falls through to the
                    // picture logic.
                    if (Intrinsics.areEqual(onlineStatus, "Yes")) {
                        holder.getBinding().displayPicImg.setImageResource(R.drawable.ic_userprofile);
                    } else {
                        ConstentKeys.Companion companion = ConstentKeys.Companion;
                        // Same rule as the blocked-user list: the admin-profile key means initials
                        // on a per-user colour, with the image view INVISIBLE (4) so it still
                        // takes space.
                        if (photo.equals(companion.getAdminProfile())) {
                            holder.getBinding().displayPicImg.setVisibility(4);
                            holder.getBinding().contactNameText.setVisibility(0);
                            TextView textView = holder.getBinding().contactNameText;
                            ChatUtils chatUtils = ChatUtils.INSTANCE;
                            textView.setText(chatUtils.getInitials(name));
                            TextView textView1 = holder.getBinding().contactNameText;
                            Intrinsics.checkNotNullExpressionValue(textView1, "bind.contactNameText");
                            chatUtils.setUserAvatarBackground(textView1, this.callLogs.get(position).getUserId());
                        } else {
                            holder.getBinding().displayPicImg.setVisibility(0);
                            holder.getBinding().contactNameText.setVisibility(8);
                            String imagePath = ChatUtils.INSTANCE.getImagePath();
                            ContactNameResolver.Companion resolver = ContactNameResolver.Companion;
                            Intrinsics.checkNotNull(photo);
                            // The URL is the shared image path plus the resolved picture value. It
                            // is fetched with the app's User-Agent header and cached on disk in
                            // both original and transformed form.
                            String url = Intrinsics.stringPlus(imagePath, resolver.resolve(photo));
                            LazyHeaders headers = new LazyHeaders.Builder().addHeader("User-Agent", companion.getUserAgent()).build();
                            GlideUrl request = new GlideUrl(url, headers);
                            Glide.with(getContext())
                                    .load(request).placeholder(R.drawable.ic_profile).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_profile).into(holder.getBinding().displayPicImg);
                        }
                    }
                }
            }
            TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
            Long timestamp = this.callLogs.get(position).getTimestamp();
            Intrinsics.checkNotNull(timestamp);
            // formatCallTime receives the raw long. A null timestamp throws at checkNotNull and
            // ends the bind here, before the status icon and listeners are set.
            holder.getBinding().secondMsgTv.setText(timeFormatter.formatCallTime(timestamp.longValue()));
            String callStatus = this.callLogs.get(position).getStatus();
            // Each of the four known status strings selects its own direction icon. A null or
            // unrecognised status leaves the icon as the layout or an earlier bind left it.
            if (callStatus != null) {
                switch(callStatus) {
                    case "REJECT_CALL":
                        holder.getBinding().icTextIcIv.setImageResource(R.drawable.ic_call_rejected);
                        break;
                    case "MISSED_CALL":
                        holder.getBinding().icTextIcIv.setImageResource(R.drawable.ic_call_miss);
                        break;
                    case "ANSWER_CALL":
                        holder.getBinding().icTextIcIv.setImageResource(R.drawable.ic_call_incoming);
                        break;
                    case "INITIATE_CALL":
                        holder.getBinding().icTextIcIv.setImageResource(R.drawable.ic_call_outgoing);
                        break;
                    default:
                        break;
                }
            }
            // A stored video_call_status of "No" forces the audio icon on every row. When the
            // preference is absent, the default "" does not match, so the call type decides, and
            // any type other than exactly "Audio" (null included) gets the video icon. Example:
            // preference "" with type "Video" gives the video icon, while preference "No" with
            // type "Video" gives the audio icon.
            if (Intrinsics.areEqual(new SharedPrefs(getContext()).getString("video_call_status", ""), "No")) {
                holder.getBinding().callAction.setImageResource(R.drawable.ic_call_green_24dp);
            } else {
                String callType = this.callLogs.get(position).getCallType();
                if (!Intrinsics.areEqual(callType, "Audio")) {
                    holder.getBinding().callAction.setImageResource(R.drawable.ic_video_call);
                } else {
                    holder.getBinding().callAction.setImageResource(R.drawable.ic_call_green_24dp);
                }
            }
            // Both lambdas capture the position from this bind. The call lambda also captures the
            // holder, so the tap can read the name currently displayed.
            holder.getBinding().callAction.setOnClickListener(view -> onCallButtonClick(this, position, holder, view));
            holder.getBinding().contentLayout.setOnClickListener(view -> onDeleteClick(this, position, view));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public CallLogViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        Intrinsics.checkNotNullParameter(parent,"parent");
        CallItemBinding binding = CallItemBinding.bind(LayoutInflater.from(this.context).inflate(R.layout.adapter_call_list_item, parent, false));
        Intrinsics.checkNotNullExpressionValue(binding, "bind(LayoutInflater.from…ist_item, parent, false))");
        return new CallLogViewHolder(binding);
    }

    /**
     * Keeps the given list object itself after TypeIntrinsics accepts it as mutable, so later
     * bindings read that same object. notifyDataSetChanged redraws every row because no per-item
     * change is computed.
     */
    public final void updateList(List<CallEntity> filterList) {
        Intrinsics.checkNotNullParameter(filterList,"filterList");
        this.callLogs = TypeIntrinsics.asMutableList(filterList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.callLogs.size();
    }

    /**
     * The item ID is simply the row index.
     */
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
     * Wraps the call-row binding so binding code and click lambdas reach its views directly; the
     * binding's root becomes itemView.
     */
    public final class CallLogViewHolder extends RecyclerView.ViewHolder {
        private CallItemBinding binding;

        public CallLogViewHolder(CallItemBinding bind) {
            super(bind.getRoot());
            Intrinsics.checkNotNullParameter(CallLogAdapter.this,"this$0");
            Intrinsics.checkNotNullParameter(bind,"bind");
            this.binding = bind;
        }

        public final CallItemBinding getBinding() {
            return this.binding;
        }
    }
}
