/*
 * Wraps one contact row view, a ConstraintLayout with image, name, status, call and video-call
 * views. There is no inflate method, so callers pass an already inflated row to bind. bind
 * resolves eleven child ids in order and throws on the first missing one. The root itself is
 * exposed twice, through getRoot and as container, so both refer to the same view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactRowBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind casts the root instead of looking up a child for this field.
     */
    public final ConstraintLayout container;

    public final ImageView addProfilePicture;

    public final ImageView callIcon;

    public final CircleImageView contactImage;

    public final TextView contactName;

    public final TextView contactNameText;

    public final TextView contactStatus;

    /**
     * A plain View with no narrower type, found through the divider id.
     */
    public final View divider;

    /**
     * Declared as a TextView although it is filled from the ivborder id.
     */
    public final TextView border;

    public final RelativeLayout statusLayout;

    public final ImageView videoCallIcon;

    public final TextView userActiveStatus;

    /**
     * Parameter order differs from field declaration order; bind passes its arguments by position,
     * so a new view must be added at the same position in this signature and in the bind call.
     */
    private ContactRowBinding(ConstraintLayout rootView, ImageView addProfilePicture,
            ImageView callIcon, CircleImageView contactImage, TextView contactName,
            TextView contactNameText, TextView contactStatus, ImageView videoCallIcon, View divider,
            TextView border, ConstraintLayout container, RelativeLayout statusLayout,
            TextView userActiveStatus) {
        this.rootView = rootView;
        this.addProfilePicture = addProfilePicture;
        this.callIcon = callIcon;
        this.contactImage = contactImage;
        this.contactName = contactName;
        this.contactNameText = contactNameText;
        this.contactStatus = contactStatus;
        this.videoCallIcon = videoCallIcon;
        this.divider = divider;
        this.border = border;
        this.container = container;
        this.statusLayout = statusLayout;
        this.userActiveStatus = userActiveStatus;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each id is assigned before its lookup, so leaving the block through a break keeps the id of
     * the first missing view; a row without the video call icon exits with id equal to
     * R.id.contact_video_call_ic.
     */
    public static ContactRowBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.add_profile_picture;
            ImageView addProfilePicture = ViewBindings.findChildViewById(rootView, id);
            if (addProfilePicture == null) {
                break missingId;
            }
            id = R.id.contact_call_ic;
            ImageView callIcon = ViewBindings.findChildViewById(rootView, id);
            if (callIcon == null) {
                break missingId;
            }
            id = R.id.contact_image_iv;
            CircleImageView contactImage = ViewBindings.findChildViewById(rootView, id);
            if (contactImage == null) {
                break missingId;
            }
            id = R.id.contact_name;
            TextView contactName = ViewBindings.findChildViewById(rootView, id);
            if (contactName == null) {
                break missingId;
            }
            id = R.id.contact_name_text;
            TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
            if (contactNameText == null) {
                break missingId;
            }
            id = R.id.contact_status;
            TextView contactStatus = ViewBindings.findChildViewById(rootView, id);
            if (contactStatus == null) {
                break missingId;
            }
            id = R.id.contact_video_call_ic;
            ImageView videoCallIcon = ViewBindings.findChildViewById(rootView, id);
            if (videoCallIcon == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.ivborder;
            TextView border = ViewBindings.findChildViewById(rootView, id);
            if (border == null) {
                break missingId;
            }
            // The container is the root itself, taken by cast with no lookup, so it can never be
            // reported missing; a root that is not a ConstraintLayout throws ClassCastException
            // here, before the last two lookups run.
            ConstraintLayout container = (ConstraintLayout) rootView;
            id = R.id.rlstatus;
            RelativeLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
            if (statusLayout == null) {
                break missingId;
            }
            id = R.id.tv_user_active_status;
            TextView userActiveStatus = ViewBindings.findChildViewById(rootView, id);
            if (userActiveStatus == null) {
                break missingId;
            }
            return new ContactRowBinding((ConstraintLayout) rootView, addProfilePicture, callIcon, contactImage, contactName, contactNameText, contactStatus, videoCallIcon, divider, border, container, statusLayout, userActiveStatus);
        }
        // Reached only through a break; getResourceName maps the recorded id to its
        // package:id/name text for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
