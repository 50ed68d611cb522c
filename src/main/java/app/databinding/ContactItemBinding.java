/*
 * Binds the views of one contact entry, whose root is a ConstraintLayout, to typed fields so code
 * filling the entry never looks them up by ID again. There is no inflate method here: the caller
 * inflates the layout and hands its root to bind. bind looks up each child in a fixed order and
 * calls the private constructor only once every lookup has succeeded. The resulting object holds
 * only final references to those views, so one instance stays valid for as long as its view tree
 * does.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView contactNameText;

    @NonNull
    public final ImageView counter;

    @NonNull
    public final TextView displayNameTv;

    /**
     * CircleImageView comes from the de.hdodenhof library and extends ImageView, so the view under
     * display_pic_img must be that class; a plain ImageView there fails the cast in bind.
     */
    @NonNull
    public final CircleImageView displayPicImg;

    /**
     * Typed as plain View, so any view class under the divider ID satisfies the lookup and only
     * its presence is checked.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView firstIcIv;

    /**
     * Group is a ConstraintLayout helper that bind finds by ID like any child view; changing its
     * visibility also changes every view it references, so each group can show or hide several
     * views in one call.
     */
    @NonNull
    public final Group icIcTextGroup;

    @NonNull
    public final AppCompatImageView icTextIcIv;

    @NonNull
    public final TextView ivborder;

    @NonNull
    public final TextView secondMsgTv;

    @NonNull
    public final Group textLineGroups;

    @NonNull
    public final TextView time;

    /**
     * Private, so a binding exists only through bind, which has already checked that none of these
     * arguments is null.
     */
    private ContactItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView contactNameText, @NonNull ImageView counter,
            @NonNull TextView displayNameTv, @NonNull CircleImageView displayPicImg,
            @NonNull View divider, @NonNull AppCompatImageView firstIcIv,
            @NonNull Group icIcTextGroup, @NonNull AppCompatImageView icTextIcIv,
            @NonNull TextView ivborder, @NonNull TextView secondMsgTv,
            @NonNull Group textLineGroups, @NonNull TextView time) {
        this.rootView = rootView;
        this.contactNameText = contactNameText;
        this.counter = counter;
        this.displayNameTv = displayNameTv;
        this.displayPicImg = displayPicImg;
        this.divider = divider;
        this.firstIcIv = firstIcIv;
        this.icIcTextGroup = icIcTextGroup;
        this.icTextIcIv = icTextIcIv;
        this.ivborder = ivborder;
        this.secondMsgTv = secondMsgTv;
        this.textLineGroups = textLineGroups;
        this.time = time;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactItemBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing and reports its ID.
        int id;
        missingId: {
            id = R.id.contact_name_text;
            // ViewBindings.findChildViewById is generic, so each assignment like this one casts
            // the found view to the declared type; a view of another class under the ID throws
            // ClassCastException rather than reaching the missing-view message below.
            TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
            if (contactNameText == null) {
                break missingId;
            }

            id = R.id.counter;
            ImageView counter = ViewBindings.findChildViewById(rootView, id);
            if (counter == null) {
                break missingId;
            }

            id = R.id.display_name_tv;
            TextView displayNameTv = ViewBindings.findChildViewById(rootView, id);
            if (displayNameTv == null) {
                break missingId;
            }

            id = R.id.display_pic_img;
            CircleImageView displayPicImg = ViewBindings.findChildViewById(rootView, id);
            if (displayPicImg == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.first_ic_iv;
            AppCompatImageView firstIcIv = ViewBindings.findChildViewById(rootView, id);
            if (firstIcIv == null) {
                break missingId;
            }

            id = R.id.ic_ic_text_group;
            Group icIcTextGroup = ViewBindings.findChildViewById(rootView, id);
            if (icIcTextGroup == null) {
                break missingId;
            }

            id = R.id.ic_text_ic_iv;
            AppCompatImageView icTextIcIv = ViewBindings.findChildViewById(rootView, id);
            if (icTextIcIv == null) {
                break missingId;
            }

            id = R.id.ivborder;
            TextView ivborder = ViewBindings.findChildViewById(rootView, id);
            if (ivborder == null) {
                break missingId;
            }

            id = R.id.second_msg_tv;
            TextView secondMsgTv = ViewBindings.findChildViewById(rootView, id);
            if (secondMsgTv == null) {
                break missingId;
            }

            id = R.id.text_line_groups;
            Group textLineGroups = ViewBindings.findChildViewById(rootView, id);
            if (textLineGroups == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // The root itself is cast rather than looked up, so a root that is not a
            // ConstraintLayout throws ClassCastException here, after all children were found.
            return new ContactItemBinding((ConstraintLayout) rootView, contactNameText, counter,
                    displayNameTv, displayPicImg, divider, firstIcIv, icIcTextGroup, icTextIcIv,
                    ivborder, secondMsgTv, textLineGroups, time);
        }
        // id keeps the last ID tried, which is the missing one, and getResourceName turns it into
        // its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
