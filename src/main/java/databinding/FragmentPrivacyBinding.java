/*
 * Binds R.layout.fragment_privacy to three typed references: a toolbar, a LinearLayout under
 * R.id.blockedUsersItem and a TextView under R.id.blockedCountText. inflate creates the tree and
 * calls bind. bind finds the three ids under the root in order and returns a binding, or throws on
 * the first one missing. The fields are set once in the private constructor and never reassigned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.fragment_privacy and the privacy screen.
 */
public final class FragmentPrivacyBinding implements ViewBinding {
    /**
     * Returned by getRoot as a LinearLayout; bind's cast requires the layout's root element to be
     * one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView blockedCountText;

    /**
     * A LinearLayout, not a TextView; the view under R.id.blockedUsersItem must be a LinearLayout
     * or a subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final LinearLayout blockedUsersItem;

    @NonNull
    public final MaterialToolbar toolbar;

    private FragmentPrivacyBinding(@NonNull LinearLayout rootView,
            @NonNull TextView blockedCountText, @NonNull LinearLayout blockedUsersItem,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.blockedCountText = blockedCountText;
        this.blockedUsersItem = blockedUsersItem;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_privacy, parent, false);
        // With this flag true, a null parent throws at addView before any lookup happens.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrivacyBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        missingId: {
            // Lookups run in declaration order, so a layout missing both this view and the toolbar
            // reports this id, not the toolbar's.
            id = R.id.blockedCountText;
            TextView blockedCountText = ViewBindings.findChildViewById(rootView, id);
            if (blockedCountText == null) {
                break missingId;
            }

            id = R.id.blockedUsersItem;
            LinearLayout blockedUsersItem = ViewBindings.findChildViewById(rootView, id);
            if (blockedUsersItem == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentPrivacyBinding((LinearLayout) rootView, blockedCountText,
                    blockedUsersItem, toolbar);
        }
        // The id here is always the one whose lookup just returned null, because each assignment
        // precedes its check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
