/*
 * Gives the PIN screen typed, non-null handles to its keypad and title inside a LinearLayout root.
 * bind is the only way in: it looks up each required child of a view the caller has already
 * inflated, casts the root and passes all three to the private constructor. The caller then gives
 * getRoot to setContentView and uses the public fields for the widgets.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import in.arjsna.passcodeview.PassCodeView;

/**
 * Holds the LinearLayout root of R.layout.activity_securitypin and the security PIN keypad and
 * its title.
 */
public final class SecurityPinBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PassCodeView passCodeView;

    @NonNull
    public final TextView pinTitle;

    /**
     * Private, so every instance comes from bind, and only after both lookups have succeeded.
     */
    private SecurityPinBinding(@NonNull LinearLayout rootView, @NonNull PassCodeView passCodeView,
            @NonNull TextView pinTitle) {
        this.rootView = rootView;
        this.passCodeView = passCodeView;
        this.pinTitle = pinTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecurityPinBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        missingId: {
            // id is set before each lookup so that, after a break, it still holds the id whose
            // lookup returned null.
            id = R.id.passCodeView;
            PassCodeView passCodeView = ViewBindings.findChildViewById(rootView, id);
            if (passCodeView == null) {
                break missingId;
            }

            id = R.id.pinTitle;
            TextView pinTitle = ViewBindings.findChildViewById(rootView, id);
            if (pinTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new SecurityPinBinding((LinearLayout) rootView, passCodeView, pinTitle);
        }
        // getResourceName turns the failing id into its full package:id/name form, so the message
        // names the view and not a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
