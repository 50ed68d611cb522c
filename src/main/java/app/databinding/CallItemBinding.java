/*
 * Binds the views of a call list row. bind takes an already-inflated ConstraintLayout root and
 * looks up each required child by resource id in a fixed order. It then hands them all to the
 * private constructor, which stores them in public final fields for callers to read. No inflate
 * method is offered, so the caller inflates the layout and passes its root in. The first id that
 * cannot be found stops the lookup and is reported in an exception carrying that id's resource
 * name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CallItemBinding implements ViewBinding {
    /**
     * The root passed to bind and returned by getRoot; contentLayout is filled from this same
     * object.
     */
    private final ConstraintLayout rootView;

    public final ImageView callAction;

    public final AppCompatImageView callStatus;

    public final TextView contactNameText;

    public final TextView displayNameTv;

    public final CircleImageView displayPicImg;

    public final View divider;

    /**
     * Not a child lookup: bind fills it with the root view itself, so it always refers to the same
     * object as rootView.
     */
    public final ConstraintLayout contentLayout;

    public final Group icIcTextGroup;

    public final AppCompatImageView icTextIcIv;

    public final TextView ivBorder;

    public final TextView secondMsgTv;

    public final Group textLineGroups;

    public final TextView time;

    private CallItemBinding(ConstraintLayout rootView, ImageView callAction,
                            AppCompatImageView callStatus, TextView contactNameText, TextView displayNameTv,
                            CircleImageView displayPicImg, View divider, Group icIcTextGroup,
                            AppCompatImageView icTextIcIv, TextView ivBorder, ConstraintLayout contentLayout,
                            TextView secondMsgTv, Group textLineGroups, TextView time) {
        this.rootView = rootView;
        this.callAction = callAction;
        this.callStatus = callStatus;
        this.contactNameText = contactNameText;
        this.displayNameTv = displayNameTv;
        this.displayPicImg = displayPicImg;
        this.divider = divider;
        this.icIcTextGroup = icIcTextGroup;
        this.icTextIcIv = icTextIcIv;
        this.ivBorder = ivBorder;
        this.contentLayout = contentLayout;
        this.secondMsgTv = secondMsgTv;
        this.textLineGroups = textLineGroups;
        this.time = time;
    }

    /**
     * Requires view to be the root of the call row layout; ids are searched below the root, so the
     * root's own id is not matched. Returns a new binding on each call and throws
     * NullPointerException when any required id is absent.
     */
    public static CallItemBinding bind(View view) {
        // Written before each lookup so that, after a break, it still holds the id that failed;
        // the exception message below depends on this order of assignment.
        int id;
        // Each break leaves this block at the first missing view and skips the constructor; only a
        // run where every lookup succeeds reaches the return.
        missingId: {
            id = R.id.callAction;
            ImageView callAction = ViewBindings.findChildViewById(view, id);
            if (callAction == null) {
                break missingId;
            }

            id = R.id.callStatus;
            AppCompatImageView callStatus = ViewBindings.findChildViewById(view, id);
            if (callStatus == null) {
                break missingId;
            }

            id = R.id.contact_name_text;
            TextView contactNameText = ViewBindings.findChildViewById(view, id);
            if (contactNameText == null) {
                break missingId;
            }

            id = R.id.display_name_tv;
            TextView displayNameTv = ViewBindings.findChildViewById(view, id);
            if (displayNameTv == null) {
                break missingId;
            }

            id = R.id.display_pic_img;
            CircleImageView displayPicImg = ViewBindings.findChildViewById(view, id);
            if (displayPicImg == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.ic_ic_text_group;
            Group icIcTextGroup = ViewBindings.findChildViewById(view, id);
            if (icIcTextGroup == null) {
                break missingId;
            }

            id = R.id.ic_text_ic_iv;
            AppCompatImageView icTextIcIv = ViewBindings.findChildViewById(view, id);
            if (icTextIcIv == null) {
                break missingId;
            }

            id = R.id.ivborder;
            TextView ivBorder = ViewBindings.findChildViewById(view, id);
            if (ivBorder == null) {
                break missingId;
            }

            // The cast happens here, in the middle of the sequence, so a root that is not a
            // ConstraintLayout fails with ClassCastException before second_msg_tv,
            // text_line_groups and time are even checked.
            ConstraintLayout contentLayout = (ConstraintLayout) view;

            id = R.id.second_msg_tv;
            TextView secondMsgTv = ViewBindings.findChildViewById(view, id);
            if (secondMsgTv == null) {
                break missingId;
            }

            id = R.id.text_line_groups;
            Group textLineGroups = ViewBindings.findChildViewById(view, id);
            if (textLineGroups == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(view, id);
            if (time == null) {
                break missingId;
            }

            return new CallItemBinding((ConstraintLayout) view, callAction, callStatus, contactNameText,
                    displayNameTv, displayPicImg, divider, icIcTextGroup, icTextIcIv, ivBorder, contentLayout,
                    secondMsgTv, textLineGroups, time);
        }
        // Example: if display_name_tv is absent, the callAction, callStatus and contact_name_text
        // lookups succeed, id is set to display_name_tv, the null breaks out, and the message ends
        // with that id's full resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
