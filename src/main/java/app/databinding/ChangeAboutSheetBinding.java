/*
 * Collects the views of the fragment_change_about_bottom_sheet layout: a ScrollView root
 * containing two buttons, an emoji image, a text input and a title. inflate creates the tree and
 * passes it to bind, which resolves all five ids in order and throws on the first one that is
 * absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ChangeAboutSheetBinding implements ViewBinding {
    private final ScrollView rootView;

    public final Button cancelButton;

    public final TextInputEditText editText;

    public final ImageView emojiButton;

    public final Button saveButton;

    public final TextView titleText;

    /**
     * Private so that a binding exists only after bind has found every view; the arguments are
     * stored field for field in the same order.
     */
    private ChangeAboutSheetBinding(ScrollView rootView, Button cancelButton,
            TextInputEditText editText, ImageView emojiButton, Button saveButton, TextView titleText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.editText = editText;
        this.emojiButton = emojiButton;
        this.saveButton = saveButton;
        this.titleText = titleText;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static ChangeAboutSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The tree is inflated unattached and added to parent only when attachToParent is true, so
        // it is never added twice.
        View root = inflater.inflate(R.layout.fragment_change_about_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChangeAboutSheetBinding bind(View rootView) {
        int id;
        // Lookups run in the order cancel, edit_text, emoji, save, title; a break skips the return
        // with id still holding the failing lookup, e.g. R.id.save when the save button is
        // missing.
        missingId: {
            id = R.id.cancel;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.edit_text;
            TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }
            id = R.id.emoji;
            ImageView emojiButton = ViewBindings.findChildViewById(rootView, id);
            if (emojiButton == null) {
                break missingId;
            }
            id = R.id.save;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }
            id = R.id.title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // The ScrollView cast is checked here, after the lookups; a different root type throws
            // ClassCastException rather than the missing-view error.
            return new ChangeAboutSheetBinding((ScrollView) rootView, cancelButton, editText, emojiButton, saveButton, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
