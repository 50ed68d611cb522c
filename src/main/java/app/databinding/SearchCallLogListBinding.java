/*
 * Binds the call log search screen under a LinearLayout root: a back arrow, a search input, a
 * RecyclerView of results, a scroll view, a loader and a no-data text. inflate takes an optional
 * parent for layout params and an attach flag, then calls bind. bind checks the six ids in order
 * and then the root type, and either returns a fully populated binding or throws. The private
 * constructor is the only way to build one, so no field is ever null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.fragment_search_call_log_list and the call log search.
 */
public final class SearchCallLogListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backArrow;

    @NonNull
    public final ProgressBar nestedLoader;

    @NonNull
    public final TextView noDataText;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * An AndroidX RecyclerView found by id below the root, like every field here; none of them is
     * the root itself.
     */
    @NonNull
    public final RecyclerView searchCallList;

    /**
     * An EditText; a layout that declares an unrelated view class for searchInput fails in bind
     * with ClassCastException.
     */
    @NonNull
    public final EditText searchInput;

    private SearchCallLogListBinding(@NonNull LinearLayout rootView, @NonNull ImageView backArrow,
            @NonNull ProgressBar nestedLoader, @NonNull TextView noDataText,
            @NonNull NestedScrollView scrollView, @NonNull RecyclerView searchCallList,
            @NonNull EditText searchInput) {
        this.rootView = rootView;
        this.backArrow = backArrow;
        this.nestedLoader = nestedLoader;
        this.noDataText = noDataText;
        this.scrollView = scrollView;
        this.searchCallList = searchCallList;
        this.searchInput = searchInput;
    }

    /**
     * Typed as LinearLayout so callers get the root without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchCallLogListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_search_call_log_list, parent, false);
        // A true value needs a non-null parent; addView then appends the root after the parent's
        // existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchCallLogListBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Six lookups run in field order; a layout missing both noDataText and searchInput reports
        // noDataText.
        missingId: {
            id = R.id.backArrow;
            ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
            if (backArrow == null) {
                break missingId;
            }

            id = R.id.nestedLoader;
            ProgressBar nestedLoader = ViewBindings.findChildViewById(rootView, id);
            if (nestedLoader == null) {
                break missingId;
            }

            id = R.id.noDataText;
            TextView noDataText = ViewBindings.findChildViewById(rootView, id);
            if (noDataText == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.searchCallList;
            RecyclerView searchCallList = ViewBindings.findChildViewById(rootView, id);
            if (searchCallList == null) {
                break missingId;
            }

            // This is the last lookup; passing it means all six views exist and only the root cast
            // remains.
            id = R.id.searchInput;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new SearchCallLogListBinding((LinearLayout) rootView, backArrow, nestedLoader,
                    noDataText, scrollView, searchCallList, searchInput);
        }
        // id is the constant set before the failed lookup, for example R.id.scrollView, which
        // getResourceName renders as package:id/scrollView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
