/*
 * Binds the eleven child views of one chat row after verifying that each is present below the
 * root: name and contact texts, message, media and typing lines, time, status icon, profile image,
 * and the unread badge with its count. Only bind exists, so the caller inflates
 * R.layout.adapter_chats_list_item itself and passes the root in. A failed lookup ends in a
 * NullPointerException that names the missing id. Success always yields a binding whose every
 * field is non-null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the LinearLayout root of R.layout.adapter_chats_list_item and one chat of the chat list.
 */
public final class ChatItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A LinearLayout nested under rootView. The root itself is kept apart in rootView and is never
     * what the chatItem lookup returns.
     */
    @NonNull
    public final LinearLayout chatItem;

    @NonNull
    public final TextView contactNameText;

    @NonNull
    public final TextView mediaMessageText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView nameText;

    /**
     * Typed as the CircleImageView library class, so the layout must use that class for
     * profileImage or bind fails with ClassCastException.
     */
    @NonNull
    public final CircleImageView profileImage;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView typingText;

    @NonNull
    public final RelativeLayout unreadBadge;

    @NonNull
    public final TextView unreadCountText;

    /**
     * Private: only bind reaches it, after all eleven lookups have returned non-null views.
     */
    private ChatItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chatItem,
            @NonNull TextView contactNameText, @NonNull TextView mediaMessageText,
            @NonNull TextView messageText, @NonNull TextView nameText,
            @NonNull CircleImageView profileImage, @NonNull ImageView statusIcon,
            @NonNull TextView timeText, @NonNull TextView typingText,
            @NonNull RelativeLayout unreadBadge, @NonNull TextView unreadCountText) {
        this.rootView = rootView;
        this.chatItem = chatItem;
        this.contactNameText = contactNameText;
        this.mediaMessageText = mediaMessageText;
        this.messageText = messageText;
        this.nameText = nameText;
        this.profileImage = profileImage;
        this.statusIcon = statusIcon;
        this.timeText = timeText;
        this.typingText = typingText;
        this.unreadBadge = unreadBadge;
        this.unreadCountText = unreadCountText;
    }

    /**
     * Returns the LinearLayout passed to bind, typed so callers need no cast from View.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Eleven lookups run in a fixed order, and each assigns id before searching. Whichever
        // lookup returns null first is the one reported, even if later ids are missing too.
        missingId: {
            id = R.id.chatItem;
            LinearLayout chatItem = ViewBindings.findChildViewById(rootView, id);
            if (chatItem == null) {
                break missingId;
            }

            id = R.id.contactNameText;
            TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
            if (contactNameText == null) {
                break missingId;
            }

            id = R.id.mediaMessageText;
            TextView mediaMessageText = ViewBindings.findChildViewById(rootView, id);
            if (mediaMessageText == null) {
                break missingId;
            }

            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.profileImage;
            CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.statusIcon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = R.id.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.typingText;
            TextView typingText = ViewBindings.findChildViewById(rootView, id);
            if (typingText == null) {
                break missingId;
            }

            // unreadBadge is a RelativeLayout; a layout declaring it as another ViewGroup type
            // fails this assignment with ClassCastException.
            id = R.id.unreadBadge;
            RelativeLayout unreadBadge = ViewBindings.findChildViewById(rootView, id);
            if (unreadBadge == null) {
                break missingId;
            }

            // This is the last check: reaching the return below means all eleven views were found.
            id = R.id.unreadCountText;
            TextView unreadCountText = ViewBindings.findChildViewById(rootView, id);
            if (unreadCountText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ChatItemBinding((LinearLayout) rootView, chatItem, contactNameText,
                    mediaMessageText, messageText, nameText, profileImage, statusIcon, timeText,
                    typingText, unreadBadge, unreadCountText);
        }
        // Example: a row layout without typingText breaks at that lookup with id equal to
        // R.id.typingText, giving a message ending in id/typingText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
