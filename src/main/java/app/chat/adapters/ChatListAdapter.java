package app.chat.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import contacts.ContactNameResolver;
import app.crypto.MediaFormatter;

import keys.dao.MessageDao;

import app.databinding.ChatItemBinding;

import entity.MessageRecord;

import java.io.File;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

import listeners.ActionListener;

import entity.ChatLogItem;

import app.chat.util.AppConfig;
import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;
import app.chat.util.TimeFormatter;

public final class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {

    @NonNull
    private List<ChatLogItem> chatList;
    private final ActionListener listener;
    private Context context;

    public ChatListAdapter(Context mContext,
                           @NonNull List<ChatLogItem> chatLogList, ActionListener listner) {
        this.context = mContext;
        chatList = chatLogList;
        this.listener = listner;
    }

    @NonNull
    public List<ChatLogItem> getChatList() {
        return chatList;
    }

    public Context getContext() {
        return context;
    }

    @Override
    @NonNull
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                             int viewType) {
        return new ChatViewHolder(ChatItemBinding.bind(LayoutInflater.from(context)
                .inflate(R.layout.adapter_chats_list_item, parent, false)));
    }

    public void setChatList(List<ChatLogItem> filterList) {
        this.chatList = filterList;
        notifyDataSetChanged();
    }

    /**
     * View Holder for a {@link ChatLogItem} RecyclerView list item.
     */
    public final class ChatViewHolder extends RecyclerView.ViewHolder {
        private ChatItemBinding binding;

        public ChatViewHolder(ChatItemBinding bind) {
            super(bind.getRoot());
            binding = bind;
        }

        public ChatItemBinding getBinding() {
            return binding;
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        try {
            if (Boolean.TRUE.equals(chatList.get(position).getChat().isGroup())) {
                // Copy the stored contact records into the message table
                AppDb dbs = AppDb.Companion.getDatabase(getContext());
                Objects.requireNonNull(dbs);
                List<MessageRecord> chatlList = dbs.userDao().getAllUsers();
                for (MessageRecord chatName : chatlList) {
                    AppDb db = AppDb.Companion.getDatabase(getContext());
                    Objects.requireNonNull(db);
                    db.messageDao().updateUserName(String.valueOf(chatName.getName()), String.valueOf(chatName.getUserId()));
                }
                holder.getBinding().nameText.setText(chatList.get(position).getChat().getGroupName());
                holder.getBinding().nameText.setSelected(true);
                GlideUrl imageRequest = new GlideUrl(ChatUtils.INSTANCE.getImagePath() + ContactNameResolver.Companion.resolve(chatList.get(position).getChat().getGroupProfilePic()),
                        new LazyHeaders.Builder()
                                .addHeader("User-Agent", ConstentKeys.Companion.getUserAgent())
                                .build());
                Glide.with(getContext())
                        .load(imageRequest)
                        .placeholder(R.drawable.ic_group_white_24dp)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_group_white_24dp)
                        .into(holder.getBinding().profileImage);

            } else {

                AppDb dba = AppDb.Companion.getDatabase(getContext());
                Objects.requireNonNull(dba);
                MessageDao db = dba.getMessageDao();
                if (db.getBlockUserStatus(chatList.get(position).getChat().getThreadId())) {
                    holder.getBinding().profileImage.setImageResource(R.drawable.ic_userprofile);
                } else {

                    AppDb dbs = AppDb.Companion.getDatabase(getContext());
                    Objects.requireNonNull(dbs);
                    final String name = dbs.userDao().getNameByUserId(chatList.get(position).getContact().getUserId());
                    if (!(name == null || Objects.equals(name, ""))) {
                        holder.getBinding().nameText.setText(name);
                        holder.getBinding().nameText.setSelected(true);
                        if (StringsKt.equals(chatList.get(position).getContact().getProfilePicture(), ConstentKeys.Companion.getAdminProfile(), false)) {
                            holder.getBinding().profileImage.setVisibility(View.INVISIBLE);
                            holder.getBinding().contactNameText.setVisibility(View.VISIBLE);
                            holder.getBinding().contactNameText.setText(ChatUtils.INSTANCE.getInitials(name));
                            ChatUtils.INSTANCE.setUserAvatarBackground(holder.getBinding().contactNameText, chatList.get(position).getContact().getUserId());
                        } else {
                            holder.getBinding().profileImage.setVisibility(View.VISIBLE);
                            holder.getBinding().contactNameText.setVisibility(View.GONE);
                            GlideUrl imageRequest = new GlideUrl(ChatUtils.INSTANCE.getImagePath() + ContactNameResolver.Companion.resolve(chatList.get(position).getContact().getProfilePicture()),
                                    new LazyHeaders.Builder()
                                            .addHeader("User-Agent", ConstentKeys.Companion.getUserAgent())
                                            .build());
                            Glide.with(getContext())
                                    .load(imageRequest)
                                    .placeholder(R.drawable.ic_profile)
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.ic_profile)
                                    .into(holder.getBinding().profileImage);
                        }
                    } else {

                        AppDb dbu = AppDb.Companion.getDatabase(getContext());
                        Objects.requireNonNull(dbu);
                        dbu.messageDao().updateUserName(ContactNameResolver.Companion.resolve(String.valueOf(chatList.get(position).getContact().getName())), chatList.get(position).getContact().getUserId());

                        if (Objects.equals(ContactNameResolver.Companion.resolve(new SharedPrefs(getContext()).getString("phone", "")), chatList.get(position).getContact().getPhoneNumber())) {
                            holder.getBinding().nameText.setText("Admin");
                        } else {
                            holder.getBinding().nameText.setText(chatList.get(position).getContact().getPhone());
                            holder.getBinding().nameText.setSelected(true);
                        }
                        if (Objects.equals(chatList.get(position).getContact().getPhoneNumber(), ContactNameResolver.Companion.resolve(chatList.get(position).getContact().getName()))) {
                            holder.getBinding().profileImage.setImageResource(R.drawable.ic_userprofile);
                        } else {
                            GlideUrl imageRequest = new GlideUrl(ChatUtils.INSTANCE.getImagePath() + ContactNameResolver.Companion.resolve(chatList.get(position).getContact().getProfilePicture()),
                                    new LazyHeaders.Builder()
                                            .addHeader("User-Agent", ConstentKeys.Companion.getUserAgent())
                                            .build());
                            Glide.with(getContext())
                                    .load(imageRequest)
                                    .placeholder(R.drawable.ic_profile)
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.ic_profile)
                                    .into(holder.getBinding().profileImage);
                        }
                    }
                }
            }

            holder.getBinding().timeText.setVisibility(View.VISIBLE);
            holder.getBinding().timeText.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(Objects.requireNonNull(chatList.get(position).getMessage().getCreatedAt()))));

            if (Boolean.TRUE.equals(chatList.get(position).getChat().isTyping())) {
                if (Boolean.TRUE.equals(chatList.get(position).getChat().isGroup())) {
                    AppDb db = AppDb.Companion.getDatabase(getContext());
                    Objects.requireNonNull(db);
                    String name = db.messageDao().getUserName(AppConfig.INSTANCE.getTypingUser());
                    holder.getBinding().typingText.setVisibility(View.VISIBLE);
                    holder.getBinding().typingText.setText(name+" is typing...");
                } else {
                    holder.getBinding().typingText.setVisibility(View.VISIBLE);
                    holder.getBinding().typingText.setText("typing...");
                }
            } else {
                if (Objects.equals(chatList.get(position).getMessage().getSenderId(), new SharedPrefs(getContext()).getString("user_id", ""))) {
                    if (Boolean.TRUE.equals(chatList.get(position).getChat().isBlocked())) {
                        holder.getBinding().statusIcon.setVisibility(View.GONE);
                        holder.getBinding().messageText.setText(getContext().getString(R.string.block_contentthreadmsg));
                        holder.getBinding().typingText.setVisibility(View.GONE);
                        holder.getBinding().timeText.setVisibility(View.GONE);
                    } else if (Objects.equals(chatList.get(position).getMessage().getBody(), getContext().getString(R.string.block_contentmsg))) {
                        holder.getBinding().statusIcon.setVisibility(View.GONE);
                        holder.getBinding().messageText.setVisibility(View.GONE);
                        holder.getBinding().typingText.setVisibility(View.GONE);
                        holder.getBinding().timeText.setVisibility(View.GONE);
                    } else if (Boolean.FALSE.equals(chatList.get(position).getMessage().isDeleted())) {

                        if (StringsKt.equals(chatList.get(position).getMessage().getStatus(), "OFFLINE", false)) {
                            holder.getBinding().statusIcon.setImageResource(R.drawable.ic_clocktime);
                        } else if (StringsKt.equals(chatList.get(position).getMessage().getStatus(), "DELIVER", false)) {
                            holder.getBinding().statusIcon.setImageResource(R.drawable.ic_delivered_tick);
                        } else if (StringsKt.equals(chatList.get(position).getMessage().getStatus(), "READ", false)) {
                            holder.getBinding().statusIcon.setImageResource(R.drawable.ic_read_blue_24dp);
                        } else if (Objects.equals(chatList.get(position).getMessage().getMessageType(), "GROUP_EVENT")) {
                            holder.getBinding().statusIcon.setVisibility(View.GONE);
                        } else if (Objects.equals(chatList.get(position).getMessage().getMessageType(), "ADMIN_MSG")) {
                            holder.getBinding().statusIcon.setVisibility(View.GONE);
                        } else {
                            holder.getBinding().statusIcon.setVisibility(View.VISIBLE);
                            holder.getBinding().statusIcon.setImageResource(R.drawable.ic_sent_grey_24dp);
                        }

                        if (chatList.get(position).getMessage().getMessageType() != null) {
                            switch (chatList.get(position).getMessage().getMessageType()) {
                                case "TEXT":
                                    if (Objects.equals(chatList.get(position).getMessage().getCaption(), "")) {
                                        holder.getBinding().statusIcon.setImageResource(android.R.color.transparent);
                                        holder.getBinding().statusIcon.setVisibility(View.GONE);
                                        holder.getBinding().messageText.setText(getContext().getString(R.string.unblock_contentmsg));
                                        holder.getBinding().typingText.setVisibility(View.GONE);
                                        holder.getBinding().timeText.setVisibility(View.GONE);
                                    } else {
                                        holder.getBinding().typingText.setVisibility(View.GONE);
                                        holder.getBinding().statusIcon.setVisibility(View.VISIBLE);
                                        holder.getBinding().timeText.setVisibility(View.VISIBLE);
                                        String sms = MediaFormatter.Companion.format(chatList.get(position).getMessage().getMessageValue(), chatList.get(position).getMessage().getSskValue(), chatList.get(position).getMessage().getContent());
                                        if (Objects.equals(sms, "You deleted this message")) {
                                            holder.getBinding().mediaMessageText.setText(sms);
                                            holder.getBinding().statusIcon.setImageResource(R.drawable.ic_clocktime);
                                            holder.getBinding().mediaMessageText.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);
                                            Drawable itemDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_delete_message);
                                            holder.getBinding().mediaMessageText.setCompoundDrawablesWithIntrinsicBounds(itemDrawable, null, null, null);
                                        } else if (Objects.equals(sms, "This message was deleted")) {
                                            holder.getBinding().mediaMessageText.setText(sms);
                                            holder.getBinding().statusIcon.setImageResource(R.drawable.ic_clocktime);
                                            holder.getBinding().mediaMessageText.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);
                                            Drawable itemDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_delete_message);
                                            holder.getBinding().mediaMessageText.setCompoundDrawablesWithIntrinsicBounds(itemDrawable, null, null, null);
                                        }else{
                                            AppDb dba = AppDb.Companion.getDatabase(getContext());
                                            Objects.requireNonNull(dba);
                                            if(sms.contains("@")){
                                                SpannableStringBuilder updatedMessage = ChatUtils.INSTANCE.highlightMentions(getContext(), String.valueOf(chatList.get(position).getMessage().getMessageId()), sms, "#747b8a");
                                                holder.getBinding().mediaMessageText.setText(updatedMessage);
                                            }else {
                                                holder.getBinding().mediaMessageText.setText(sms);
                                            }
                                        }
                                    }
                                    break;
                                case "ADMIN_MSG":
                                    holder.getBinding().statusIcon.setVisibility(View.GONE);
                                    holder.getBinding().messageText.setText(chatList.get(position).getMessage().getBody());
                                    holder.getBinding().typingText.setVisibility(View.GONE);
                                    holder.getBinding().timeText.setVisibility(View.VISIBLE);
                                    break;
                                case "IMAGE":
                                    holder.getBinding().typingText.setVisibility(View.GONE);
                                    holder.getBinding().statusIcon.setVisibility(View.GONE);
                                    holder.getBinding().timeText.setVisibility(View.VISIBLE);
                                    Drawable photoDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_photo_media_ic_24dp);
                                    if (chatList.get(position).getMessage().getMediaPath() == null || Objects.equals(chatList.get(position).getMessage().getMediaPath(), "")) {
                                        holder.getBinding().mediaMessageText.setText("Photo");
                                    } else {
                                        if (Boolean.TRUE.equals(chatList.get(position).getChat().isGroup())) {
                                            SpannableStringBuilder updatedMessage = ChatUtils.INSTANCE.highlightMentions(getContext(), String.valueOf(chatList.get(position).getMessage().getMessageId()), String.valueOf(chatList.get(position).getMessage().getMediaPath()), "#747b8a");
                                            holder.getBinding().mediaMessageText.setText(updatedMessage);
                                        } else {
                                            holder.getBinding().mediaMessageText.setText(chatList.get(position).getMessage().getMediaPath());
                                        }
                                    }
                                    holder.getBinding().mediaMessageText.setCompoundDrawablesWithIntrinsicBounds(photoDrawable, null, null, null);
                                    break;
                                case "VIDEO":
                                    holder.getBinding().typingText.setVisibility(View.GONE);
                                    holder.getBinding().statusIcon.setVisibility(View.GONE);
                                    holder.getBinding().timeText.setVisibility(View.VISIBLE);
                                    Drawable videoDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_videocam_white_24dp);
                                    if (chatList.get(position).getMessage().getMediaPath() == null || Objects.equals(chatList.get(position).getMessage().getMediaPath(), "")) {
                                        holder.getBinding().mediaMessageText.setText("Video");
                                    } else {
                                        if (Boolean.TRUE.equals(chatList.get(position).getChat().isGroup())) {
                                            SpannableStringBuilder updatedMessage = ChatUtils.INSTANCE.highlightMentions(getContext(), String.valueOf(chatList.get(position).getMessage().getMessageId()), String.valueOf(chatList.get(position).getMessage().getMediaPath()), "#747b8a");
                                            holder.getBinding().mediaMessageText.setText(updatedMessage);
                                        } else {
                                            holder.getBinding().mediaMessageText.setText(chatList.get(position).getMessage().getMediaPath());
                                        }
                                    }
                                    holder.getBinding().mediaMessageText.setCompoundDrawablesWithIntrinsicBounds(videoDrawable, null, null, null);
                                    break;
                                case "AUDIO":
                                    holder.getBinding().mediaMessageText.setText("Audio");
                                    holder.getBinding().statusIcon.setVisibility(View.GONE);
                                    holder.getBinding().typingText.setVisibility(View.GONE);
                                    holder.getBinding().timeText.setVisibility(View.VISIBLE);
                                    Drawable audioDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_headset_24);
                                    holder.getBinding().mediaMessageText.setCompoundDrawablesWithIntrinsicBounds(audioDrawable, null, null, null);
                                    break;
                                case "DOCUMENT":
                                    holder.getBinding().statusIcon.setVisibility(View.GONE);
                                    holder.getBinding().typingText.setVisibility(View.GONE);
                                    holder.getBinding().timeText.setVisibility(View.VISIBLE);
                                    Drawable itemDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_attach_file_24);
                                    String filepath = ChatUtils.INSTANCE.stripSendfileTag(Objects.requireNonNull(chatList.get(position).getMessage().getBody()));
                                    File filePhoto = new File(filepath);
                                    if (chatList.get(position).getMessage().getMediaPath() == null || Objects.equals(chatList.get(position).getMessage().getMediaPath(), "")) {
                                        holder.getBinding().mediaMessageText.setText(ChatUtils.INSTANCE.removeFixedPrefix(filePhoto.getName()));
                                    } else {
                                        if (Boolean.TRUE.equals(chatList.get(position).getChat().isGroup())) {
                                            SpannableStringBuilder updatedMessage = ChatUtils.INSTANCE.highlightMentions(getContext(), String.valueOf(chatList.get(position).getMessage().getMessageId()), String.valueOf(chatList.get(position).getMessage().getMediaPath()), "#747b8a");
                                            holder.getBinding().mediaMessageText.setText(updatedMessage);
                                        } else {
                                            holder.getBinding().mediaMessageText.setText(chatList.get(position).getMessage().getMediaPath());
                                        }

                                    }
                                    holder.getBinding().mediaMessageText.setCompoundDrawablesWithIntrinsicBounds(itemDrawable, null, null, null);
                                    break;
                                case "GROUP_EVENT":
                                    holder.getBinding().statusIcon.setVisibility(View.GONE);
                                    holder.getBinding().messageText.setText(chatList.get(position).getMessage().getBody());
                                    holder.getBinding().typingText.setVisibility(View.GONE);
                                    holder.getBinding().timeText.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                } else if (Boolean.FALSE.equals(chatList.get(position).getMessage().isDeleted()) && chatList.get(position).getMessage().getMessageType() != null) {
                    switch (chatList.get(position).getMessage().getMessageType()) {
                        case "TEXT":
                            if (Boolean.TRUE.equals(chatList.get(position).getChat().isGroup())) {

                                AppDb dbs = AppDb.Companion.getDatabase(getContext());
                                Objects.requireNonNull(dbs);
                                String name = dbs.messageDao().getUserName(String.valueOf(chatList.get(position).getMessage().getSenderId()));
                                String sms = MediaFormatter.Companion.format(chatList.get(position).getMessage().getMessageValue(), chatList.get(position).getMessage().getSskValue(), chatList.get(position).getMessage().getContent());
                                if (Objects.equals(sms, "You deleted this message")) {
                                    holder.getBinding().messageText.setText(name + ": " + sms.replace("You", ""));
                                    holder.getBinding().messageText.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);
                                } else if (Objects.equals(sms, "This message was deleted")) {
                                    holder.getBinding().messageText.setText(name + ": " + sms.replace("You", ""));
                                    holder.getBinding().messageText.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);
                                } else {
                                    SpannableStringBuilder updatedMessage = ChatUtils.INSTANCE.highlightMentions(getContext(), String.valueOf(chatList.get(position).getMessage().getMessageId()), sms, "#747b8a");
                                    holder.getBinding().messageText.setText(name + ": " + updatedMessage);
                                }
                            } else {
                                String sms = MediaFormatter.Companion.format(chatList.get(position).getMessage().getMessageValue(), chatList.get(position).getMessage().getSskValue(), chatList.get(position).getMessage().getContent());
                                if (Objects.equals(sms, "You deleted this message")) {
                                    holder.getBinding().messageText.setText(sms);
                                    holder.getBinding().messageText.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);
                                } else if (Objects.equals(sms, "This message was deleted")) {
                                    holder.getBinding().messageText.setText(sms);
                                    holder.getBinding().messageText.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);
                                } else {
                                    holder.getBinding().messageText.setText(sms);
                                }
                            }
                            holder.getBinding().statusIcon.setVisibility(View.GONE);
                            holder.getBinding().typingText.setVisibility(View.GONE);
                            holder.getBinding().timeText.setVisibility(View.VISIBLE);
                            break;
                        case "IMAGE":
                            holder.getBinding().statusIcon.setVisibility(View.GONE);
                            holder.getBinding().typingText.setVisibility(View.GONE);
                            holder.getBinding().timeText.setVisibility(View.VISIBLE);

                            if (chatList.get(position).getMessage().getMediaPath() == null || Objects.equals(chatList.get(position).getMessage().getMediaPath(), "")) {
                                holder.getBinding().mediaMessageText.setText("Photo");
                            } else {
                                if (Boolean.TRUE.equals(chatList.get(position).getChat().isGroup())) {
                                    SpannableStringBuilder updatedMessage = ChatUtils.INSTANCE.highlightMentions(getContext(), String.valueOf(chatList.get(position).getMessage().getMessageId()), String.valueOf(chatList.get(position).getMessage().getMediaPath()), "#747b8a");
                                    holder.getBinding().mediaMessageText.setText(updatedMessage);
                                } else {
                                    holder.getBinding().mediaMessageText.setText(chatList.get(position).getMessage().getMediaPath());
                                }
                            }
                            holder.getBinding().statusIcon.setVisibility(View.VISIBLE);
                            holder.getBinding().statusIcon.setImageResource(R.drawable.ic_photo_media_ic_24dp);
                            break;
                        case "VIDEO":
                            holder.getBinding().typingText.setVisibility(View.GONE);
                            holder.getBinding().timeText.setVisibility(View.VISIBLE);
                            if (chatList.get(position).getMessage().getMediaPath() == null || Objects.equals(chatList.get(position).getMessage().getMediaPath(), "")) {
                                holder.getBinding().mediaMessageText.setText("Video");
                            } else {
                                if (Boolean.TRUE.equals(chatList.get(position).getChat().isGroup())) {
                                    SpannableStringBuilder updatedMessage = ChatUtils.INSTANCE.highlightMentions(getContext(), String.valueOf(chatList.get(position).getMessage().getMessageId()), String.valueOf(chatList.get(position).getMessage().getMediaPath()), "#747b8a");
                                    holder.getBinding().mediaMessageText.setText(updatedMessage);
                                } else {
                                    holder.getBinding().mediaMessageText.setText(chatList.get(position).getMessage().getMediaPath());
                                }
                            }
                            holder.getBinding().statusIcon.setVisibility(View.VISIBLE);
                            holder.getBinding().statusIcon.setImageResource(R.drawable.ic_videocam_white_24dp);
                            break;
                        case "AUDIO":
                            holder.getBinding().statusIcon.setVisibility(View.GONE);
                            holder.getBinding().typingText.setVisibility(View.GONE);
                            holder.getBinding().timeText.setVisibility(View.VISIBLE);
                            holder.getBinding().mediaMessageText.setText("Audio");
                            holder.getBinding().statusIcon.setVisibility(View.VISIBLE);
                            holder.getBinding().statusIcon.setImageResource(R.drawable.ic_baseline_headset_24);
                            break;
                        case "DOCUMENT":
                            holder.getBinding().statusIcon.setVisibility(View.GONE);
                            holder.getBinding().typingText.setVisibility(View.GONE);
                            holder.getBinding().timeText.setVisibility(View.VISIBLE);
                            File filePhoto = new File(Objects.requireNonNull(chatList.get(position).getMessage().getBody()));
                            if (chatList.get(position).getMessage().getMediaPath() == null || Objects.equals(chatList.get(position).getMessage().getMediaPath(), "")) {
                                holder.getBinding().mediaMessageText.setText(filePhoto.getName());
                            } else {
                                if (Boolean.TRUE.equals(chatList.get(position).getChat().isGroup())) {
                                    SpannableStringBuilder updatedMessage = ChatUtils.INSTANCE.highlightMentions(getContext(), String.valueOf(chatList.get(position).getMessage().getMessageId()), String.valueOf(chatList.get(position).getMessage().getMediaPath()), "#747b8a");
                                    holder.getBinding().mediaMessageText.setText(updatedMessage);
                                } else {
                                    holder.getBinding().mediaMessageText.setText(chatList.get(position).getMessage().getMediaPath());
                                }
                            }
                            holder.getBinding().statusIcon.setVisibility(View.VISIBLE);
                            holder.getBinding().statusIcon.setImageResource(R.drawable.ic_baseline_attach_file_24);
                            break;
                        case "GROUP_EVENT":
                            holder.getBinding().statusIcon.setVisibility(View.GONE);
                            holder.getBinding().messageText.setText(chatList.get(position).getMessage().getBody());
                            holder.getBinding().typingText.setVisibility(View.GONE);
                            holder.getBinding().timeText.setVisibility(View.VISIBLE);
                            break;

                    }
                }
            }

            holder.getBinding().profileImage.setOnClickListener(view -> {
                if (Boolean.FALSE.equals(chatList.get(position).getChat().isGroup())) {

                    String loginNumber = new SharedPrefs(getContext()).getString("phone", "");

                    // Nothing happens for the logged-in user's own contact
                    if (!Objects.equals(ContactNameResolver.Companion.resolve(loginNumber), chatList.get(position).getContact().getPhoneNumber())) {
                        AppDb dbs = AppDb.Companion.getDatabase(getContext());
                        Objects.requireNonNull(dbs);
                        final String name = dbs.userDao().getNameByUserId(chatList.get(position).getContact().getUserId());
                        if (!(name == null || Objects.equals(name, ""))) {
                            listener.onChatSelected(chatList.get(position).getContact().getProfilePicture(), name, chatList.get(position).getContact().getUserId(), chatList.get(position).getContact().getPhoneNumber(), chatList.get(position).getChat().getThreadId(), chatList.get(position).getContact().getAbout(), chatList.get(position).getChat().isBlocked(), chatList.get(position).getChat().isGroup(), String.valueOf(chatList.get(position).getMembers().size()), chatList.get(position).getMembers(), chatList.get(position).getContact().getPublicKey());
                        } else {
                            listener.onChatSelected(chatList.get(position).getContact().getProfilePicture(), chatList.get(position).getContact().getPhoneNumber(), chatList.get(position).getContact().getUserId(), chatList.get(position).getContact().getPhoneNumber(), chatList.get(position).getChat().getThreadId(), chatList.get(position).getContact().getAbout(), chatList.get(position).getChat().isBlocked(), chatList.get(position).getChat().isGroup(), String.valueOf(chatList.get(position).getMembers().size()), chatList.get(position).getMembers(),chatList.get(position).getContact().getPublicKey());
                        }
                    }
                } else {
                    listener.onChatSelected(chatList.get(position).getChat().getGroupProfilePic(), chatList.get(position).getChat().getGroupName(), chatList.get(position).getContact().getUserId(), chatList.get(position).getContact().getName(), chatList.get(position).getChat().getThreadId(), chatList.get(position).getContact().getAbout(), chatList.get(position).getChat().isBlocked(), chatList.get(position).getChat().isGroup(), String.valueOf(chatList.get(position).getMembers().size()), chatList.get(position).getMembers(),chatList.get(position).getContact().getPublicKey());

                }
            });

            holder.getBinding().contactNameText.setOnClickListener(view -> {
                if (Boolean.FALSE.equals(chatList.get(position).getChat().isGroup())) {

                    String loginNumber = new SharedPrefs(getContext()).getString("phone", "");

                    // Nothing happens for the logged-in user's own contact
                    if (!Objects.equals(ContactNameResolver.Companion.resolve(loginNumber), chatList.get(position).getContact().getPhoneNumber())) {
                        AppDb dbs = AppDb.Companion.getDatabase(getContext());
                        Objects.requireNonNull(dbs);
                        final String name = dbs.userDao().getNameByUserId(chatList.get(position).getContact().getUserId());
                        if (!(name == null || Objects.equals(name, ""))) {
                            listener.onChatSelected(chatList.get(position).getContact().getProfilePicture(), name, chatList.get(position).getContact().getUserId(), chatList.get(position).getContact().getPhoneNumber(), chatList.get(position).getChat().getThreadId(), chatList.get(position).getContact().getAbout(), chatList.get(position).getChat().isBlocked(), chatList.get(position).getChat().isGroup(), String.valueOf(chatList.get(position).getMembers().size()), chatList.get(position).getMembers(), chatList.get(position).getContact().getPublicKey());
                        } else {
                            listener.onChatSelected(chatList.get(position).getContact().getProfilePicture(), chatList.get(position).getContact().getPhoneNumber(), chatList.get(position).getContact().getUserId(), chatList.get(position).getContact().getPhoneNumber(), chatList.get(position).getChat().getThreadId(), chatList.get(position).getContact().getAbout(), chatList.get(position).getChat().isBlocked(), chatList.get(position).getChat().isGroup(), String.valueOf(chatList.get(position).getMembers().size()), chatList.get(position).getMembers(),chatList.get(position).getContact().getPublicKey());
                        }
                    }
                } else {
                    listener.onChatSelected(chatList.get(position).getChat().getGroupProfilePic(), chatList.get(position).getChat().getGroupName(), chatList.get(position).getContact().getUserId(), chatList.get(position).getContact().getName(), chatList.get(position).getChat().getThreadId(), chatList.get(position).getContact().getAbout(), chatList.get(position).getChat().isBlocked(), chatList.get(position).getChat().isGroup(), String.valueOf(chatList.get(position).getMembers().size()), chatList.get(position).getMembers(),chatList.get(position).getContact().getPublicKey());

                }
            });

            if (Objects.equals(chatList.get(position).getChat().getUnreadCount(), 0)) {
                holder.getBinding().unreadBadge.setVisibility(View.GONE);
                holder.getBinding().unreadCountText.setVisibility(View.GONE);
            } else {
                holder.getBinding().unreadBadge.setVisibility(View.VISIBLE);
                holder.getBinding().unreadCountText.setVisibility(View.VISIBLE);
                holder.getBinding().unreadCountText.setText(String.valueOf(chatList.get(position).getChat().getUnreadCount()));
            }

            holder.getBinding().chatItem.setOnClickListener(view -> {

                if (Boolean.FALSE.equals(chatList.get(position).getChat().isGroup())) {
                    AppDb dbs = AppDb.Companion.getDatabase(getContext());
                    Objects.requireNonNull(dbs);
                    final String name = dbs.userDao().getNameByUserId(chatList.get(position).getContact().getUserId());
                    if (!(name == null || Objects.equals(name, ""))) {

                        listener.onChatClick(name, chatList.get(position).getContact().getUserId(), chatList.get(position).getContact().getPhoneNumber(), chatList.get(position).getChat().getThreadId(), chatList.get(position).getContact().getAbout(), chatList.get(position).getChat().isBlocked(), chatList.get(position).getChat().isGroup(), String.valueOf(chatList.get(position).getMembers().size()), chatList.get(position).getMembers(),chatList.get(position).getContact().getPublicKey());
                    } else {

                        listener.onChatClick(chatList.get(position).getContact().getPhoneNumber(), chatList.get(position).getContact().getUserId(), chatList.get(position).getContact().getPhoneNumber(), chatList.get(position).getChat().getThreadId(), chatList.get(position).getContact().getAbout(), chatList.get(position).getChat().isBlocked(), chatList.get(position).getChat().isGroup(), String.valueOf(chatList.get(position).getMembers().size()), chatList.get(position).getMembers(),chatList.get(position).getContact().getPublicKey());

                    }
                } else {


                    listener.onChatClick(chatList.get(position).getChat().getGroupName(), chatList.get(position).getContact().getUserId(), chatList.get(position).getContact().getPhoneNumber(), chatList.get(position).getChat().getThreadId(), chatList.get(position).getContact().getAbout(), chatList.get(position).getChat().isBlocked(), chatList.get(position).getChat().isGroup(), String.valueOf(chatList.get(position).getMembers().size()), chatList.get(position).getMembers(),chatList.get(position).getContact().getPublicKey());
                }


            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType (int position){
        return position;
    }
}
