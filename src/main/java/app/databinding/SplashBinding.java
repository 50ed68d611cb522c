/*
 * Binds the splash layout: a ConstraintLayout root with one progress bar. inflate inflates the
 * layout without a parent and passes the result to bind. bind looks the bar up, throws naming the
 * missing id if it is absent, casts the root and builds the binding. Callers show getRoot and
 * drive progressLoader.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the ConstraintLayout root of R.layout.activity_splash and the splash screen's progress.
 */
public final class SplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressLoader;

    /**
     * Private so that a binding never exists without its progress bar.
     */
    private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressLoader) {
        this.rootView = rootView;
        this.progressLoader = progressLoader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_splash, null, false));
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        missingId: {
            // Set before the lookup so the error branch below can report this id.
            id = R.id.progressLoader;
            ProgressBar progressLoader = ViewBindings.findChildViewById(rootView, id);
            if (progressLoader == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new SplashBinding((ConstraintLayout) rootView, progressLoader);
        }
        // Reached only through the break, so a caller never receives a binding whose
        // progressLoader is null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
