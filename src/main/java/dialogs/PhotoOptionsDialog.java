/*
 * Shows a list dialog whose rows map by position to the three listener callbacks. Camera and
 * Gallery are always present; the title depends only on whether type equals "Group" exactly, and
 * any other value gets the profile photo string.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.torvino.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice of a new picture (camera or gallery) or, when one is set, its removal, for the profile
 * photo (type "user") or a group icon (type "Group").
 */
public class PhotoOptionsDialog extends DialogFragment {
    private final boolean hasPhoto;
    private final String type;
    private Listener listener;

    /** Used when the system recreates the dialog. */
    public PhotoOptionsDialog() {
        this(false, "user");
    }

    public PhotoOptionsDialog(boolean hasPhoto, String type) {
        this.hasPhoto = hasPhoto;
        this.type = type;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> options = new ArrayList<>();
        options.add("Camera");
        options.add("Gallery");
        if (hasPhoto) options.add("Remove");
        return new AlertDialog.Builder(requireContext())
                .setTitle("Group".equals(type) ? "Group icon" : getString(R.string.profile_photo))
                .setItems(options.toArray(new String[0]), (dialog, which) -> {
                    // With no listener set, a tap only lets the list close the dialog.
                    if (listener == null) return;
                    // which is the row's index in options. Index 2 exists only when hasPhoto is
                    // true, so the final else is reached only for Remove.
                    if (which == 0) listener.onCameraClick();
                    else if (which == 1) listener.onGalleryClick();
                    else listener.onRemoveClick();
                })
                .create();
    }

    public interface Listener {
        void onCameraClick();

        void onGalleryClick();

        void onRemoveClick();
    }
}
