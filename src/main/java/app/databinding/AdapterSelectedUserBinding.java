/*
 * Row binding for a contact already chosen in the participant picker. The caller inflates the row
 * and calls bind. bind requires four views in a fixed order and throws a NullPointerException
 * carrying the resource name of the first view it cannot find.
 */
package app.databinding;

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
 * Holds the LinearLayout root of R.layout.adapter_selected_user and one chosen contact with its
 * remove mark.
 */
public final class AdapterSelectedUserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CircleImageView contactImage;

    @NonNull
    public final TextView contactName;

    @NonNull
    public final TextView contactNameText;

    /**
     * Typed ImageView, so any ImageView subclass carrying this id binds.
     */
    @NonNull
    public final ImageView removeIcon;

    /**
     * Private, so a binding exists only once bind has found all four views.
     */
    private AdapterSelectedUserBinding(@NonNull LinearLayout rootView,
            @NonNull CircleImageView contactImage, @NonNull TextView contactName,
            @NonNull TextView contactNameText, @NonNull ImageView removeIcon) {
        this.rootView = rootView;
        this.contactImage = contactImage;
        this.contactName = contactName;
        this.contactNameText = contactNameText;
        this.removeIcon = removeIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterSelectedUserBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Checks run contactImage, contactName, contactNameText, then removeIcon; when several
        // views are missing, the earliest in this order is named.
        missingId: {
            id = R.id.contactImage;
            CircleImageView contactImage = ViewBindings.findChildViewById(rootView, id);
            if (contactImage == null) {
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

            id = R.id.removeIcon;
            // A view with this id that is not an ImageView throws ClassCastException at this
            // assignment, before the null check.
            ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
            if (removeIcon == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new AdapterSelectedUserBinding((LinearLayout) rootView, contactImage,
                    contactName, contactNameText, removeIcon);
        }
        // The resource name carries package, type and entry, as in package:id/removeIcon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
