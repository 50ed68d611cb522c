/*
 * Builds the view binding for the PIN entry layout. inflate inflates it without a parent, and bind
 * looks up four children by id before casting the root to FrameLayout. Callers then reach each
 * view directly through a public final field, for example forgotPinButton for the forgot-PIN tap.
 * bind either returns a binding with all four views or throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import in.arjsna.passcodeview.PassCodeView;

/**
 * Holds the FrameLayout root of R.layout.activity_enter_pin and the unlock keypad, attempts left,
 * forgot PIN and the loading view.
 */
public final class ActivityEnterPinBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView attemptsText;

    @NonNull
    public final TextView forgotPinButton;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final PassCodeView pinView;

    private ActivityEnterPinBinding(@NonNull FrameLayout rootView, @NonNull TextView attemptsText,
            @NonNull TextView forgotPinButton, @NonNull ProgressBar loadingView,
            @NonNull PassCodeView pinView) {
        this.rootView = rootView;
        this.attemptsText = attemptsText;
        this.forgotPinButton = forgotPinButton;
        this.loadingView = loadingView;
        this.pinView = pinView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEnterPinBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_enter_pin, null, false));
    }

    @NonNull
    public static ActivityEnterPinBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Lookups run in the order attemptsText, forgotPinButton, loadingView, pinView, and the
        // first failure stops them.
        missingId: {
            id = R.id.attemptsText;
            TextView attemptsText = ViewBindings.findChildViewById(rootView, id);
            if (attemptsText == null) {
                break missingId;
            }

            id = R.id.forgotPinButton;
            TextView forgotPinButton = ViewBindings.findChildViewById(rootView, id);
            if (forgotPinButton == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.pinView;
            PassCodeView pinView = ViewBindings.findChildViewById(rootView, id);
            if (pinView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new ActivityEnterPinBinding((FrameLayout) rootView, attemptsText,
                    forgotPinButton, loadingView, pinView);
        }
        // Only the first missing view is named: if both loadingView and pinView are missing, the
        // message ends in id/loadingView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
