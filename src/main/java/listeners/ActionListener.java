package listeners;

import android.widget.CheckBox;
import android.widget.ProgressBar;

import java.util.List;

import app.chat.forward.ForwardItem;
import relation.GroupMemberEntity;

/**
 * What the list adapters report to the screen that shows them. A screen overrides only the events
 * of the adapters it uses; the others do nothing.
 */
public interface ActionListener {
    /** A chat, contact or online user tapped: open the chat (ChatListAdapter, ContactsAdapter, OnlineUserAdapter). */
    default void onChatClick(String name, String receiverId, String number, String threadId, String about,
                             Boolean blockStatus, Boolean isGroup, String lastSeen,
                             List<GroupMemberEntity> members, String publicKey) {
    }

    /** A chat's or contact's picture tapped: its options (ChatListAdapter, ContactsAdapter, CallContactAdapter). */
    default void onChatSelected(String title, String profilePicture, String receiverId, String number,
                                String about, String threadId, Boolean isGroup, Boolean isOnline,
                                String lastSeen, List<GroupMemberEntity> members, String extra) {
    }

    /** An audio or video call asked for (CallContactAdapter, CallLogAdapter). */
    default void startCall(String threadId, String userId, String callType, String number,
                           Boolean isParticipant, String displayName) {
    }

    /** A call-log row tapped (CallLogAdapter). */
    default void openCallInfo(String threadId, long duration) {
    }

    /** A blocked user's row tapped (BlockedUserAdapter). */
    default void onBlockedUserClick(String userId, int position) {
    }

    /** A group participant tapped (GroupParticipantAdapter). */
    default void onParticipantClicked(String userId, String name, Boolean isAdmin) {
    }

    /** A participant picked from the mention list (ParticipantAdapter). */
    default void onUserMentioned(String userId, String userName) {
    }

    /** A settings row tapped, with its text resource (SettingsAdapter). */
    default void onSettingSelected(Integer position) {
    }

    /** The action under a swiped row tapped (SwipeActionCallback). */
    default void onChatSwiped(int position) {
    }

    /** A message's media to download, with the row's two progress bars (ChatMessageAdapter). */
    default void downloadMedia(String threadId, String messageId, String senderId, int position,
                               ProgressBar progress, ProgressBar secondProgress) {
    }

    /** Scroll to the quoted message's row, -1 when it is not loaded (ChatMessageAdapter). */
    default void onScrollRequest(int position) {
    }

    /** The "tap to unblock" notice tapped (ChatMessageAdapter). */
    default void onUnblockClicked(String threadId, String messageId) {
    }

    /** The messages picked for forwarding changed (ChatMessageAdapter). */
    default void onSelectionChanged(int position, boolean isChecked, String action, List<ForwardItem> selected) {
    }

    /** A message long-pressed: its options (ChatMessageAdapter). */
    default void showMessageOptions(String messageId, String content, String fileName, String messageType,
                                    String messageValue, String sskValue, int position, String senderId,
                                    CheckBox box) {
    }
}
