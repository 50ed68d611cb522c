/*
 * With no inflate method here, the caller inflates the row layout itself and passes its root to
 * bind. bind finds contactName, contactNameText, deliveredTimeText and profileImage in that order,
 * casts the root to LinearLayout and passes them to the private constructor. The first missing id
 * stops the search and is named in the exception.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the LinearLayout root of R.layout.adapter_delivereduserby and one "delivered to" row.
 */
public final class AdapterDelivereduserbyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView contactName;

    @NonNull
    public final TextView contactNameText;

    @NonNull
    public final TextView deliveredTimeText;

    @NonNull
    public final CircleImageView profileImage;

    private AdapterDelivereduserbyBinding(@NonNull LinearLayout rootView,
            @NonNull TextView contactName, @NonNull TextView contactNameText,
            @NonNull TextView deliveredTimeText, @NonNull CircleImageView profileImage) {
        this.rootView = rootView;
        this.contactName = contactName;
        this.contactNameText = contactNameText;
        this.deliveredTimeText = deliveredTimeText;
        this.profileImage = profileImage;
    }

    /**
     * Typed as LinearLayout, so no cast is needed to use the row's layout methods.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterDelivereduserbyBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // id always holds the last id looked up, so a break reports exactly that one. For example,
        // if only profileImage is absent, the three texts are found and the message names
        // profileImage.
        missingId: {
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

            id = R.id.deliveredTimeText;
            TextView deliveredTimeText = ViewBindings.findChildViewById(rootView, id);
            if (deliveredTimeText == null) {
                break missingId;
            }

            id = R.id.profileImage;
            // If the view under R.id.profileImage is some other ImageView class, this assignment
            // throws ClassCastException rather than taking the null branch.
            CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new AdapterDelivereduserbyBinding((LinearLayout) rootView, contactName,
                    contactNameText, deliveredTimeText, profileImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
