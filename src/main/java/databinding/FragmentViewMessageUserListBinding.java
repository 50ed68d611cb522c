/*
 * Binds R.layout.fragment_view_message_user_list to nineteen typed view references. These are four
 * ImageViews, six LinearLayout containers, a FrameLayout, a RelativeLayout, two RecyclerViews,
 * five TextViews and a toolbar. inflate creates the tree and passes its root to bind. bind
 * resolves every id in a fixed order that follows the field names alphabetically, and returns a
 * binding only when all nineteen are found. All fields are final and non-null, so callers can use
 * any of them without null checks. The binding keeps no state beyond these references and does
 * nothing to the views itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.fragment_view_message_user_list and the message info
 * screen.
 */
public final class FragmentViewMessageUserListBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind's cast means the layout's root element must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The four ImageView fields are told apart only by id; each view in the layout must be an
     * ImageView or subclass, or the assignment in bind throws.
     */
    @NonNull
    public final ImageView ivFileIcon;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ImageView ivVideoThumbnail;

    @NonNull
    public final LinearLayout layoutDelivered;

    @NonNull
    public final LinearLayout layoutFile;

    /**
     * The only FrameLayout among the containers; bind throws ClassCastException if the view at
     * R.id.layoutMedia is of another type.
     */
    @NonNull
    public final FrameLayout layoutMedia;

    @NonNull
    public final LinearLayout layoutMessageTime;

    @NonNull
    public final LinearLayout layoutRead;

    @NonNull
    public final LinearLayout layoutText;

    /**
     * Typed as RelativeLayout, unlike the LinearLayout containers around it, so changing that
     * element's class in the layout means changing this field's type too.
     */
    @NonNull
    public final RelativeLayout layoutVideo;

    /**
     * rvDelivered and rvRead are separate RecyclerView instances; each needs its own adapter and
     * layout manager from the caller before it can show items.
     */
    @NonNull
    public final RecyclerView rvDelivered;

    @NonNull
    public final RecyclerView rvRead;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * The five TextView fields share one type, so they can be mixed up only by id, never caught by
     * the compiler.
     */
    @NonNull
    public final TextView tvDeliveredTime;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvReadHeader;

    @NonNull
    public final TextView tvReadTime;

    /**
     * Twenty parameters in field order; bind passes them by position, so reordering one side
     * without the other silently swaps views of the same type, such as ivImage and ivPlay.
     */
    private FragmentViewMessageUserListBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivFileIcon, @NonNull ImageView ivImage, @NonNull ImageView ivPlay,
            @NonNull ImageView ivVideoThumbnail, @NonNull LinearLayout layoutDelivered,
            @NonNull LinearLayout layoutFile, @NonNull FrameLayout layoutMedia,
            @NonNull LinearLayout layoutMessageTime, @NonNull LinearLayout layoutRead,
            @NonNull LinearLayout layoutText, @NonNull RelativeLayout layoutVideo,
            @NonNull RecyclerView rvDelivered, @NonNull RecyclerView rvRead,
            @NonNull MaterialToolbar toolbar, @NonNull TextView tvDeliveredTime,
            @NonNull TextView tvFileName, @NonNull TextView tvMessage,
            @NonNull TextView tvReadHeader, @NonNull TextView tvReadTime) {
        this.rootView = rootView;
        this.ivFileIcon = ivFileIcon;
        this.ivImage = ivImage;
        this.ivPlay = ivPlay;
        this.ivVideoThumbnail = ivVideoThumbnail;
        this.layoutDelivered = layoutDelivered;
        this.layoutFile = layoutFile;
        this.layoutMedia = layoutMedia;
        this.layoutMessageTime = layoutMessageTime;
        this.layoutRead = layoutRead;
        this.layoutText = layoutText;
        this.layoutVideo = layoutVideo;
        this.rvDelivered = rvDelivered;
        this.rvRead = rvRead;
        this.toolbar = toolbar;
        this.tvDeliveredTime = tvDeliveredTime;
        this.tvFileName = tvFileName;
        this.tvMessage = tvMessage;
        this.tvReadHeader = tvReadHeader;
        this.tvReadTime = tvReadTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentViewMessageUserListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_view_message_user_list, parent, false);
        // A true flag with a null parent throws at addView; otherwise the root is attached before
        // bind runs, and stays attached if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentViewMessageUserListBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        missingId: {
            // Each of the nineteen lookups searches only the root's descendants. If two
            // descendants share an id, the first match in tree order wins.
            id = R.id.ivFileIcon;
            ImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFileIcon == null) {
                break missingId;
            }

            id = R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.ivPlay;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.ivVideoThumbnail;
            ImageView ivVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoThumbnail == null) {
                break missingId;
            }

            id = R.id.layoutDelivered;
            LinearLayout layoutDelivered = ViewBindings.findChildViewById(rootView, id);
            if (layoutDelivered == null) {
                break missingId;
            }

            id = R.id.layoutFile;
            LinearLayout layoutFile = ViewBindings.findChildViewById(rootView, id);
            if (layoutFile == null) {
                break missingId;
            }

            id = R.id.layoutMedia;
            FrameLayout layoutMedia = ViewBindings.findChildViewById(rootView, id);
            if (layoutMedia == null) {
                break missingId;
            }

            id = R.id.layoutMessageTime;
            LinearLayout layoutMessageTime = ViewBindings.findChildViewById(rootView, id);
            if (layoutMessageTime == null) {
                break missingId;
            }

            id = R.id.layoutRead;
            LinearLayout layoutRead = ViewBindings.findChildViewById(rootView, id);
            if (layoutRead == null) {
                break missingId;
            }

            id = R.id.layoutText;
            LinearLayout layoutText = ViewBindings.findChildViewById(rootView, id);
            if (layoutText == null) {
                break missingId;
            }

            id = R.id.layoutVideo;
            RelativeLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideo == null) {
                break missingId;
            }

            id = R.id.rvDelivered;
            RecyclerView rvDelivered = ViewBindings.findChildViewById(rootView, id);
            if (rvDelivered == null) {
                break missingId;
            }

            id = R.id.rvRead;
            RecyclerView rvRead = ViewBindings.findChildViewById(rootView, id);
            if (rvRead == null) {
                break missingId;
            }

            // R.id.toolbar is also used by the other bindings, but this search stays within this
            // root, so it finds only this layout's toolbar.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvDeliveredTime;
            TextView tvDeliveredTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDeliveredTime == null) {
                break missingId;
            }

            id = R.id.tvFileName;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tvReadHeader;
            TextView tvReadHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvReadHeader == null) {
                break missingId;
            }

            id = R.id.tvReadTime;
            TextView tvReadTime = ViewBindings.findChildViewById(rootView, id);
            if (tvReadTime == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentViewMessageUserListBinding((LinearLayout) rootView, ivFileIcon,
                    ivImage, ivPlay, ivVideoThumbnail, layoutDelivered, layoutFile, layoutMedia,
                    layoutMessageTime, layoutRead, layoutText, layoutVideo, rvDelivered, rvRead,
                    toolbar, tvDeliveredTime, tvFileName, tvMessage, tvReadHeader, tvReadTime);
        }
        // Example: with every view present except tvReadHeader, seventeen lookups succeed and id
        // stops at R.id.tvReadHeader; tvReadTime is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
