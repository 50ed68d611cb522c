/*
 * Gives typed, non-null access to the container, play icon and thumbnail inside a view tree
 * inflated elsewhere. There is no inflate method here, so the caller inflates the layout and
 * passes its root to bind. bind checks each id in order and calls the private constructor only
 * after all three are found.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the FrameLayout root of R.layout.adapter_media_links_docs_list_item and one media tile.
 */
public final class AttachmentItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A FrameLayout found below the root by id. It is distinct from rootView, since
     * findChildViewById does not match the root itself.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final ImageView thumbnail;

    private AttachmentItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
            @NonNull ImageView playIcon, @NonNull ImageView thumbnail) {
        this.rootView = rootView;
        this.container = container;
        this.playIcon = playIcon;
        this.thumbnail = thumbnail;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AttachmentItemBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // The order of lookups decides which id is reported when several are missing. With both
        // playIcon and thumbnail absent, only playIcon is named.
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.playIcon;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new AttachmentItemBinding((FrameLayout) rootView, container, playIcon,
                    thumbnail);
        }
        // Reached only through a break, so id is the failing view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
