/*
 * Lets the user edit one text in a bottom sheet and reports the result. onCreateView picks one of
 * two sheet layouts by mode, takes the text field and both buttons from that binding, and wires
 * them the same way. The caller sets the listener after construction and before the sheet is
 * shown.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.databinding.ChangeAboutSheetBinding;
import app.databinding.ChangeNameSheetBinding;

/**
 * Bottom sheet that edits one profile text: mode 0 the name, mode 1 the about text. Save hands
 * the typed text to the listener and closes the sheet; cancel only closes it.
 */
public class EditDialog extends BottomSheetDialogFragment {
    private final String text;
    private final int mode;
    private Listener listener;

    /** Used when the system recreates the dialog. */
    public EditDialog() {
        this("", 0);
    }

    public EditDialog(String text, int mode) {
        this.text = text;
        this.mode = mode;
    }

    public void setOnSaveListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText editText;
        View save;
        View cancel;
        View root;
        // Every mode other than 0 gets the about layout, so a mode of 2 behaves like mode 1.
        if (mode == 0) {
            ChangeNameSheetBinding binding = ChangeNameSheetBinding.inflate(inflater, container, false);
            editText = binding.editText;
            save = binding.save;
            cancel = binding.cancel;
            root = binding.getRoot();
        } else {
            ChangeAboutSheetBinding binding = ChangeAboutSheetBinding.inflate(inflater, container, false);
            editText = binding.editText;
            save = binding.saveButton;
            cancel = binding.cancelButton;
            root = binding.getRoot();
        }
        editText.setText(text);
        // Puts the cursor after the last character of the text just set; for "Ana" it lands at
        // position 3.
        editText.setSelection(editText.length());
        save.setOnClickListener(v -> {
            // The text is read when save is tapped, not when the sheet opens. With no listener
            // set, the sheet still closes.
            if (listener != null) listener.onSave(editText.getText().toString());
            dismiss();
        });
        cancel.setOnClickListener(v -> dismiss());
        return root;
    }

    public interface Listener {
        void onSave(String text);
    }
}
