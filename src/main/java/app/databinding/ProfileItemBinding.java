/*
 * Binds a profile list item whose RelativeLayout root holds a name label, a circular image and a
 * second name text. With no inflate method, callers supply the inflated item to bind. bind looks
 * up three ids and exposes the root both through getRoot and as container.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RelativeLayout container;

    public final TextView contactNameText;

    public final CircleImageView profileImage;

    public final TextView profileName;

    /**
     * Parameter order, not field order, decides where bind's positional arguments land.
     */
    private ProfileItemBinding(RelativeLayout rootView, TextView contactNameText,
            CircleImageView profileImage, RelativeLayout container, TextView profileName) {
        this.rootView = rootView;
        this.contactNameText = contactNameText;
        this.profileImage = profileImage;
        this.container = container;
        this.profileName = profileName;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ProfileItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.contact_name_text;
            TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
            if (contactNameText == null) {
                break missingId;
            }
            id = R.id.iv_profile;
            CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }
            // The root needs no lookup of its own; the cast throws ClassCastException if the item
            // root is not a RelativeLayout, and it does so before tv_name is checked.
            RelativeLayout container = (RelativeLayout) rootView;
            id = R.id.tv_name;
            TextView profileName = ViewBindings.findChildViewById(rootView, id);
            if (profileName == null) {
                break missingId;
            }
            return new ProfileItemBinding((RelativeLayout) rootView, contactNameText, profileImage, container, profileName);
        }
        // id still holds the first failed lookup, such as R.id.iv_profile when the image is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
