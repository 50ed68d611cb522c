package app.chat.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.socket.callback.LeaveUserGroupCallBack;

import com.torvino.database.AppDb;

import contacts.ContactNameResolver;

import keys.dao.ChatDao;

import entity.ChatMessage;
import entity.ContactEntity2;
import entity.ThreadEntity;

import java.util.ArrayList;
import java.util.List;

import json.JsonMapper;

import org.json.JSONObject;

import pf.n_2;

import app.socket2.SocketHandler;

import relation.GroupMemberEntity;

import request.AckRequest;

import app.message.response.ResponseAddParticipants;

import app.chat.util.MessageSender;
import app.chat.util.SharedPrefs;
import app.chat.util.TimeFormatter;

/**
 * Stores group join and leave events in the local database and acknowledges their delivery.
 */
public final class GroupEventHandler {
    public static final Companion companion = new Companion();

    /**
     * Holds the handlers. Callers reach them through the static companion field.
     */
    public static final class Companion {

        @SuppressLint("NewApi")
        public final void applyGroupAdd(Context mContext, ResponseAddParticipants response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");

            String messageId = String.valueOf(response.getMessageId());

            ThreadEntity thread = new ThreadEntity();
            thread.setGroupId(String.valueOf(response.getGroupId()));
            // The same id becomes the thread's last message and the id of the event row inserted
            // below, so the thread points at that row.
            thread.setLastMessageId(messageId);
            thread.setGroupName(response.getGroupName());
            thread.setGroupImage(response.getGroupImage());
            thread.setIsGroup(true);
            thread.setCreatedBy(response.getSenderId());
            String threadCreatedAt = response.getCreatedAt();
            Intrinsics.checkNotNull(threadCreatedAt);
            // createdAt is parsed here, before any write. A value that is not a base-10 long
            // throws NumberFormatException and leaves the database untouched.
            thread.setTimestamp(Long.parseLong(threadCreatedAt));

            AppDb db = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db);
            db.groupDao().insertThread(thread);

            AppDb db2 = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db2);
            // Members are wiped and rebuilt from getAllParticipants, so after the loop the stored
            // membership matches this event's participant list. An empty list leaves the group
            // with no member rows.
            db2.groupDao().clearMembers(String.valueOf(response.getGroupId()));

            int size = response.getAllParticipants().size();
            String userNames = "";

            for (int i2 = 0; i2 < size; i2++) {
                AppDb db3 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db3);
                String validName = db3.contactDao().getContactName(
                        String.valueOf(response.getAllParticipants().get(i2).getPhoneNumber())
                );

                // Writes false into the left flag for this group when the check against the stored
                // user_id passes, so a user who left and is re-added can use the group again. A
                // missing user_id reads as "".
                if (Intrinsics.areEqual(response.getAllParticipants().get(i2).getId(), new SharedPrefs(mContext).getString("user_id", ""))) {
                    AppDb db4 = AppDb.companion.getInstance(mContext);
                    Intrinsics.checkNotNull(db4);
                    db4.groupDao().updateLeftStatus(false, String.valueOf(response.getGroupId()));
                }

                ContactEntity2 newContact = new ContactEntity2();
                newContact.setUserId(String.valueOf(response.getAllParticipants().get(i2).getId()));
                newContact.setProfilePicture(response.getAllParticipants().get(i2).getProfilePicture());
                newContact.setPhoneNumber(response.getAllParticipants().get(i2).getPhoneNumber());

                // The local contact name wins. displayNameFor on the phone number is used only
                // when the lookup returns null, and both branches store the chosen name on the
                // contact row.
                if (validName == null) {
                    ContactNameResolver.Companion companion2 = ContactNameResolver.companion;
                    validName = companion2.displayNameFor(response.getAllParticipants().get(i2).getPhoneNumber());
                    newContact.setName(validName);
                    userNames = userNames + " " + validName;
                } else {
                    newContact.setName(validName);
                    userNames = userNames + " " + validName;
                }

                newContact.setAbout(response.getAllParticipants().get(i2).getAbout());
                newContact.setPublicKey(response.getAllParticipants().get(i2).getPublicKey());

                AppDb db5 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db5);
                db5.groupDao().insertContact(newContact);

                GroupMemberEntity groupMember = new GroupMemberEntity(
                        String.valueOf(response.getGroupId()),
                        String.valueOf(response.getAllParticipants().get(i2).getId()),
                        false
                );

                AppDb db6 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db6);
                db6.groupDao().insertMember(groupMember);
            }

            ChatMessage message = new ChatMessage();
            message.setMessageId(messageId);

            AppDb db7 = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db7);
            String admin = db7.groupDao().getUserName(String.valueOf(response.getSenderId()));

            // Only the newly added ids appear in the event text, while the loop above walks every
            // participant. The text takes the form "<admin> added " followed by the joined names.
            List<String> participantIds = response.getAddedParticipants();
            String joinedNames = n_2.R(
                    resolveParticipantNames(mContext, participantIds),
                    "\", \"", "\"", "\"", 0, null, null, 56, null
            );

            message.setMessage(admin + " added " + joinedNames);
            // The event keeps createdAt as the raw string; only the date label uses the parsed
            // value.
            message.setCreatedAt(response.getCreatedAt().toString());
            message.setMediaPath("");
            message.setGroupId(response.getGroupId());
            message.setSenderId(String.valueOf(response.getSenderId()));
            message.setType("GROUP_EVENT");

            AppDb db8 = AppDb.companion.getInstance(mContext);
            ChatDao chatDao = db8 == null ? null : db8.chatDao();
            if (chatDao != null) {
                String threadIdStr = String.valueOf(response.getGroupId());
                String currentTimestampStr = String.valueOf(TimeFormatter.INSTANCE.currentDate());

                // A date label is attached only when the lookup for this group and today's date
                // finds nothing. If the database instance is null, the label is always attached.
                if (chatDao.searchSummaries(threadIdStr, currentTimestampStr).isEmpty()) {
                    String createdAtStr = response.getCreatedAt();
                    Intrinsics.checkNotNull(createdAtStr);
                    String formattedTime = TimeFormatter.INSTANCE.formatDate(Long.parseLong(createdAtStr));
                    message.setDateLabel(formattedTime);
                }
            } else {
                String createdAtStr = response.getCreatedAt();
                Intrinsics.checkNotNull(createdAtStr);
                String formattedTime = TimeFormatter.INSTANCE.formatDate(Long.parseLong(createdAtStr));
                message.setDateLabel(formattedTime);
            }

            AppDb db9 = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db9);
            db9.chatDao().insertMessage(message);

            // The acknowledgement is addressed only to the event's sender, with status DELIVER,
            // the current user id and the group id.
            ArrayList<String> ackRecipients = new ArrayList<>();
            ackRecipients.clear();
            ackRecipients.add(String.valueOf(response.getSenderId()));

            AckRequest ack = new AckRequest();
            ack.setMessageId(String.valueOf(response.getMessageId()));
            ack.setStatus("DELIVER");
            ack.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            ack.setReceiverIds(ackRecipients);
            ack.setGroupId(String.valueOf(response.getGroupId()));

            // The acknowledgement is always queued, and it is also emitted on the socket straight
            // away when that is connected.
            MessageSender.queue(ack);

            SocketHandler socket = SocketHandler.companion.get();
            if (socket.isConnected()) {
                JSONObject ackJson = JsonMapper.INSTANCE.toJson(ack);
                SocketHandler.companion.get().acknowledge("ACKNOWLEDGEMENT", ackJson);
            }

            AppDb db10 = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db10);
            // The local row is marked DELIVER with the current wall-clock time in milliseconds
            // whether or not the socket was connected.
            db10.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }

        /**
         * Same steps as applyGroupAdd, followed by refreshing the chat screen's participant count
         * and input controls from the updated rows.
         */
        @SuppressLint("NewApi")
        public final void applyGroupAddWithViews(Context mContext, ResponseAddParticipants response, boolean isScreenOn, TextView onlineStatusTv, LinearLayout messageContainer, ImageButton sendMicBtn, LinearLayout layotlevaegroupuser, ImageView videoCallIv, ImageView callIv1) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(onlineStatusTv, "onlineStatusTv");
            Intrinsics.checkNotNullParameter(messageContainer, "messageContainer");
            Intrinsics.checkNotNullParameter(sendMicBtn, "sendMicBtn");
            Intrinsics.checkNotNullParameter(layotlevaegroupuser, "layotlevaegroupuser");
            Intrinsics.checkNotNullParameter(videoCallIv, "videoCallIv");
            Intrinsics.checkNotNullParameter(callIv1, "callIv1");

            // When isScreenOn is false this method does nothing. No rows are written and no
            // acknowledgement is queued or emitted, unlike applyGroupLeaveWithViews, which
            // acknowledges either way.
            if (isScreenOn) {
                String messageId = String.valueOf(response.getMessageId());

                ThreadEntity thread = new ThreadEntity();
                thread.setGroupId(String.valueOf(response.getGroupId()));
                thread.setLastMessageId(messageId);
                thread.setGroupName(response.getGroupName());
                thread.setGroupImage(response.getGroupImage());
                thread.setIsGroup(true);
                thread.setCreatedBy(response.getSenderId());
                String threadCreatedAt = response.getCreatedAt();
                Intrinsics.checkNotNull(threadCreatedAt);
                thread.setTimestamp(Long.parseLong(threadCreatedAt));

                AppDb db = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db);
                db.groupDao().insertThread(thread);

                AppDb db2 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db2);
                db2.groupDao().clearMembers(String.valueOf(response.getGroupId()));

                int size = response.getAllParticipants().size();
                String userNames = "";

                for (int i2 = 0; i2 < size; i2++) {
                    AppDb db3 = AppDb.companion.getInstance(mContext);
                    Intrinsics.checkNotNull(db3);
                    String validName = db3.contactDao().getContactName(
                            String.valueOf(response.getAllParticipants().get(i2).getPhoneNumber())
                    );

                    if (Intrinsics.areEqual(response.getAllParticipants().get(i2).getId(), new SharedPrefs(mContext).getString("user_id", ""))) {
                        AppDb db4 = AppDb.companion.getInstance(mContext);
                        Intrinsics.checkNotNull(db4);
                        db4.groupDao().updateLeftStatus(false, String.valueOf(response.getGroupId()));
                    }

                    ContactEntity2 newContact = new ContactEntity2();
                    newContact.setUserId(String.valueOf(response.getAllParticipants().get(i2).getId()));
                    newContact.setProfilePicture(response.getAllParticipants().get(i2).getProfilePicture());
                    newContact.setPhoneNumber(response.getAllParticipants().get(i2).getPhoneNumber());

                    if (validName == null) {
                        ContactNameResolver.Companion companion2 = ContactNameResolver.companion;
                        validName = companion2.displayNameFor(response.getAllParticipants().get(i2).getPhoneNumber());
                        newContact.setName(validName);
                        userNames = userNames + " " + validName;
                    } else {
                        newContact.setName(validName);
                        userNames = userNames + " " + validName;
                    }

                    newContact.setAbout(response.getAllParticipants().get(i2).getAbout());
                    newContact.setPublicKey(response.getAllParticipants().get(i2).getPublicKey());

                    AppDb db5 = AppDb.companion.getInstance(mContext);
                    Intrinsics.checkNotNull(db5);
                    db5.groupDao().insertContact(newContact);

                    GroupMemberEntity groupMember = new GroupMemberEntity(
                            String.valueOf(response.getGroupId()),
                            String.valueOf(response.getAllParticipants().get(i2).getId()),
                            false
                    );

                    AppDb db6 = AppDb.companion.getInstance(mContext);
                    Intrinsics.checkNotNull(db6);
                    db6.groupDao().insertMember(groupMember);
                }

                ChatMessage message = new ChatMessage();
                message.setMessageId(messageId);

                AppDb db7 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db7);
                String admin = db7.groupDao().getUserName(String.valueOf(response.getSenderId()));

                List<String> participantIds = response.getAddedParticipants();
                String joinedNames = n_2.R(
                        resolveParticipantNames(mContext, participantIds),
                        "\", \"", "\"", "\"", 0, null, null, 56, null
                );

                message.setMessage(admin + " added " + joinedNames);
                message.setCreatedAt(response.getCreatedAt().toString());
                message.setMediaPath("");
                message.setGroupId(response.getGroupId());
                message.setSenderId(String.valueOf(response.getSenderId()));
                message.setType("GROUP_EVENT");

                AppDb db8 = AppDb.companion.getInstance(mContext);
                ChatDao chatDao = db8 == null ? null : db8.chatDao();
                if (chatDao != null) {
                    String threadIdStr = String.valueOf(response.getGroupId());
                    String currentTimestampStr = String.valueOf(TimeFormatter.INSTANCE.currentDate());

                    if (chatDao.searchSummaries(threadIdStr, currentTimestampStr).isEmpty()) {
                        String formattedTime = TimeFormatter.INSTANCE.formatDate(Long.parseLong(response.getCreatedAt()));
                        message.setDateLabel(formattedTime);
                    }
                } else {
                    String formattedTime = TimeFormatter.INSTANCE.formatDate(Long.parseLong(response.getCreatedAt()));
                    message.setDateLabel(formattedTime);
                }

                AppDb db9 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db9);
                db9.chatDao().insertMessage(message);

                AppDb db10 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db10);
                // Read after the member rows are rewritten, so the count reflects this event. The
                // stored user_id is passed along to the query.
                onlineStatusTv.setText(
                        db10.groupDao().getParticipants(
                                response.getGroupId(),
                                new SharedPrefs(mContext).getString("user_id", "")
                        ).size() + " participants"
                );

                AppDb db11 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db11);
                // Read after the left flag may have been cleared in the participant loop, so a
                // re-added user gets the input bar back in the same call.
                boolean isLeftGroup = db11.groupDao().hasLeftGroup(String.valueOf(response.getGroupId()));

                // A user who has left sees only the left-group layout, with the message box and
                // send button hidden. The call buttons keep whatever visibility they already had.
                if (isLeftGroup) {
                    messageContainer.setVisibility(View.GONE);
                    sendMicBtn.setVisibility(View.GONE);
                    layotlevaegroupuser.setVisibility(View.VISIBLE);
                } else {
                    layotlevaegroupuser.setVisibility(View.GONE);
                    messageContainer.setVisibility(View.VISIBLE);
                    sendMicBtn.setVisibility(View.VISIBLE);

                    // Only the exact value "No" hides video calling. Any other value, including a
                    // missing one read as "", shows it.
                    if (Intrinsics.areEqual(new SharedPrefs(mContext).getString("video_call_status", ""), "No")) {
                        videoCallIv.setVisibility(View.GONE);
                    } else {
                        videoCallIv.setVisibility(View.VISIBLE);
                    }

                    callIv1.setVisibility(View.VISIBLE);
                }

                ArrayList<String> ackRecipients = new ArrayList<>();
                ackRecipients.clear();
                ackRecipients.add(String.valueOf(response.getSenderId()));

                AckRequest ack = new AckRequest();
                ack.setMessageId(String.valueOf(response.getMessageId()));
                ack.setStatus("DELIVER");
                ack.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
                ack.setReceiverIds(ackRecipients);
                ack.setGroupId(String.valueOf(response.getGroupId()));

                MessageSender.queue(ack);

                SocketHandler socket = SocketHandler.companion.get();
                if (socket.isConnected()) {
                    JSONObject ackJson = JsonMapper.INSTANCE.toJson(ack);
                    SocketHandler.companion.get().acknowledge("ACKNOWLEDGEMENT", ackJson);
                }

                AppDb db12 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db12);
                // As in applyGroupAdd, the row is marked DELIVER regardless of the socket state.
                db12.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
            }
        }

        /**
         * Records that users left a group. It points the thread at the event, removes each user's
         * member row, stores a GROUP_EVENT message and acknowledges delivery. Unlike the add path,
         * no contact rows are written.
         */
        @SuppressLint("NewApi")
        public final void applyGroupLeave(Context mContext, LeaveUserGroupCallBack response) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");

            String messageId = String.valueOf(response.getMessageId());

            AppDb db = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db);
            // The thread's last message id is set before the event row exists; both use the same
            // message id.
            db.groupDao().updateLastMessage(messageId, String.valueOf(response.getGroupId()));

            int size = response.getUsers().size();
            String removedUserNames = "";

            for (int i2 = 0; i2 < size; i2++) {
                AppDb db2 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db2);
                // The contact lookup is used only for the event text here.
                String validName = db2.contactDao().getContactName(
                        String.valueOf(response.getUsers().get(i2).getPhoneNumber())
                );

                AppDb db3 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db3);
                db3.groupDao().removeMember(String.valueOf(response.getGroupId()), String.valueOf(response.getUsers().get(i2).getId()));

                if (validName == null) {
                    ContactNameResolver.Companion companion2 = ContactNameResolver.companion;
                    validName = companion2.displayNameFor(response.getUsers().get(i2).getPhoneNumber());
                    removedUserNames = removedUserNames + " " + validName;
                } else {
                    removedUserNames = removedUserNames + " " + validName;
                }
            }

            ChatMessage message = new ChatMessage();
            message.setMessageId(messageId);
            // Each name is prefixed by a space, so users A and B give " A B left ". An empty users
            // list still stores an event whose text is " left ".
            message.setMessage(removedUserNames + " left ");
            message.setCreatedAt(String.valueOf(response.getCreatedAt()));
            message.setMediaPath("");
            message.setGroupId(response.getGroupId());
            message.setSenderId(String.valueOf(response.getSenderId()));
            message.setType("GROUP_EVENT");

            AppDb db4 = AppDb.companion.getInstance(mContext);
            ChatDao chatDao = db4 == null ? null : db4.chatDao();
            if (chatDao != null) {
                String threadIdStr = String.valueOf(response.getGroupId());
                String currentTimestampStr = String.valueOf(TimeFormatter.INSTANCE.currentDate());

                // Same rule as for added participants: the label is set only when no entry exists
                // for this group and today's date.
                if (chatDao.searchSummaries(threadIdStr, currentTimestampStr).isEmpty()) {
                    String createdAtStr = response.getCreatedAt();
                    Intrinsics.checkNotNull(createdAtStr);
                    String formattedTime = TimeFormatter.INSTANCE.formatDate(Long.parseLong(createdAtStr));
                    message.setDateLabel(formattedTime);
                }
            } else {
                String createdAtStr2 = response.getCreatedAt();
                Intrinsics.checkNotNull(createdAtStr2);
                String formattedTime2 = TimeFormatter.INSTANCE.formatDate(Long.parseLong(createdAtStr2));
                message.setDateLabel(formattedTime2);
            }

            AppDb db5 = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db5);
            db5.chatDao().insertMessage(message);

            ArrayList<String> ackRecipients = new ArrayList<>();
            ackRecipients.clear();
            ackRecipients.add(String.valueOf(response.getSenderId()));

            AckRequest ack = new AckRequest();
            ack.setMessageId(String.valueOf(response.getMessageId()));
            ack.setStatus("DELIVER");
            ack.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            ack.setReceiverIds(ackRecipients);
            ack.setGroupId(String.valueOf(response.getGroupId()));

            MessageSender.queue(ack);

            SocketHandler socket = SocketHandler.companion.get();
            if (socket.isConnected()) {
                JSONObject ackJson = JsonMapper.INSTANCE.toJson(ack);
                SocketHandler.companion.get().acknowledge("ACKNOWLEDGEMENT", ackJson);
            }

            AppDb db6 = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db6);
            db6.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }

        /**
         * Same storage steps as applyGroupLeave, performed only when isScreenOn is true.
         */
        @SuppressLint("NewApi")
        public final void applyGroupLeaveWithViews(Context mContext, LeaveUserGroupCallBack response, boolean isScreenOn) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(response, "response");

            if (isScreenOn) {
                String messageId = String.valueOf(response.getMessageId());

                AppDb db = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db);
                db.groupDao().updateLastMessage(messageId, String.valueOf(response.getGroupId()));

                int size = response.getUsers().size();
                String removedUserNames = "";

                for (int i2 = 0; i2 < size; i2++) {
                    AppDb db2 = AppDb.companion.getInstance(mContext);
                    Intrinsics.checkNotNull(db2);
                    String validName = db2.contactDao().getContactName(
                            String.valueOf(response.getUsers().get(i2).getPhoneNumber())
                    );

                    AppDb db3 = AppDb.companion.getInstance(mContext);
                    Intrinsics.checkNotNull(db3);
                    db3.groupDao().removeMember(String.valueOf(response.getGroupId()), String.valueOf(response.getUsers().get(i2).getId()));

                    if (validName == null) {
                        ContactNameResolver.Companion companion2 = ContactNameResolver.companion;
                        validName = companion2.displayNameFor(response.getUsers().get(i2).getPhoneNumber());
                        removedUserNames = removedUserNames + " " + validName;
                    } else {
                        removedUserNames = removedUserNames + " " + validName;
                    }
                }

                ChatMessage message = new ChatMessage();
                message.setMessageId(messageId);
                message.setMessage(removedUserNames + " left ");
                message.setCreatedAt(String.valueOf(response.getCreatedAt()));
                message.setMediaPath("");
                message.setGroupId(response.getGroupId());
                message.setSenderId(String.valueOf(response.getSenderId()));
                message.setType("GROUP_EVENT");

                AppDb db4 = AppDb.companion.getInstance(mContext);
                ChatDao chatDao = db4 == null ? null : db4.chatDao();
                if (chatDao != null) {
                    String threadIdStr = String.valueOf(response.getGroupId());
                    String currentTimestampStr = String.valueOf(TimeFormatter.INSTANCE.currentDate());

                    if (chatDao.searchSummaries(threadIdStr, currentTimestampStr).isEmpty()) {
                        String createdAtStr = response.getCreatedAt();
                        Intrinsics.checkNotNull(createdAtStr);
                        String formattedTime = TimeFormatter.INSTANCE.formatDate(Long.parseLong(createdAtStr));
                        message.setDateLabel(formattedTime);
                    }
                } else {
                    String createdAtStr2 = response.getCreatedAt();
                    Intrinsics.checkNotNull(createdAtStr2);
                    String formattedTime2 = TimeFormatter.INSTANCE.formatDate(Long.parseLong(createdAtStr2));
                    message.setDateLabel(formattedTime2);
                }

                AppDb db5 = AppDb.companion.getInstance(mContext);
                Intrinsics.checkNotNull(db5);
                db5.chatDao().insertMessage(message);
            }

            // The delivery acknowledgement is sent whether or not the event was stored.
            ArrayList<String> ackRecipients = new ArrayList<>();
            ackRecipients.clear();
            ackRecipients.add(String.valueOf(response.getSenderId()));

            AckRequest ack = new AckRequest();
            ack.setMessageId(String.valueOf(response.getMessageId()));
            ack.setStatus("DELIVER");
            ack.setUserId(new SharedPrefs(mContext).getString("user_id", ""));
            ack.setReceiverIds(ackRecipients);
            ack.setGroupId(String.valueOf(response.getGroupId()));

            MessageSender.queue(ack);

            SocketHandler socket = SocketHandler.companion.get();
            if (socket.isConnected()) {
                JSONObject ackJson = JsonMapper.INSTANCE.toJson(ack);
                SocketHandler.companion.get().acknowledge("ACKNOWLEDGEMENT", ackJson);
            }

            AppDb db6 = AppDb.companion.getInstance(mContext);
            Intrinsics.checkNotNull(db6);
            // Runs for every call, including when isScreenOn is false and no event row was
            // inserted.
            db6.chatDao().updateStatus("DELIVER", String.valueOf(System.currentTimeMillis()), String.valueOf(response.getMessageId()));
        }
    }
}
