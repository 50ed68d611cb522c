/*
 * Binds the fragment_set_password screen: a RelativeLayout root with an app bar, a toolbar,
 * password and confirmation fields and a floating action button. inflate creates the tree, and
 * bind resolves the five ids in order, throwing on the first missing one. A returned binding
 * therefore has every field non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class SetPasswordBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final AppBarLayout appBar;

    public final EditText confirmPasswordEdit;

    public final EditText passwordEdit;

    public final FloatingActionButton passwordFab;

    public final MaterialToolbar toolbar;

    /**
     * Arguments arrive in the order bind passes them, which here matches the field declaration
     * order.
     */
    private SetPasswordBinding(RelativeLayout rootView, AppBarLayout appBar,
            EditText confirmPasswordEdit, EditText passwordEdit, FloatingActionButton passwordFab,
            MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.confirmPasswordEdit = confirmPasswordEdit;
        this.passwordEdit = passwordEdit;
        this.passwordFab = passwordFab;
        this.toolbar = toolbar;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SetPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated detached and attached by addView only when attachToParent is true,
        // which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_set_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SetPasswordBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so a break leaves the failing id; a layout without
        // fabPassword exits with id equal to R.id.fabPassword, and the toolbar is never searched.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.editConfirmPassword;
            EditText confirmPasswordEdit = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordEdit == null) {
                break missingId;
            }
            id = R.id.editPassword;
            EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
            if (passwordEdit == null) {
                break missingId;
            }
            id = R.id.fabPassword;
            FloatingActionButton passwordFab = ViewBindings.findChildViewById(rootView, id);
            if (passwordFab == null) {
                break missingId;
            }
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The RelativeLayout cast is reached only after all five views were found; a different
            // root type throws ClassCastException.
            return new SetPasswordBinding((RelativeLayout) rootView, appBar, confirmPasswordEdit, passwordEdit, passwordFab, toolbar);
        }
        // Converts the recorded id into its package:id/name text for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
