/*
 * Binds R.layout.fragment_forward_message to its FrameLayout root and ten required views: a
 * toolbar and title, a header row, a search row with its text field and close button, two
 * RecyclerViews for contacts and selected users, a NestedScrollView and a send button. inflate
 * produces the tree and hands it to bind. bind looks up each id in order and builds the binding
 * only when all are present; a missing id ends in a NullPointerException naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Holds the FrameLayout root of R.layout.fragment_forward_message and the forward picker.
 */
public final class FragmentForwardMessageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnCloseSearch;

    @NonNull
    public final FloatingActionButton btnSend;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final LinearLayout layoutHeader;

    @NonNull
    public final LinearLayout layoutSearch;

    @NonNull
    public final NestedScrollView nestedScrollView;

    /**
     * rvContacts and rvSelectedUsers share the RecyclerView type, so only the order of arguments
     * keeps each field on its own list.
     */
    @NonNull
    public final RecyclerView rvContacts;

    @NonNull
    public final RecyclerView rvSelectedUsers;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tvTitle;

    private FragmentForwardMessageBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView btnCloseSearch, @NonNull FloatingActionButton btnSend,
            @NonNull EditText etSearch, @NonNull LinearLayout layoutHeader,
            @NonNull LinearLayout layoutSearch, @NonNull NestedScrollView nestedScrollView,
            @NonNull RecyclerView rvContacts, @NonNull RecyclerView rvSelectedUsers,
            @NonNull MaterialToolbar toolbar, @NonNull TextView tvTitle) {
        // Assignments follow parameter order. The two RecyclerViews and the two LinearLayouts
        // would still compile if exchanged, so bind's argument list and this signature must change
        // together.
        this.rootView = rootView;
        this.btnCloseSearch = btnCloseSearch;
        this.btnSend = btnSend;
        this.etSearch = etSearch;
        this.layoutHeader = layoutHeader;
        this.layoutSearch = layoutSearch;
        this.nestedScrollView = nestedScrollView;
        this.rvContacts = rvContacts;
        this.rvSelectedUsers = rvSelectedUsers;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the FrameLayout bind cast, the same instance on each call.
        return rootView;
    }

    @NonNull
    public static FragmentForwardMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_forward_message, parent, false);
        // A true attachToParent with a null parent throws at addView before any lookup.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForwardMessageBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Ids are tried from btnCloseSearch to tvTitle, and the first that resolves to null breaks
        // out. With etSearch and tvTitle both absent, the message names etSearch.
        missingId: {
            id = R.id.btnCloseSearch;
            // Only descendants of rootView are searched, each direct child through findViewById.
            // The root can never satisfy an id, and a root that is not a ViewGroup fails at
            // btnCloseSearch.
            ImageView btnCloseSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnCloseSearch == null) {
                break missingId;
            }

            id = R.id.btnSend;
            FloatingActionButton btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.layoutHeader;
            LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }

            id = R.id.layoutSearch;
            LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearch == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.rvContacts;
            RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
            if (rvContacts == null) {
                break missingId;
            }

            id = R.id.rvSelectedUsers;
            RecyclerView rvSelectedUsers = ViewBindings.findChildViewById(rootView, id);
            if (rvSelectedUsers == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new FragmentForwardMessageBinding((FrameLayout) rootView, btnCloseSearch,
                    btnSend, etSearch, layoutHeader, layoutSearch, nestedScrollView, rvContacts,
                    rvSelectedUsers, toolbar, tvTitle);
        }
        // getResourceName resolves the failing id against the root's resources to build the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers never get a binding with unbound
        // views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
