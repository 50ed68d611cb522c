/*
 * Binds one participant tile of a group call: an avatar, a name text, mute and quality indicators,
 * and a TextureViewRenderer for video. Only bind is provided, so the caller inflates a tile layout
 * and passes its root. bind looks up the five ids in order, then casts the root. It throws on the
 * first missing view or type mismatch.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import de.hdodenhof.circleimageview.CircleImageView;
import io.livekit.android.renderer.TextureViewRenderer;

/**
 * Holds the FrameLayout root of R.layout.adapter_group_participants and R.layout.speaker_view and
 * one participant tile of a group call (both tile layouts).
 * Both layouts carry the same ids under the same root type, so one binding serves either.
 */
public final class GroupParticipantBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as CircleImageView rather than plain ImageView, so a layout declaring a plain
     * ImageView for avatar cannot be bound.
     */
    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final ImageView muteIndicator;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView qualityIndicator;

    /**
     * The LiveKit TextureViewRenderer class; a layout that uses another view class under
     * R.id.renderer fails the assignment in bind with ClassCastException.
     */
    @NonNull
    public final TextureViewRenderer renderer;

    /**
     * Private; called only by bind after all five views are found.
     */
    private GroupParticipantBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView avatar,
            @NonNull ImageView muteIndicator, @NonNull TextView nameText,
            @NonNull ImageView qualityIndicator, @NonNull TextureViewRenderer renderer) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.muteIndicator = muteIndicator;
        this.nameText = nameText;
        this.qualityIndicator = qualityIndicator;
        this.renderer = renderer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GroupParticipantBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Each lookup sets id first, so a tile missing both muteIndicator and renderer reports
        // muteIndicator, the earlier of the two.
        missingId: {
            id = R.id.avatar;
            CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.muteIndicator;
            ImageView muteIndicator = ViewBindings.findChildViewById(rootView, id);
            if (muteIndicator == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.qualityIndicator;
            ImageView qualityIndicator = ViewBindings.findChildViewById(rootView, id);
            if (qualityIndicator == null) {
                break missingId;
            }

            id = R.id.renderer;
            TextureViewRenderer renderer = ViewBindings.findChildViewById(rootView, id);
            if (renderer == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new GroupParticipantBinding((FrameLayout) rootView, avatar, muteIndicator,
                    nameText, qualityIndicator, renderer);
        }
        // getResourceName turns the int id into a readable name such as package:id/renderer for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
