/*
 * Binds the four controls of R.layout.fragment_auth to final fields after checking that each
 * exists: the policy text, the register button, the sign-in text and the terms CheckBox. inflate
 * creates the tree, using the caller's parent only for layout params, and passes it to bind. bind
 * can also be called alone on a tree inflated another way. Either path ends in the private
 * constructor or in an exception, never in a partly filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.fragment_auth and the terms consent and the sign-up and
 * sign-in choices.
 */
public final class AuthBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView policyText;

    @NonNull
    public final Button registerButton;

    @NonNull
    public final TextView signInText;

    /**
     * Typed as CheckBox, so a view of an unrelated type under this id fails at bind with
     * ClassCastException rather than later.
     */
    @NonNull
    public final CheckBox termsCheckBox;

    private AuthBinding(@NonNull LinearLayout rootView, @NonNull TextView policyText,
            @NonNull Button registerButton, @NonNull TextView signInText,
            @NonNull CheckBox termsCheckBox) {
        this.rootView = rootView;
        this.policyText = policyText;
        this.registerButton = registerButton;
        this.signInText = signInText;
        this.termsCheckBox = termsCheckBox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_auth, parent, false);
        // When true, the root is added as the last child of parent, so parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AuthBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // The four lookups run in field order. The first one to return null breaks out with id set
        // to that view.
        missingId: {
            id = R.id.policyText;
            TextView policyText = ViewBindings.findChildViewById(rootView, id);
            if (policyText == null) {
                break missingId;
            }

            id = R.id.registerButton;
            Button registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            id = R.id.signInText;
            TextView signInText = ViewBindings.findChildViewById(rootView, id);
            if (signInText == null) {
                break missingId;
            }

            id = R.id.termsCheckBox;
            CheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (termsCheckBox == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new AuthBinding((LinearLayout) rootView, policyText, registerButton, signInText,
                    termsCheckBox);
        }
        // Example: a layout lacking termsCheckBox passes the first three lookups and fails here
        // with a message naming id/termsCheckBox.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
