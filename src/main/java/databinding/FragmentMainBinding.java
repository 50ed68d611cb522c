/*
 * Gives the main screen direct, typed references to its toolbar, a LinearLayout holding a
 * RecyclerView, a TabLayout, a CustomViewPager and two floating action buttons. inflate turns
 * R.layout.fragment_main into a view tree, optionally attaches it to the parent, and passes the
 * root to bind. bind resolves the seven ids in a fixed order and builds the binding only when all
 * of them are present. Callers then work with the views through the public final fields, which are
 * set once and are never null after construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.torvino.R;
import com.torvino.utils.CustomViewPager;

/**
 * Holds the FrameLayout root of R.layout.fragment_main and the main screen: toolbar, online
 * strip, tabs and pager, action buttons.
 */
public final class FragmentMainBinding implements ViewBinding {
    /**
     * Narrowed through getRoot; bind casts to this type, so the layout's root element must be a
     * FrameLayout or a subclass.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final LinearLayout onlineUsersLayout;

    @NonNull
    public final RecyclerView onlineUsersList;

    /**
     * Typed as FloatingActionButton, the same class as addButton; the two are told apart only by
     * id, and the view at R.id.tabIndicator must be that class or bind fails.
     */
    @NonNull
    public final FloatingActionButton tabIndicator;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * The view at R.id.viewPager must be a CustomViewPager or a subclass of it, or the assignment
     * in bind throws.
     */
    @NonNull
    public final CustomViewPager viewPager;

    private FragmentMainBinding(@NonNull FrameLayout rootView,
            @NonNull FloatingActionButton addButton, @NonNull LinearLayout onlineUsersLayout,
            @NonNull RecyclerView onlineUsersList, @NonNull FloatingActionButton tabIndicator,
            @NonNull TabLayout tabs, @NonNull MaterialToolbar toolbar,
            @NonNull CustomViewPager viewPager) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.onlineUsersLayout = onlineUsersLayout;
        this.onlineUsersList = onlineUsersList;
        this.tabIndicator = tabIndicator;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        // When this is true, parent must be non-null; addView runs before bind, so a bind failure
        // leaves the root already attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // A labeled block used as a jump: any break skips construction and falls through to the
        // throw below.
        missingId: {
            id = R.id.addButton;
            // findChildViewById searches the root's descendants, not the root itself. Its generic
            // result is cast on assignment, so a view of another type under this id throws
            // ClassCastException here rather than breaking out.
            FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.onlineUsersLayout;
            LinearLayout onlineUsersLayout = ViewBindings.findChildViewById(rootView, id);
            if (onlineUsersLayout == null) {
                break missingId;
            }

            id = R.id.onlineUsersList;
            RecyclerView onlineUsersList = ViewBindings.findChildViewById(rootView, id);
            if (onlineUsersList == null) {
                break missingId;
            }

            id = R.id.tabIndicator;
            FloatingActionButton tabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tabIndicator == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewPager;
            CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new FragmentMainBinding((FrameLayout) rootView, addButton, onlineUsersLayout,
                    onlineUsersList, tabIndicator, tabs, toolbar, viewPager);
        }
        // Example: if R.id.tabs is absent, the first four lookups succeed and id is left at
        // R.id.tabs, so the message names that id; toolbar and viewPager are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
