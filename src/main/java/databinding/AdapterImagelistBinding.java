/*
 * Binds one already inflated media list item. The caller inflates the layout and hands its root to
 * bind, which finds seven children in a fixed order, from fileIcon to previewImage. It then builds
 * the binding through the private constructor, or throws naming the first id it cannot find. Both
 * imageLayout and fileLayout must be present in the tree, whatever the item shows, because every
 * lookup is required.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.adapter_imagelist and one item of the media lists.
 */
public final class AdapterImagelistBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView fileIcon;

    /**
     * Declared as LinearLayout; the view under R.id.fileLayout must be one, or the assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout fileLayout;

    @NonNull
    public final TextView fileNameText;

    @NonNull
    public final TextView fileSizeText;

    /**
     * A RelativeLayout, unlike the other group here; changing its tag in the layout to another
     * type breaks bind the same way.
     */
    @NonNull
    public final RelativeLayout imageLayout;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final ImageView previewImage;

    private AdapterImagelistBinding(@NonNull LinearLayout rootView, @NonNull ImageView fileIcon,
            @NonNull LinearLayout fileLayout, @NonNull TextView fileNameText,
            @NonNull TextView fileSizeText, @NonNull RelativeLayout imageLayout,
            @NonNull ImageView playIcon, @NonNull ImageView previewImage) {
        this.rootView = rootView;
        this.fileIcon = fileIcon;
        this.fileLayout = fileLayout;
        this.fileNameText = fileNameText;
        this.fileSizeText = fileSizeText;
        this.imageLayout = imageLayout;
        this.playIcon = playIcon;
        this.previewImage = previewImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Visibility is not checked: a child set to GONE is still found and bound.
     */
    @NonNull
    public static AdapterImagelistBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // A break skips the return and falls to the throw with id at the failed lookup. For
        // example, if fileIcon, fileLayout and fileNameText are found but fileSizeText is absent,
        // the message names fileSizeText and the remaining three are never searched.
        missingId: {
            id = R.id.fileIcon;
            ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
            if (fileIcon == null) {
                break missingId;
            }

            id = R.id.fileLayout;
            LinearLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
            if (fileLayout == null) {
                break missingId;
            }

            id = R.id.fileNameText;
            TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
            if (fileNameText == null) {
                break missingId;
            }

            id = R.id.fileSizeText;
            TextView fileSizeText = ViewBindings.findChildViewById(rootView, id);
            if (fileSizeText == null) {
                break missingId;
            }

            id = R.id.imageLayout;
            RelativeLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageLayout == null) {
                break missingId;
            }

            id = R.id.playIcon;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.previewImage;
            ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new AdapterImagelistBinding((LinearLayout) rootView, fileIcon, fileLayout,
                    fileNameText, fileSizeText, imageLayout, playIcon, previewImage);
        }
        // Resolves the int back to its "<package>:id/name" form for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
