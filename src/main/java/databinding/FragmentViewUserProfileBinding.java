/*
 * Binds R.layout.fragment_view_user_profile into twelve typed references. They comprise seven
 * TextViews, two LinearLayout containers, an ImageView, a RecyclerView, a CircleImageView and a
 * toolbar. inflate builds the tree and passes its root to bind. bind looks up each id in field
 * order and constructs the binding only when all are found, otherwise it throws naming the first
 * missing id. The binding holds only final references into the inflated tree, so it adds no
 * behaviour and keeps no other state.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.torvino.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the LinearLayout root of R.layout.fragment_view_user_profile and a contact's profile.
 */
public final class FragmentViewUserProfileBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's top element must be one or a subclass.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView aboutText;

    /**
     * Typed as LinearLayout rather than a button class, so it is a container; the text it pairs
     * with is the separate blockText field.
     */
    @NonNull
    public final LinearLayout blockButton;

    @NonNull
    public final TextView blockText;

    @NonNull
    public final TextView contactNameText;

    /**
     * Typed as ImageView; the layout must use ImageView or a subclass at R.id.docsButton or the
     * assignment in bind throws.
     */
    @NonNull
    public final ImageView docsButton;

    @NonNull
    public final TextView lastSeenText;

    @NonNull
    public final TextView mediaCountText;

    @NonNull
    public final RecyclerView mediaRecyclerView;

    @NonNull
    public final LinearLayout mediaSection;

    @NonNull
    public final TextView phoneNumberText;

    /**
     * CircleImageView comes from an external library. bind's assignment casts the found view to
     * it, so a plain ImageView under R.id.profileImage fails with ClassCastException.
     */
    @NonNull
    public final CircleImageView profileImage;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Thirteen parameters in field order. Seven are TextViews, so passing them in the wrong order
     * still compiles but binds the wrong views.
     */
    private FragmentViewUserProfileBinding(@NonNull LinearLayout rootView,
            @NonNull TextView aboutText, @NonNull LinearLayout blockButton,
            @NonNull TextView blockText, @NonNull TextView contactNameText,
            @NonNull ImageView docsButton, @NonNull TextView lastSeenText,
            @NonNull TextView mediaCountText, @NonNull RecyclerView mediaRecyclerView,
            @NonNull LinearLayout mediaSection, @NonNull TextView phoneNumberText,
            @NonNull CircleImageView profileImage, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.aboutText = aboutText;
        this.blockButton = blockButton;
        this.blockText = blockText;
        this.contactNameText = contactNameText;
        this.docsButton = docsButton;
        this.lastSeenText = lastSeenText;
        this.mediaCountText = mediaCountText;
        this.mediaRecyclerView = mediaRecyclerView;
        this.mediaSection = mediaSection;
        this.phoneNumberText = phoneNumberText;
        this.profileImage = profileImage;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentViewUserProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_view_user_profile, parent, false);
        // When this is true, parent must be non-null or addView throws; the root is attached
        // before bind verifies the ids.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentViewUserProfileBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        missingId: {
            // findChildViewById searches below the root only, and the unchecked generic result is
            // cast on this assignment, so a wrong view type throws here instead of breaking out.
            id = R.id.aboutText;
            TextView aboutText = ViewBindings.findChildViewById(rootView, id);
            if (aboutText == null) {
                break missingId;
            }

            id = R.id.blockButton;
            LinearLayout blockButton = ViewBindings.findChildViewById(rootView, id);
            if (blockButton == null) {
                break missingId;
            }

            id = R.id.blockText;
            TextView blockText = ViewBindings.findChildViewById(rootView, id);
            if (blockText == null) {
                break missingId;
            }

            id = R.id.contactNameText;
            TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
            if (contactNameText == null) {
                break missingId;
            }

            id = R.id.docsButton;
            ImageView docsButton = ViewBindings.findChildViewById(rootView, id);
            if (docsButton == null) {
                break missingId;
            }

            id = R.id.lastSeenText;
            TextView lastSeenText = ViewBindings.findChildViewById(rootView, id);
            if (lastSeenText == null) {
                break missingId;
            }

            id = R.id.mediaCountText;
            TextView mediaCountText = ViewBindings.findChildViewById(rootView, id);
            if (mediaCountText == null) {
                break missingId;
            }

            id = R.id.mediaRecyclerView;
            RecyclerView mediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mediaRecyclerView == null) {
                break missingId;
            }

            id = R.id.mediaSection;
            LinearLayout mediaSection = ViewBindings.findChildViewById(rootView, id);
            if (mediaSection == null) {
                break missingId;
            }

            id = R.id.phoneNumberText;
            TextView phoneNumberText = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberText == null) {
                break missingId;
            }

            id = R.id.profileImage;
            CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            // Searched last, so a layout missing the toolbar and any earlier view reports the
            // earlier id.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentViewUserProfileBinding((LinearLayout) rootView, aboutText,
                    blockButton, blockText, contactNameText, docsButton, lastSeenText,
                    mediaCountText, mediaRecyclerView, mediaSection, phoneNumberText, profileImage,
                    toolbar);
        }
        // Example: if only mediaSection is missing, id stays at R.id.mediaSection;
        // phoneNumberText, profileImage and toolbar are not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
