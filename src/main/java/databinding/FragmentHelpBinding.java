/*
 * Wraps the help layout so callers reach its toolbar and two text items as typed, non-null fields
 * instead of repeated findViewById calls. inflate builds the tree from R.layout.fragment_help,
 * optionally adds it to a parent, then hands the root to bind. bind looks up each required id
 * under that root and either builds the binding through the private constructor or throws. The
 * binding holds nothing but final view references, which point into the tree it was built from.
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
 * Holds the LinearLayout root of R.layout.fragment_help and the help page.
 */
public final class FragmentHelpBinding implements ViewBinding {
    /**
     * Exposed through getRoot, whose return type is narrowed to LinearLayout so callers need no
     * cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView privacyPolicyItem;

    @NonNull
    public final TextView termsItem;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private so every instance comes from bind, which has already checked each argument for null.
     */
    private FragmentHelpBinding(@NonNull LinearLayout rootView, @NonNull TextView privacyPolicyItem,
            @NonNull TextView termsItem, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.privacyPolicyItem = privacyPolicyItem;
        this.termsItem = termsItem;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_help, parent, false);
        // When this is true, parent must be non-null or addView throws; the root is attached
        // before bind runs, so a bind failure leaves it attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHelpBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        missingId: {
            id = R.id.privacyPolicyItem;
            TextView privacyPolicyItem = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyItem == null) {
                break missingId;
            }

            id = R.id.termsItem;
            TextView termsItem = ViewBindings.findChildViewById(rootView, id);
            if (termsItem == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentHelpBinding((LinearLayout) rootView, privacyPolicyItem, termsItem,
                    toolbar);
        }
        // id still holds the last id tried, which is the missing one; getResourceName turns it
        // into the package:type/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
