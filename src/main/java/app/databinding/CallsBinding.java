/*
 * Gives typed, non-null handles to the views of the fragment_calls layout. inflate builds the view
 * tree and passes it to bind. bind looks up five required children in a fixed order and either
 * returns a binding or throws, naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

public final class CallsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final SwipeRefreshLayout refreshLayout;

    public final ProgressBar loader;

    public final RecyclerView rvCall;

    public final NestedScrollView scrollView;

    public final TextView noDataText;

    /**
     * Only bind calls this, and only after every view was found non-null; the callsList argument
     * is stored in rvCall.
     */
    private CallsBinding(LinearLayout rootView, SwipeRefreshLayout refreshLayout,
            ProgressBar loader, RecyclerView callsList, NestedScrollView scrollView,
            TextView noDataText) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.loader = loader;
        this.rvCall = callsList;
        this.scrollView = scrollView;
        this.noDataText = noDataText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CallsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false lets parent supply layout parameters without adding
        // the view; addView below then attaches it once, only when asked. A null parent with
        // attachToParent true fails with NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_calls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CallsBinding bind(View rootView) {
        int id;
        // Each step sets id before it searches, so a break leaves id naming the first missing
        // view; a layout without tvNodata reaches the throw with id equal to R.id.tvNodata.
        missingId: {
            id = R.id.callRefreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.nestedLoader;
            ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            id = R.id.rvCall;
            RecyclerView callsList = ViewBindings.findChildViewById(rootView, id);
            if (callsList == null) {
                break missingId;
            }
            id = R.id.scroll;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.tvNodata;
            TextView noDataText = ViewBindings.findChildViewById(rootView, id);
            if (noDataText == null) {
                break missingId;
            }
            return new CallsBinding((LinearLayout) rootView, refreshLayout, loader, callsList, scrollView, noDataText);
        }
        // getResourceName yields the package:id/name form, so in that example the message ends in
        // id/tvNodata; the LinearLayout cast above runs only once all five lookups succeed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
