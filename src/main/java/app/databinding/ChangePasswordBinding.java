/*
 * Binds the change-password screen: a RelativeLayout root with an app bar, a toolbar, three
 * password fields and a floating action button. inflate builds fragment_change_password without
 * attaching it, optionally adds it to parent, and passes the result to bind. bind finds the six
 * children in order and constructs the binding. The first child that cannot be found ends the
 * lookup with a NullPointerException naming its id, so no partly filled binding is returned.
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

public final class ChangePasswordBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final AppBarLayout appBar;

    public final EditText editConfirmNewPassword;

    public final EditText editNewPassword;

    /**
     * Filled from the view whose id is editoldPassword, with a lowercase o; renaming this field
     * does not change which id bind looks up.
     */
    public final EditText editOldPassword;

    public final FloatingActionButton fabChangePassword;

    public final MaterialToolbar toolbar;

    private ChangePasswordBinding(RelativeLayout rootView, AppBarLayout appBar,
                                  EditText editConfirmNewPassword, EditText editNewPassword, EditText editOldPassword,
                                  FloatingActionButton fabChangePassword, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.editConfirmNewPassword = editConfirmNewPassword;
        this.editNewPassword = editNewPassword;
        this.editOldPassword = editOldPassword;
        this.fabChangePassword = fabChangePassword;
        this.toolbar = toolbar;
    }

    /**
     * Returns the binding for the new root whether or not it was attached; passing attachToParent
     * true with a null parent fails at addView.
     */
    public static ChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChangePasswordBinding bind(View view) {
        int id;
        // Each successful lookup falls through to the next. Any null breaks to the code after the
        // block, with id still set to the failing resource.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.editConfirmNewPassword;
            EditText editConfirmNewPassword = ViewBindings.findChildViewById(view, id);
            if (editConfirmNewPassword == null) {
                break missingId;
            }

            id = R.id.editNewPassword;
            EditText editNewPassword = ViewBindings.findChildViewById(view, id);
            if (editNewPassword == null) {
                break missingId;
            }

            id = R.id.editoldPassword;
            EditText editOldPassword = ViewBindings.findChildViewById(view, id);
            if (editOldPassword == null) {
                break missingId;
            }

            id = R.id.fabChangePassword;
            FloatingActionButton fabChangePassword = ViewBindings.findChildViewById(view, id);
            if (fabChangePassword == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ChangePasswordBinding((RelativeLayout) view, appBar, editConfirmNewPassword,
                    editNewPassword, editOldPassword, fabChangePassword, toolbar);
        }
        // Example: if editNewPassword is absent, app_bar and editConfirmNewPassword are found, id
        // is set to editNewPassword, the lookup breaks, and the exception message ends with that
        // id's resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
