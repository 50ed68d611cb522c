/*
 * View binding for the main screen. inflate builds the layout without a parent and hands it to
 * bind. bind finds the bottom navigation view and wraps it together with the root. Calls go
 * through inflate, or through bind alone on a view already inflated. bind throws at once with the
 * missing view's resource name rather than return a binding with a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.activity_main and MainActivity's bottom bar over the
 * main graph's host.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Never null, because bind returns a binding only after this view is found.
     */
    @NonNull
    public final BottomNavigationView bottomNavView;

    private ActivityMainBinding(@NonNull LinearLayout rootView,
            @NonNull BottomNavigationView bottomNavView) {
        this.rootView = rootView;
        this.bottomNavView = bottomNavView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // The labelled block works as a jump: break skips the return and falls through to the
        // throw, with id still holding the lookup that failed.
        missingId: {
            id = R.id.bottomNavView;
            // findChildViewById searches the root's descendants, never the root itself.
            BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ActivityMainBinding((LinearLayout) rootView, bottomNavView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
