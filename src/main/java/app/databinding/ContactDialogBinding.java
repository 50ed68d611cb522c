/*
 * Binds a contact dialog's views: a profile image, two name texts, and four action controls that
 * are ImageViews rather than Button widgets. inflate creates the tree with no parent and passes it
 * to bind. bind checks the seven ids in order and either builds the binding or throws a
 * NullPointerException naming the first missing id. The returned root is a detached LinearLayout
 * that the caller must place.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.dialog_contact and a contact's quick actions: photo or
 * initials, name and four buttons.
 */
public final class ContactDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as ImageView, so the layout may use ImageView or any subclass for this id. A Button
     * there fails the cast in bind.
     */
    @NonNull
    public final ImageView callButton;

    @NonNull
    public final TextView contactNameText;

    @NonNull
    public final ImageView detailsButton;

    @NonNull
    public final ImageView messageButton;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView profileImage;

    @NonNull
    public final ImageView videoCallButton;

    /**
     * Private; bind is its only caller and passes seven views it has already checked.
     */
    private ContactDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView callButton,
            @NonNull TextView contactNameText, @NonNull ImageView detailsButton,
            @NonNull ImageView messageButton, @NonNull TextView nameText,
            @NonNull ImageView profileImage, @NonNull ImageView videoCallButton) {
        this.rootView = rootView;
        this.callButton = callButton;
        this.contactNameText = contactNameText;
        this.detailsButton = detailsButton;
        this.messageButton = messageButton;
        this.nameText = nameText;
        this.profileImage = profileImage;
        this.videoCallButton = videoCallButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This overload takes no parent and no attach flag, so the root is always returned unattached.
     */
    @NonNull
    public static ContactDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.dialog_contact, null, false));
    }

    @NonNull
    public static ContactDialogBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Lookups follow field order. The first missing id is the one reported; with both
        // detailsButton and nameText absent, that is detailsButton.
        missingId: {
            id = R.id.callButton;
            ImageView callButton = ViewBindings.findChildViewById(rootView, id);
            if (callButton == null) {
                break missingId;
            }

            id = R.id.contactNameText;
            TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
            if (contactNameText == null) {
                break missingId;
            }

            id = R.id.detailsButton;
            ImageView detailsButton = ViewBindings.findChildViewById(rootView, id);
            if (detailsButton == null) {
                break missingId;
            }

            id = R.id.messageButton;
            ImageView messageButton = ViewBindings.findChildViewById(rootView, id);
            if (messageButton == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            // Required like the rest: a layout lacking profileImage fails even when nameText is
            // present.
            id = R.id.profileImage;
            ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.videoCallButton;
            ImageView videoCallButton = ViewBindings.findChildViewById(rootView, id);
            if (videoCallButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ContactDialogBinding((LinearLayout) rootView, callButton, contactNameText,
                    detailsButton, messageButton, nameText, profileImage, videoCallButton);
        }
        // id holds the constant set just before the failed lookup, so getResourceName returns a
        // name like package:id/videoCallButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
