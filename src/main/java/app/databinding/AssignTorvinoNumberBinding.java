/*
 * Wraps a view tree inflated from R.layout.fragment_assign_torvino_number in typed, non-null
 * fields so callers reach its views without calling findViewById. inflate builds the tree and
 * hands it to bind. bind looks up each required id in turn and either returns a binding or throws.
 * The constructor is private and only bind calls it, so every instance holds all three views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.fragment_assign_torvino_number and the assigned number
 * with its share and continue buttons.
 */
public final class AssignTorvinoNumberBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final Button inviteButton;

    @NonNull
    public final TextView torvinoNumber;

    /**
     * Only bind calls this, and only after each argument has been checked for null.
     */
    private AssignTorvinoNumberBinding(@NonNull LinearLayout rootView,
            @NonNull Button continueButton, @NonNull Button inviteButton,
            @NonNull TextView torvinoNumber) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.inviteButton = inviteButton;
        this.torvinoNumber = torvinoNumber;
    }

    /**
     * Returns the LinearLayout the binding was built from, narrowing ViewBinding's View return
     * type so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AssignTorvinoNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_assign_torvino_number, parent, false);
        // A true attachToParent needs a non-null parent; with a null parent, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AssignTorvinoNumberBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Each step stores the id before its lookup, so after a break id names the view that
        // failed. findChildViewById searches only below rootView and returns null on a miss, which
        // exits the block.
        missingId: {
            id = R.id.continueButton;
            Button continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.inviteButton;
            Button inviteButton = ViewBindings.findChildViewById(rootView, id);
            if (inviteButton == null) {
                break missingId;
            }

            id = R.id.torvinoNumber;
            TextView torvinoNumber = ViewBindings.findChildViewById(rootView, id);
            if (torvinoNumber == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new AssignTorvinoNumberBinding((LinearLayout) rootView, continueButton,
                    inviteButton, torvinoNumber);
        }
        // Worked case: if inviteButton is absent, id still holds R.id.inviteButton and the message
        // ends in package:id/inviteButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
