/*
 * Binds a contact list row whose root is a RelativeLayout. bind looks up seven children by id,
 * including a circular profile image, several text views and a divider, and passes them to the
 * private constructor for storage in public final fields. Only bind is provided, so the caller
 * inflates the row layout and supplies its root. A missing child ends binding with a
 * NullPointerException that names the first absent id.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactRowBinding2 implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView contactNameText;

    public final TextView displayNameTv;

    public final CircleImageView displayPicImg;

    public final View divider;

    public final TextView ivBorder;

    /**
     * Filled from the view with id tv_unknown_User, whose casing differs from the field name.
     */
    public final TextView tvUnknownUser;

    public final TextView tvUserMobile;

    private ContactRowBinding2(RelativeLayout rootView,
                               TextView contactNameText, TextView displayNameTv, CircleImageView displayPicImg,
                               View divider, TextView ivBorder, TextView tvUnknownUser, TextView tvUserMobile) {
        this.rootView = rootView;
        this.contactNameText = contactNameText;
        this.displayNameTv = displayNameTv;
        this.displayPicImg = displayPicImg;
        this.divider = divider;
        this.ivBorder = ivBorder;
        this.tvUnknownUser = tvUnknownUser;
        this.tvUserMobile = tvUserMobile;
    }

    /**
     * Lookups run in constructor-argument order. The RelativeLayout cast at the return throws
     * ClassCastException for another root type, but only once all seven children are found.
     */
    public static ContactRowBinding2 bind(View view) {
        int id;
        // Breaking out of this labelled block is the only way to reach the exception; a full run
        // returns from inside it.
        missingId: {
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

            id = R.id.ivborder;
            TextView ivBorder = ViewBindings.findChildViewById(view, id);
            if (ivBorder == null) {
                break missingId;
            }

            id = R.id.tv_unknown_User;
            TextView tvUnknownUser = ViewBindings.findChildViewById(view, id);
            if (tvUnknownUser == null) {
                break missingId;
            }

            id = R.id.tvuserMobile;
            TextView tvUserMobile = ViewBindings.findChildViewById(view, id);
            if (tvUserMobile == null) {
                break missingId;
            }

            return new ContactRowBinding2((RelativeLayout) view, contactNameText, displayNameTv,
                    displayPicImg, divider, ivBorder, tvUnknownUser, tvUserMobile);
        }
        // For example, if only tvuserMobile is missing, the first six lookups succeed and the
        // message ends with the resource name of tvuserMobile.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
