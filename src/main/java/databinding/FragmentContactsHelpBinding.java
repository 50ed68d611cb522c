/*
 * Binds R.layout.fragment_contacts_help to its LinearLayout root and a single required
 * MaterialToolbar, following the inflate-then-bind path used by the other bindings.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.fragment_contacts_help and the contacts help page.
 */
public final class FragmentContactsHelpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Final and set only by the constructor, after bind has found it, so it is never null.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    private FragmentContactsHelpBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactsHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_contacts_help, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactsHelpBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // With one lookup, the block exits to the throw only when R.id.toolbar is absent from the
        // root's descendants; a root that is not a ViewGroup always ends there.
        missingId: {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentContactsHelpBinding((LinearLayout) rootView, toolbar);
        }
        // The message is built from the resource name of id, which here can only be R.id.toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
