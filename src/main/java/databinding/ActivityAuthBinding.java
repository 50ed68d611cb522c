/*
 * Builds the view binding for the auth layout: inflate inflates it without a parent and passes it
 * to bind, which only casts the root to FrameLayout and wraps it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.torvino.R;

/**
 * Holds the FrameLayout root of R.layout.activity_auth, AuthActivity's host of the auth graph.
 */
public final class ActivityAuthBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ActivityAuthBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_auth, null, false));
    }

    /**
     * Throws ClassCastException if the root is not a FrameLayout; with no child lookups, it never
     * raises the missing-view error the other bindings have.
     */
    @NonNull
    public static ActivityAuthBinding bind(@NonNull View rootView) {
        // The layout has no view this binding needs beyond its root.
        return new ActivityAuthBinding((FrameLayout) rootView);
    }
}
