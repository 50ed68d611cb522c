/*
 * Wraps the account screen: three TextView entries, deleteAccountItem, privacyItem and
 * securityItem, plus a MaterialToolbar under a LinearLayout root. inflate inflates against an
 * optional parent and attaches only on request. bind then finds the four children in that order
 * and builds the binding through the private constructor, or throws naming the first absent id.
 * The entries are plain TextViews, and nothing here sets listeners, so any click handling is added
 * by the caller.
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
 * Holds the LinearLayout root of R.layout.fragment_account and the account screen.
 */
public final class FragmentAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView deleteAccountItem;

    @NonNull
    public final TextView privacyItem;

    @NonNull
    public final TextView securityItem;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private: bind is the only way in, so every field is known to be non-null once a binding
     * exists.
     */
    private FragmentAccountBinding(@NonNull LinearLayout rootView,
            @NonNull TextView deleteAccountItem, @NonNull TextView privacyItem,
            @NonNull TextView securityItem, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.deleteAccountItem = deleteAccountItem;
        this.privacyItem = privacyItem;
        this.securityItem = securityItem;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_account, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it; the
        // root is added after the parent's existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // A break skips the return and lands at the throw with id at the failed lookup. For
        // example, if deleteAccountItem and privacyItem are found but securityItem is absent, the
        // message names securityItem and toolbar is never searched.
        missingId: {
            id = R.id.deleteAccountItem;
            TextView deleteAccountItem = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountItem == null) {
                break missingId;
            }

            id = R.id.privacyItem;
            TextView privacyItem = ViewBindings.findChildViewById(rootView, id);
            if (privacyItem == null) {
                break missingId;
            }

            id = R.id.securityItem;
            TextView securityItem = ViewBindings.findChildViewById(rootView, id);
            if (securityItem == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentAccountBinding((LinearLayout) rootView, deleteAccountItem,
                    privacyItem, securityItem, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
