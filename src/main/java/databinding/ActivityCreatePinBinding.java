/*
 * Builds the view binding for the PIN creation layout. inflate inflates it without a parent, and
 * bind finds the keypad and the skip text by id before casting the root to LinearLayout. Views are
 * checked in a fixed order, pinView and then skipButton, and only the first missing one is
 * reported, as a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import in.arjsna.passcodeview.PassCodeView;

/**
 * Holds the LinearLayout root of R.layout.activity_create_pin and the new PIN keypad and skip.
 */
public final class ActivityCreatePinBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PassCodeView pinView;

    @NonNull
    public final TextView skipButton;

    private ActivityCreatePinBinding(@NonNull LinearLayout rootView, @NonNull PassCodeView pinView,
            @NonNull TextView skipButton) {
        this.rootView = rootView;
        this.pinView = pinView;
        this.skipButton = skipButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCreatePinBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_create_pin, null, false));
    }

    @NonNull
    public static ActivityCreatePinBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // The check on id runs at the end of the block, so a failed lookup breaks out with id set
        // to the view it was seeking.
        missingId: {
            id = R.id.pinView;
            PassCodeView pinView = ViewBindings.findChildViewById(rootView, id);
            if (pinView == null) {
                break missingId;
            }

            id = R.id.skipButton;
            TextView skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ActivityCreatePinBinding((LinearLayout) rootView, pinView, skipButton);
        }
        // When the keypad is found but the skip text is not, the message names the id ending in
        // id/skipButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
