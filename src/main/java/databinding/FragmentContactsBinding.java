/*
 * Binds R.layout.fragment_contacts to a FrameLayout root and fourteen required descendants: a
 * toolbar, header and search rows, a RecyclerView, a NestedScrollView, progress and empty-state
 * views, count texts and action buttons. inflate builds the tree and delegates to bind, which
 * resolves every id in a fixed order before calling the private constructor. Any absent id aborts
 * with a NullPointerException naming it, so a returned binding never has a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torvino.R;

/**
 * Holds the FrameLayout root of R.layout.fragment_contacts and the contacts screen.
 */
public final class FragmentContactsBinding implements ViewBinding {
    /**
     * Typed as FrameLayout because bind casts to it; a layout whose root is another type fails
     * that cast only after all fourteen lookups succeed.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView activeCountText;

    @NonNull
    public final FloatingActionButton addContactButton;

    @NonNull
    public final RecyclerView contactsRecyclerView;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final ImageView newGroupButton;

    @NonNull
    public final LinearLayout newGroupLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView searchButton;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView userCountText;

    private FragmentContactsBinding(@NonNull FrameLayout rootView,
            @NonNull TextView activeCountText, @NonNull FloatingActionButton addContactButton,
            @NonNull RecyclerView contactsRecyclerView, @NonNull TextView emptyView,
            @NonNull LinearLayout headerLayout, @NonNull NestedScrollView nestedScrollView,
            @NonNull ImageView newGroupButton, @NonNull LinearLayout newGroupLayout,
            @NonNull ProgressBar progressBar, @NonNull ImageView searchButton,
            @NonNull EditText searchInput, @NonNull LinearLayout searchLayout,
            @NonNull MaterialToolbar toolbar, @NonNull TextView userCountText) {
        // The parameter order must match the call in bind. Same-typed pairs such as newGroupButton
        // and searchButton, or the three LinearLayouts, would compile if swapped and then point at
        // the wrong views.
        this.rootView = rootView;
        this.activeCountText = activeCountText;
        this.addContactButton = addContactButton;
        this.contactsRecyclerView = contactsRecyclerView;
        this.emptyView = emptyView;
        this.headerLayout = headerLayout;
        this.nestedScrollView = nestedScrollView;
        this.newGroupButton = newGroupButton;
        this.newGroupLayout = newGroupLayout;
        this.progressBar = progressBar;
        this.searchButton = searchButton;
        this.searchInput = searchInput;
        this.searchLayout = searchLayout;
        this.toolbar = toolbar;
        this.userCountText = userCountText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the cast root, the same instance on every call.
        return rootView;
    }

    @NonNull
    public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
        // The parent may be null only when attachToParent is false; otherwise addView throws
        // before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactsBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // id is overwritten before every lookup, so at the break it holds exactly the failing id.
        // Lookups follow the alphabetical order of the id names, and only the first missing one is
        // reported even if several are absent.
        missingId: {
            id = R.id.activeCountText;
            // findChildViewById checks each direct child of rootView with findViewById and returns
            // the first hit. The root itself is therefore never matched, and a root that is not a
            // ViewGroup yields null for every id.
            TextView activeCountText = ViewBindings.findChildViewById(rootView, id);
            if (activeCountText == null) {
                break missingId;
            }

            id = R.id.addContactButton;
            // The found view is cast to the declared type on assignment, so an id bound to some
            // other widget class throws ClassCastException here rather than the
            // NullPointerException below.
            FloatingActionButton addContactButton = ViewBindings.findChildViewById(rootView, id);
            if (addContactButton == null) {
                break missingId;
            }

            id = R.id.contactsRecyclerView;
            RecyclerView contactsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (contactsRecyclerView == null) {
                break missingId;
            }

            id = R.id.emptyView;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.newGroupButton;
            ImageView newGroupButton = ViewBindings.findChildViewById(rootView, id);
            if (newGroupButton == null) {
                break missingId;
            }

            id = R.id.newGroupLayout;
            LinearLayout newGroupLayout = ViewBindings.findChildViewById(rootView, id);
            if (newGroupLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.searchButton;
            ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }

            id = R.id.searchInput;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.searchLayout;
            LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            // Ids are resolved only within this root, so a view with R.id.toolbar elsewhere in the
            // window does not satisfy this lookup.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.userCountText;
            TextView userCountText = ViewBindings.findChildViewById(rootView, id);
            if (userCountText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new FragmentContactsBinding((FrameLayout) rootView, activeCountText,
                    addContactButton, contactsRecyclerView, emptyView, headerLayout,
                    nestedScrollView, newGroupButton, newGroupLayout, progressBar, searchButton,
                    searchInput, searchLayout, toolbar, userCountText);
        }
        // For example, a layout without userCountText reaches this line after thirteen successful
        // lookups and reports R.id.userCountText by its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
