/*
 * Binds the call info layout to typed view references: inflate builds the tree from
 * R.layout.fragment_call_info under an optional parent and passes its root to bind. bind looks up
 * eleven required views inside that root and hands them, with the root, to the private
 * constructor. The constructor is reached only through bind, so every instance holds non-null
 * views found under the expected ids. A missing view stops bind with a NullPointerException naming
 * the id, and no half-filled binding is ever returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.torvino.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the LinearLayout root of R.layout.fragment_call_info and the call info screen.
 * The fields carry the short names CallInfoFragment reads: c audioCallButton, d profileImage,
 * e nameText, f contactNameText, h videoCallButton, j callTypeIcon, m toolbar, n callTypeText,
 * o durationText, p timeText, q durationIcon.
 */
public final class FragmentCallInfoBinding implements ViewBinding {
    /**
     * The same object bind received, cast to LinearLayout; getRoot hands it back unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The one-letter fields are final and assigned once in the constructor from views bind already
     * null-checked, so callers can read them without null checks for the life of the binding.
     */
    @NonNull
    public final ImageView c;

    @NonNull
    public final ImageView j;

    @NonNull
    public final TextView n;

    @NonNull
    public final TextView f;

    @NonNull
    public final ImageView q;

    @NonNull
    public final TextView o;

    @NonNull
    public final TextView e;

    @NonNull
    public final CircleImageView d;

    @NonNull
    public final TextView p;

    @NonNull
    public final MaterialToolbar m;

    @NonNull
    public final ImageView h;

    private FragmentCallInfoBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView audioCallButton, @NonNull ImageView callTypeIcon,
            @NonNull TextView callTypeText, @NonNull TextView contactNameText,
            @NonNull ImageView durationIcon, @NonNull TextView durationText,
            @NonNull TextView nameText, @NonNull CircleImageView profileImage,
            @NonNull TextView timeText, @NonNull MaterialToolbar toolbar,
            @NonNull ImageView videoCallButton) {
        this.rootView = rootView;
        // Each field takes the parameter whose id bind looked up for it. This parameter order must
        // match the argument order in bind, because c, j, q and h are all ImageView and a swap
        // would still compile.
        this.c = audioCallButton;
        this.j = callTypeIcon;
        this.n = callTypeText;
        this.f = contactNameText;
        this.q = durationIcon;
        this.o = durationText;
        this.e = nameText;
        this.d = profileImage;
        this.p = timeText;
        this.m = toolbar;
        this.h = videoCallButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCallInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_call_info, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it. The root
        // is added before bind runs, so it stays attached if bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCallInfoBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // The labeled block lets each failed lookup jump straight to the throw below with id still
        // holding the failing id. For example, if nine views resolve and R.id.toolbar does not, id
        // is R.id.toolbar and videoCallButton is never searched.
        missingId: {
            id = R.id.audioCallButton;
            // findChildViewById calls findViewById on each direct child of rootView, so the root
            // itself never matches and a root that is not a ViewGroup fails here on the first id.
            // A view of another class under the id throws ClassCastException at this assignment.
            ImageView audioCallButton = ViewBindings.findChildViewById(rootView, id);
            if (audioCallButton == null) {
                break missingId;
            }

            id = R.id.callTypeIcon;
            ImageView callTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (callTypeIcon == null) {
                break missingId;
            }

            id = R.id.callTypeText;
            TextView callTypeText = ViewBindings.findChildViewById(rootView, id);
            if (callTypeText == null) {
                break missingId;
            }

            id = R.id.contactNameText;
            TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
            if (contactNameText == null) {
                break missingId;
            }

            id = R.id.durationIcon;
            ImageView durationIcon = ViewBindings.findChildViewById(rootView, id);
            if (durationIcon == null) {
                break missingId;
            }

            id = R.id.durationText;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.profileImage;
            CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.videoCallButton;
            ImageView videoCallButton = ViewBindings.findChildViewById(rootView, id);
            if (videoCallButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentCallInfoBinding((LinearLayout) rootView, audioCallButton,
                    callTypeIcon, callTypeText, contactNameText, durationIcon, durationText,
                    nameText, profileImage, timeText, toolbar, videoCallButton);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
