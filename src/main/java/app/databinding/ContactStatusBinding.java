/*
 * Binds a contact row under a ConstraintLayout root. The row shows a profile image, name texts, a
 * status line, an active-status text, and call and video-call icons. bind resolves the nine
 * children by id in a fixed order and gives them to the private constructor, which stores them in
 * public final fields. There is no inflate method, so callers inflate the layout and pass its
 * root. The first missing id stops binding with a NullPointerException carrying that id's resource
 * name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactStatusBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView contactCallIc;

    public final CircleImageView contactImageIv;

    /**
     * contactName and contactNameText are looked up separately, from the ids contact_name and
     * contact_name_text, and both must be present.
     */
    public final TextView contactName;

    public final TextView contactNameText;

    public final TextView contactStatus;

    public final ImageView contactVideoCallIc;

    public final View divider;

    public final TextView ivBorder;

    public final TextView tvUserActiveStatus;

    private ContactStatusBinding(ConstraintLayout rootView, ImageView contactCallIc,
                                 CircleImageView contactImageIv, TextView contactName, TextView contactNameText,
                                 TextView contactStatus, ImageView contactVideoCallIc, View divider, TextView ivBorder,
                                 TextView tvUserActiveStatus) {
        this.rootView = rootView;
        this.contactCallIc = contactCallIc;
        this.contactImageIv = contactImageIv;
        this.contactName = contactName;
        this.contactNameText = contactNameText;
        this.contactStatus = contactStatus;
        this.contactVideoCallIc = contactVideoCallIc;
        this.divider = divider;
        this.ivBorder = ivBorder;
        this.tvUserActiveStatus = tvUserActiveStatus;
    }

    /**
     * view must be the root of this row layout: the ids are sought below it, and it must be a
     * ConstraintLayout for the cast at the return to succeed.
     */
    public static ContactStatusBinding bind(View view) {
        // Assigned just before each lookup so the exception path can report which id failed.
        int id;
        missingId: {
            id = R.id.contact_call_ic;
            ImageView contactCallIc = ViewBindings.findChildViewById(view, id);
            if (contactCallIc == null) {
                break missingId;
            }

            id = R.id.contact_image_iv;
            CircleImageView contactImageIv = ViewBindings.findChildViewById(view, id);
            if (contactImageIv == null) {
                break missingId;
            }

            id = R.id.contact_name;
            TextView contactName = ViewBindings.findChildViewById(view, id);
            if (contactName == null) {
                break missingId;
            }

            id = R.id.contact_name_text;
            TextView contactNameText = ViewBindings.findChildViewById(view, id);
            if (contactNameText == null) {
                break missingId;
            }

            id = R.id.contact_status;
            TextView contactStatus = ViewBindings.findChildViewById(view, id);
            if (contactStatus == null) {
                break missingId;
            }

            id = R.id.contact_video_call_ic;
            ImageView contactVideoCallIc = ViewBindings.findChildViewById(view, id);
            if (contactVideoCallIc == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.ivborder;
            TextView ivBorder = ViewBindings.findChildViewById(view, id);
            if (ivBorder == null) {
                break missingId;
            }

            id = R.id.tv_user_active_status;
            TextView tvUserActiveStatus = ViewBindings.findChildViewById(view, id);
            if (tvUserActiveStatus == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned a view; the root cast happens here,
            // after the checks.
            return new ContactStatusBinding((ConstraintLayout) view, contactCallIc, contactImageIv,
                    contactName, contactNameText, contactStatus, contactVideoCallIc, divider, ivBorder,
                    tvUserActiveStatus);
        }
        // Example: a layout that has the first five ids but lacks contact_video_call_ic fails with
        // that id named, even if divider or later ids are also absent, because checking stops at
        // the first miss.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
