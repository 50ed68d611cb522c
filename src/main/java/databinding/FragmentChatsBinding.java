/*
 * Binds R.layout.fragment_chats to its root LinearLayout and two required children, a TextView and
 * a LinearLayout. It follows the same inflate, bind and private constructor path as the other
 * bindings here, and bind either returns a fully populated binding or throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.fragment_chats and the chat theme setting.
 */
public final class FragmentChatsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView themeText;

    @NonNull
    public final LinearLayout themeToggle;

    private FragmentChatsBinding(@NonNull LinearLayout rootView, @NonNull TextView themeText,
            @NonNull LinearLayout themeToggle) {
        // All three references are fixed here and never reassigned.
        this.rootView = rootView;
        this.themeText = themeText;
        this.themeToggle = themeToggle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root bind cast, the same object on every call.
        return rootView;
    }

    @NonNull
    public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_chats, parent, false);
        // A true attachToParent with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatsBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        missingId: {
            // themeText is looked up before themeToggle, so when both are missing the message
            // names themeText.
            id = R.id.themeText;
            TextView themeText = ViewBindings.findChildViewById(rootView, id);
            if (themeText == null) {
                break missingId;
            }

            id = R.id.themeToggle;
            LinearLayout themeToggle = ViewBindings.findChildViewById(rootView, id);
            if (themeToggle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentChatsBinding((LinearLayout) rootView, themeText, themeToggle);
        }
        // Reached only by a break out of the block above, so id always names a view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
