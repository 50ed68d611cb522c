/*
 * Binds the chat tab's views under a FrameLayout root: an empty-state text, a progress bar, a
 * NestedScrollView, a RecyclerView and a SwipeRefreshLayout. inflate uses the parent for layout
 * params, optionally adds the root to it, and calls bind. bind verifies each id and only then
 * calls the private constructor, so every field is non-null for the binding's lifetime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the FrameLayout root of R.layout.fragment_chat_tab and the chat list tab.
 */
public final class FragmentChatTabBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Typed as the AndroidX RecyclerView; bind fails with ClassCastException if the layout uses a
     * different list class for rvChat.
     */
    @NonNull
    public final RecyclerView rvChat;

    /**
     * Looked up by id like the others. It need not be the root, since rootView is checked
     * separately by the FrameLayout cast.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private FragmentChatTabBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyView,
            @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView rvChat, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.nestedScrollView = nestedScrollView;
        this.progressBar = progressBar;
        this.rvChat = rvChat;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_chat_tab, parent, false);
        // A true attachToParent needs a non-null parent. addView then makes that parent the root's
        // parent, and the root cannot be added to another parent until it is removed from this
        // one.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatTabBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Five lookups run in field order; if emptyView and rvChat are both missing, only
        // emptyView is reported.
        missingId: {
            id = R.id.emptyView;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvChat;
            RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
            if (rvChat == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new FragmentChatTabBinding((FrameLayout) rootView, emptyView, nestedScrollView,
                    progressBar, rvChat, swipeRefresh);
        }
        // A break lands here with id set to the failed view, for example R.id.swipeRefresh when
        // only that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
