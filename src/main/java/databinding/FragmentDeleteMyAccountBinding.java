/*
 * Binds R.layout.fragment_delete_my_account to its LinearLayout root, a required Button and a
 * MaterialToolbar. inflate builds the tree, and bind resolves both ids before the private
 * constructor stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.fragment_delete_my_account and the delete account
 * screen.
 */
public final class FragmentDeleteMyAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * bind's typed assignment accepts any Button subclass under R.id.deleteButton.
     */
    @NonNull
    public final Button deleteButton;

    @NonNull
    public final MaterialToolbar toolbar;

    private FragmentDeleteMyAccountBinding(@NonNull LinearLayout rootView,
            @NonNull Button deleteButton, @NonNull MaterialToolbar toolbar) {
        // Fields are assigned only here, from views bind has already null-checked.
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root bind cast, never replaced after construction.
        return rootView;
    }

    @NonNull
    public static FragmentDeleteMyAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_delete_my_account, parent, false);
        // Needs a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeleteMyAccountBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // deleteButton is checked first, so if both views are absent only R.id.deleteButton is
        // reported.
        missingId: {
            id = R.id.deleteButton;
            Button deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentDeleteMyAccountBinding((LinearLayout) rootView, deleteButton,
                    toolbar);
        }
        // id still holds the last id assigned, which is the one whose lookup came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
