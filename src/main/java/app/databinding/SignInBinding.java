/*
 * Binds the sign-in screen: a RelativeLayout root with an app bar, a toolbar, number and password
 * fields and a login action button. inflate creates fragment_signin, optionally attaches it to
 * parent, and passes it to bind. bind finds the five children in order and constructs the binding.
 * Any absent child ends binding with a NullPointerException naming that child's id.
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

public final class SignInBinding implements ViewBinding {
    /**
     * The root view set by bind and returned by getRoot; it is the view callers attach or display.
     */
    private final RelativeLayout rootView;

    public final AppBarLayout appBar;

    public final EditText editNumber;

    public final EditText editPassword;

    public final FloatingActionButton fabLogin;

    public final MaterialToolbar toolbar;

    private SignInBinding(RelativeLayout rootView, AppBarLayout appBar, EditText editNumber,
                          EditText editPassword, FloatingActionButton fabLogin, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.editNumber = editNumber;
        this.editPassword = editPassword;
        this.fabLogin = fabLogin;
        this.toolbar = toolbar;
    }

    /**
     * parent supplies layout params during inflation. It is added to only when attachToParent is
     * true, and in that case it must be non-null.
     */
    public static SignInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_signin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is app_bar, editNumber, editPassword, fabLogin, toolbar. Because id always
     * holds the one being checked, the error names the earliest missing view.
     */
    public static SignInBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.editNumber;
            EditText editNumber = ViewBindings.findChildViewById(view, id);
            if (editNumber == null) {
                break missingId;
            }

            id = R.id.editPassword;
            EditText editPassword = ViewBindings.findChildViewById(view, id);
            if (editPassword == null) {
                break missingId;
            }

            id = R.id.fabLogin;
            FloatingActionButton fabLogin = ViewBindings.findChildViewById(view, id);
            if (fabLogin == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            return new SignInBinding((RelativeLayout) view, appBar, editNumber, editPassword, fabLogin,
                    toolbar);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
