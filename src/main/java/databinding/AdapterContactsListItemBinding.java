/*
 * Binds one already inflated contacts list row. With no inflate method, the caller inflates the
 * layout and passes its root to bind. bind looks up five children in a fixed order, casts the root
 * to LinearLayout and hands everything to the private constructor, or throws for the first id it
 * cannot find. The fields then give direct access without repeated findViewById calls.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the LinearLayout root of R.layout.adapter_contacts_list_item and one contact of the
 * contacts list.
 */
public final class AdapterContactsListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView aboutText;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final TextView contactName;

    /**
     * contactName and contactNameText are separate required views; bind fails if either id is
     * absent from the row.
     */
    @NonNull
    public final TextView contactNameText;

    @NonNull
    public final CircleImageView profileImage;

    private AdapterContactsListItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView aboutText, @NonNull ImageView badgeIcon,
            @NonNull TextView contactName, @NonNull TextView contactNameText,
            @NonNull CircleImageView profileImage) {
        this.rootView = rootView;
        this.aboutText = aboutText;
        this.badgeIcon = badgeIcon;
        this.contactName = contactName;
        this.contactNameText = contactNameText;
        this.profileImage = profileImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Calling bind again on the same root yields a new binding over the same child views.
     */
    @NonNull
    public static AdapterContactsListItemBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // A break here skips the return, so the throw below runs with id set to the failing
        // lookup. For example, with aboutText and badgeIcon found but contactName absent, the
        // message names contactName.
        missingId: {
            id = R.id.aboutText;
            TextView aboutText = ViewBindings.findChildViewById(rootView, id);
            if (aboutText == null) {
                break missingId;
            }

            id = R.id.badgeIcon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.contactName;
            TextView contactName = ViewBindings.findChildViewById(rootView, id);
            if (contactName == null) {
                break missingId;
            }

            id = R.id.contactNameText;
            TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
            if (contactNameText == null) {
                break missingId;
            }

            id = R.id.profileImage;
            CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new AdapterContactsListItemBinding((LinearLayout) rootView, aboutText, badgeIcon,
                    contactName, contactNameText, profileImage);
        }
        // The resource name includes the package and type, as in "<package>:id/profileImage",
        // which makes the failing layout easier to spot than an int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
