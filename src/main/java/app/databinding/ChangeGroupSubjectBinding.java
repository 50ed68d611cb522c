/*
 * Holds the views of the change-group-subject screen: a RelativeLayout root with an app bar, a
 * toolbar, a text input, an emoji image and two text buttons. inflate builds the layout,
 * optionally attaches it, and then delegates to bind. bind looks up the seven children by id in
 * order and passes them to the private constructor. A missing child aborts with a
 * NullPointerException naming its resource, so a binding is returned only when all seven are
 * present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ChangeGroupSubjectBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final AppBarLayout appBar;

    public final TextView btnCancel;

    public final TextView btnOk;

    public final AppCompatEditText editgrouptext;

    public final ImageView emoji;

    public final TextView textView12;

    public final MaterialToolbar toolbar;

    private ChangeGroupSubjectBinding(RelativeLayout rootView, AppBarLayout appBar,
                                      TextView btnCancel, TextView btnOk, AppCompatEditText editGroupText, ImageView emoji,
                                      TextView textView12, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.editgrouptext = editGroupText;
        this.emoji = emoji;
        this.textView12 = textView12;
        this.toolbar = toolbar;
    }

    /**
     * parent is used for layout params during inflation, and it must be non-null whenever
     * attachToParent is true, since addView is then called on it.
     */
    public static ChangeGroupSubjectBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards means bind receives the
        // inflated view itself rather than parent, which the RelativeLayout cast in bind needs.
        View root = inflater.inflate(R.layout.fragment_change_subject_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a root inflated elsewhere. The root must be a RelativeLayout or the cast at
     * the return throws ClassCastException, but only after all seven lookups have succeeded.
     */
    public static ChangeGroupSubjectBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.appbar;
            AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btncancel;
            TextView btnCancel = ViewBindings.findChildViewById(view, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnok;
            TextView btnOk = ViewBindings.findChildViewById(view, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.editgrouptext;
            AppCompatEditText editGroupText = ViewBindings.findChildViewById(view, id);
            if (editGroupText == null) {
                break missingId;
            }

            id = R.id.emoji;
            ImageView emoji = ViewBindings.findChildViewById(view, id);
            if (emoji == null) {
                break missingId;
            }

            id = R.id.textView12;
            TextView textView12 = ViewBindings.findChildViewById(view, id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ChangeGroupSubjectBinding((RelativeLayout) view, appBar, btnCancel, btnOk,
                    editGroupText, emoji, textView12, toolbar);
        }
        // Reached only through a break, so id names whichever of appbar, btncancel, btnok,
        // editgrouptext, emoji, textView12 and toolbar was the first not found, in that checking
        // order.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
