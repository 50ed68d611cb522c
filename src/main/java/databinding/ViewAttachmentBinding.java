/*
 * Binds the attachment viewer's four child views by id and keeps them in final fields. inflate
 * passes the parent so the root gets its layout params, adds the root to the parent only on
 * request, then hands the root to bind. bind checks the children in field order and throws for the
 * first one missing, so a returned binding never holds an empty field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the FrameLayout root of R.layout.fragment_view_attachment and one image or video
 * attachment.
 */
public final class ViewAttachmentBinding implements ViewBinding {
    /**
     * Reached only through getRoot. It is typed as FrameLayout because bind casts the root to that
     * class.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final VideoView videoView;

    private ViewAttachmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
            @NonNull ImageView imageView, @NonNull ImageView playButton,
            @NonNull VideoView videoView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.imageView = imageView;
        this.playButton = playButton;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is false, the caller places the root itself, for example by returning it
     * from a fragment's onCreateView.
     */
    @NonNull
    public static ViewAttachmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_view_attachment, parent, false);
        // parent must be non-null on this path, since addView is called on it; the root is added
        // as the parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAttachmentBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            // Each lookup searches the views below rootView, not rootView itself. The result is
            // cast to the local's type on assignment, so a view of another class under this id
            // throws ClassCastException here.
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.playButton;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.videoView;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new ViewAttachmentBinding((FrameLayout) rootView, backButton, imageView,
                    playButton, videoView);
        }
        // id still holds the lookup that failed. With backButton and imageView found but
        // playButton absent, the message names the playButton resource even though videoView was
        // never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
