/*
 * Wraps an inflated forgot-PIN layout so callers reach its root and two buttons through typed
 * fields instead of repeated lookups. inflate builds the view tree with no parent and hands it to
 * bind. bind resolves each child id once, casts the root, and either returns a binding or throws
 * naming the first absent id. The private constructor only stores what bind found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.activity_forgot_pin and the sign-in and cancel
 * buttons.
 */
public final class ActivityForgotPinBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button signInButton;

    @NonNull
    public final Button cancelButton;

    private ActivityForgotPinBinding(@NonNull LinearLayout rootView, @NonNull Button signInButton,
            @NonNull Button cancelButton) {
        this.rootView = rootView;
        this.signInButton = signInButton;
        this.cancelButton = cancelButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityForgotPinBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_forgot_pin, null, false));
    }

    @NonNull
    public static ActivityForgotPinBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // A break leaves this block with id still holding the lookup that failed, so control falls
        // to the throw below. For example, with signInButton present but cancelButton absent, the
        // message names cancelButton.
        missingId: {
            id = R.id.signInButton;
            Button signInButton = ViewBindings.findChildViewById(rootView, id);
            if (signInButton == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ActivityForgotPinBinding((LinearLayout) rootView, signInButton, cancelButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
