/*
 * Binds the settings screen's layout: a LinearLayout root holding a toolbar. inflate builds the
 * view tree with no parent and passes it to bind. bind finds the toolbar, throws with the missing
 * id's resource name if it is absent, and wraps the root and toolbar in one object. The activity
 * then gives getRoot to setContentView and reads toolbar directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.activity_settings and SettingsActivity's toolbar over
 * the settings graph's host.
 */
public final class SettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private: only bind creates instances, and only once the toolbar has been found.
     */
    private SettingsBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_settings, null, false));
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        missingId: {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new SettingsBinding((LinearLayout) rootView, toolbar);
        }
        // Here id can only be R.id.toolbar, the single lookup, so the exception text always names
        // that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
