/*
 * Builds the view binding for the PIN confirmation layout. inflate inflates it without a parent
 * and passes it to bind, which looks up the keypad and the progress bar by id. bind then casts the
 * root and keeps all three in final fields. If a child is missing, bind throws
 * NullPointerException naming that id instead of returning a binding with a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import in.arjsna.passcodeview.PassCodeView;

/**
 * Holds the FrameLayout root of R.layout.activity_confirm_pin and the PIN confirmation keypad and
 * its progress.
 */
public final class ActivityConfirmPinBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PassCodeView pinView;

    @NonNull
    public final ProgressBar progressBar;

    private ActivityConfirmPinBinding(@NonNull FrameLayout rootView, @NonNull PassCodeView pinView,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.pinView = pinView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityConfirmPinBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_confirm_pin, null, false));
    }

    @NonNull
    public static ActivityConfirmPinBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // The labelled block lets each failed lookup jump straight to the error code, with id
        // still holding the id that was being looked for.
        missingId: {
            id = R.id.pinView;
            PassCodeView pinView = ViewBindings.findChildViewById(rootView, id);
            if (pinView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new ActivityConfirmPinBinding((FrameLayout) rootView, pinView, progressBar);
        }
        // getResourceName gives the full package:type/entry name, so a layout without the progress
        // bar reports a name ending in id/progressBar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
