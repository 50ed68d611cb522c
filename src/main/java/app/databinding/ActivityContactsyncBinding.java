/*
 * Wraps the views of the activity_contactsync layout so callers reach its image view, progress bar
 * and text view through typed fields instead of ID lookups. Both inflate methods build the view
 * tree and pass its root to bind, which finds each child and only then builds the instance. bind
 * also accepts a tree inflated elsewhere, but the root must be a ConstraintLayout and all three
 * children must exist, or it throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

public final class ActivityContactsyncBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ProgressBar loader;

    @NonNull
    public final TextView textView17;

    private ActivityContactsyncBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView, @NonNull ProgressBar loader,
            @NonNull TextView textView17) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.loader = loader;
        this.textView17 = textView17;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and never attaches, so the returned root is detached and the inflater has
     * no parent from which to build its layout parameters.
     */
    @NonNull
    public static ActivityContactsyncBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContactsyncBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater, because with attachToRoot true it returns the
        // parent instead of the inflated root and bind would search the wrong view; a null parent
        // with attachToParent true throws NullPointerException at addView below.
        View root = inflater.inflate(R.layout.activity_contactsync, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContactsyncBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing and reports its ID.
        int id;
        missingId: {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.loader;
            ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }

            id = R.id.textView17;
            TextView textView17 = ViewBindings.findChildViewById(rootView, id);
            if (textView17 == null) {
                break missingId;
            }

            return new ActivityContactsyncBinding((ConstraintLayout) rootView, imageView, loader,
                    textView17);
        }
        // id still holds the last ID tried, which is the missing one, so the message names exactly
        // the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
