/*
 * Gives typed access to the views of the change-name bottom sheet. Its ScrollView root holds a
 * FrameLayout, an edit text, an emoji image, a title, and save and cancel buttons. inflate creates
 * the layout from fragment_change_name_bottom_sheet and hands its root to bind. bind resolves the
 * six children in a fixed order and stores them through the private constructor. Lookup stops at
 * the first absent id and reports it in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

public final class ChangeNameSheetBinding implements ViewBinding {
    private final ScrollView rootView;

    public final Button cancel;

    /**
     * Found as a descendant of the ScrollView root, not as the root itself.
     */
    public final FrameLayout designBottomSheet;

    public final AppCompatEditText editText;

    public final ImageView emoji;

    public final Button save;

    public final TextView title;

    private ChangeNameSheetBinding(ScrollView rootView, Button cancel, FrameLayout designBottomSheet,
                                   AppCompatEditText editText, ImageView emoji, Button save, TextView title) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.designBottomSheet = designBottomSheet;
        this.editText = editText;
        this.emoji = emoji;
        this.save = save;
        this.title = title;
    }

    /**
     * When attachToParent is true the root is added to parent after inflation, so parent must not
     * be null in that case.
     */
    public static ChangeNameSheetBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_change_name_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is cancel, design_bottom_sheet, edit_text, emoji, save, title. If both
     * edit_text and title are absent, the message names edit_text because it is checked first.
     */
    public static ChangeNameSheetBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.cancel;
            Button cancel = ViewBindings.findChildViewById(view, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.design_bottom_sheet;
            FrameLayout designBottomSheet = ViewBindings.findChildViewById(view, id);
            if (designBottomSheet == null) {
                break missingId;
            }

            id = R.id.edit_text;
            AppCompatEditText editText = ViewBindings.findChildViewById(view, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.emoji;
            ImageView emoji = ViewBindings.findChildViewById(view, id);
            if (emoji == null) {
                break missingId;
            }

            id = R.id.save;
            Button save = ViewBindings.findChildViewById(view, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            // The ScrollView cast is applied only here, after every lookup has succeeded; a root
            // of another type then throws ClassCastException.
            return new ChangeNameSheetBinding((ScrollView) view, cancel, designBottomSheet, editText,
                    emoji, save, title);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
