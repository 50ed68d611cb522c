/*
 * Binds R.layout.fragment_view_group_icon into typed, non-null fields: a toolbar, two ImageViews
 * and a ProgressBar. Inflation produces the tree, bind locates the four ids beneath the root in a
 * fixed order, and the private constructor stores them once. Either every field is set or bind
 * throws, so no caller ever holds a partly filled binding. The binding keeps no other state and
 * adds no behaviour to the views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.fragment_view_group_icon and the group icon viewer.
 */
public final class FragmentViewGroupIconBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's top element must be one or a subclass.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * An ImageView, the same class as groupIcon; the two are told apart only by their ids.
     */
    @NonNull
    public final ImageView editButton;

    @NonNull
    public final ImageView groupIcon;

    /**
     * Must exist in the layout whatever its visibility, since the id search matches hidden views
     * too and bind requires it.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MaterialToolbar toolbar;

    private FragmentViewGroupIconBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView editButton, @NonNull ImageView groupIcon,
            @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.editButton = editButton;
        this.groupIcon = groupIcon;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentViewGroupIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_view_group_icon, parent, false);
        // parent must be non-null when this is true; the root is added to it before bind checks
        // the ids.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentViewGroupIconBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Every break leaves this labeled block and reaches the throw; only a full set of lookups
        // reaches the return.
        missingId: {
            id = R.id.editButton;
            ImageView editButton = ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break missingId;
            }

            id = R.id.groupIcon;
            ImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
            if (groupIcon == null) {
                break missingId;
            }

            // Example: a layout with editButton and groupIcon but no progressBar leaves id at
            // R.id.progressBar, and the toolbar is never looked up.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentViewGroupIconBinding((LinearLayout) rootView, editButton, groupIcon,
                    progressBar, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
