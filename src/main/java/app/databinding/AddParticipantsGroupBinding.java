/*
 * Screen binding for adding group participants. inflate builds the fragment layout, taking layout
 * params from an optional parent, attaches it when asked, and hands it to bind. bind requires nine
 * views in a fixed order and throws a NullPointerException naming the first one absent. The root
 * must be a FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torvino.R;

/**
 * Holds the FrameLayout root of R.layout.fragment_add_participants_group and the participant
 * picker: toolbar or search bar, chosen and offered contacts, add button.
 */
public final class AddParticipantsGroupBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * appBar and searchAppBar are two separate AppBarLayouts, each found under its own id.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView backArrow;

    /**
     * contactsList and selectedUsersList are separate RecyclerViews, so each can carry its own
     * adapter.
     */
    @NonNull
    public final RecyclerView contactsList;

    @NonNull
    public final FloatingActionButton createGroupButton;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppBarLayout searchAppBar;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final RecyclerView selectedUsersList;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private, and every field is final, so the references set here never change.
     */
    private AddParticipantsGroupBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull ImageView backArrow, @NonNull RecyclerView contactsList,
            @NonNull FloatingActionButton createGroupButton, @NonNull NestedScrollView scrollView,
            @NonNull AppBarLayout searchAppBar, @NonNull EditText searchInput,
            @NonNull RecyclerView selectedUsersList, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.backArrow = backArrow;
        this.contactsList = contactsList;
        this.createGroupButton = createGroupButton;
        this.scrollView = scrollView;
        this.searchAppBar = searchAppBar;
        this.searchInput = searchInput;
        this.selectedUsersList = selectedUsersList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddParticipantsGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_add_participants_group, parent, false);
        // Attaching needs a non-null parent; with a null parent the addView call below throws
        // NullPointerException.
        if (attachToParent) {
            // addView keeps the layout params that inflate generated from the parent, so the root
            // keeps its layout_* sizes.
            parent.addView(root);
        }
        // bind runs after attaching, so a missing view throws while the root is already in the
        // parent.
        return bind(root);
    }

    @NonNull
    public static AddParticipantsGroupBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Nine checks in declaration order, appBar first and toolbar last; the first null decides
        // the error message.
        missingId: {
            id = R.id.appBar;
            // findChildViewById searches below the root only, so the root's own id never satisfies
            // a lookup.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.backArrow;
            ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
            if (backArrow == null) {
                break missingId;
            }

            id = R.id.contactsList;
            RecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
            if (contactsList == null) {
                break missingId;
            }

            id = R.id.createGroupButton;
            FloatingActionButton createGroupButton = ViewBindings.findChildViewById(rootView, id);
            if (createGroupButton == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.searchAppBar;
            AppBarLayout searchAppBar = ViewBindings.findChildViewById(rootView, id);
            if (searchAppBar == null) {
                break missingId;
            }

            id = R.id.searchInput;
            // A view with this id that is not an EditText fails with ClassCastException here
            // rather than with the missing-view error.
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.selectedUsersList;
            RecyclerView selectedUsersList = ViewBindings.findChildViewById(rootView, id);
            if (selectedUsersList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The toolbar and the search bar are both required, so a layout lacking either fails
            // bind.
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new AddParticipantsGroupBinding((FrameLayout) rootView, appBar, backArrow,
                    contactsList, createGroupButton, scrollView, searchAppBar, searchInput,
                    selectedUsersList, toolbar);
        }
        // id still holds the failed lookup; a layout lacking both searchInput and toolbar reports
        // searchInput, which is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
