/*
 * Binds the restore and skip buttons of R.layout.activity_restore_backup. inflate creates the tree
 * with no parent and calls bind. bind checks both ids in order, casts the root and builds the
 * binding, or throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.activity_restore_backup and the restore and skip
 * buttons.
 */
public final class RestoreBackupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set once from bind and never null; both buttons must be a Button or a subclass in the
     * layout.
     */
    @NonNull
    public final Button restoreButton;

    @NonNull
    public final Button skipButton;

    private RestoreBackupBinding(@NonNull LinearLayout rootView, @NonNull Button restoreButton,
            @NonNull Button skipButton) {
        this.rootView = rootView;
        this.restoreButton = restoreButton;
        this.skipButton = skipButton;
    }

    /**
     * Returns the LinearLayout root; inflate leaves it unattached, so placing it is up to the
     * caller.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RestoreBackupBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_restore_backup, null, false));
    }

    @NonNull
    public static RestoreBackupBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Two lookups run here; with both buttons missing, restoreButton is reported because it is
        // checked first.
        missingId: {
            id = R.id.restoreButton;
            Button restoreButton = ViewBindings.findChildViewById(rootView, id);
            if (restoreButton == null) {
                break missingId;
            }

            id = R.id.skipButton;
            Button skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new RestoreBackupBinding((LinearLayout) rootView, restoreButton, skipButton);
        }
        // For a layout lacking skipButton, the first check passes and the message ends in
        // id/skipButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
