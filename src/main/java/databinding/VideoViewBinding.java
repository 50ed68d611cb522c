/*
 * Binds the video player screen's views by id and keeps them in final fields, so callers skip
 * repeated lookups. inflate inflates the layout and passes its root to bind; bind may also be
 * called on a root inflated elsewhere. bind checks each required child in a fixed order and throws
 * on the first one absent, so every binding it returns has all fields filled.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.potyvideo.library.AndExoPlayerView;
import com.torvino.R;

/**
 * Holds the FrameLayout root of R.layout.activity_video_view and the video player screen.
 */
public final class VideoViewBinding implements ViewBinding {
    /**
     * Reached only through getRoot. It is typed as FrameLayout because bind casts the root to that
     * class.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final AndExoPlayerView videoView;

    private VideoViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
            @NonNull AndExoPlayerView videoView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_video_view, null, false));
    }

    @NonNull
    public static VideoViewBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.videoView;
            AndExoPlayerView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new VideoViewBinding((FrameLayout) rootView, backButton, videoView);
        }
        // Reached only through a break, with id still holding the lookup that failed. If
        // backButton is found but videoView is not, the message names the videoView resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
