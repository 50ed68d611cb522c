/*
 * Wraps the doc list screen: a TabLayout, a MaterialToolbar and a ViewPager under a LinearLayout
 * root. inflate inflates against an optional parent and attaches only on request. bind then finds
 * the three children in order and builds the binding, or throws for the first missing id.
 * Connecting the TabLayout to the ViewPager is left to the caller; nothing here links them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.fragment_doc_list and the media, links and docs tabs.
 */
public final class DocListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * The androidx.viewpager ViewPager, not ViewPager2; a ViewPager2 under R.id.viewPager would
     * fail the assignment in bind with ClassCastException.
     */
    @NonNull
    public final ViewPager viewPager;

    private DocListBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
            @NonNull MaterialToolbar toolbar, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    /**
     * Typed as LinearLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DocListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_doc_list, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DocListBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // A break jumps to the throw with id at the failed lookup. For example, a layout lacking
        // tabLayout fails at once, naming tabLayout, without searching for toolbar or viewPager.
        missingId: {
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new DocListBinding((LinearLayout) rootView, tabLayout, toolbar, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
