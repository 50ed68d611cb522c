/*
 * Shows one piece of text in an alert whose only OK button dismisses it. The text travels in the
 * fragment's arguments under "message", which the fragment keeps when it is recreated.
 * onCreateDialog reads the text back every time the alert is built.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message with an OK button that closes it; the screens show it with show(manager, tag).
 */
public class MessageDialog extends DialogFragment {
    /** The screen recreates a showing dialog through this one (after a theme switch, for example). */
    public MessageDialog() {
    }

    public MessageDialog(String message) {
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dismiss())
                .create();
    }
}
