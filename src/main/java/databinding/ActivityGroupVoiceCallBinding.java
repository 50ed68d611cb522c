/*
 * Gives typed access to the group voice call screen: a FrameLayout root plus the audiospeaker,
 * bluetooth, mic and btnEndCall icons, the ivAvatar image, two LinearLayout rows, two
 * RecyclerViews, a Chronometer and three TextViews. inflate creates the tree without a parent and
 * passes it to bind. bind looks up all thirteen children in a fixed order and either builds the
 * binding through the private constructor or throws for the first id it cannot find. All fields
 * are final, so a binding always reflects the one view tree it was built from; a new tree needs a
 * new bind call.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the FrameLayout root of R.layout.activity_group_voice_call and the group call screen.
 */
public final class ActivityGroupVoiceCallBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView audiospeaker;

    @NonNull
    public final ImageView bluetooth;

    @NonNull
    public final ImageView btnEndCall;

    @NonNull
    public final CircleImageView ivAvatar;

    @NonNull
    public final LinearLayout llControls;

    @NonNull
    public final LinearLayout llIncoming;

    @NonNull
    public final ImageView mic;

    @NonNull
    public final RecyclerView rvCall;

    @NonNull
    public final RecyclerView rvParticipants;

    /**
     * Declared as Chronometer rather than TextView, so callers get its timing methods such as
     * start and stop, not just setText.
     */
    @NonNull
    public final Chronometer tvCallTimer;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvReconnecting;

    @NonNull
    public final TextView tvStatus;

    private ActivityGroupVoiceCallBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView audiospeaker, @NonNull ImageView bluetooth,
            @NonNull ImageView btnEndCall, @NonNull CircleImageView ivAvatar,
            @NonNull LinearLayout llControls, @NonNull LinearLayout llIncoming,
            @NonNull ImageView mic, @NonNull RecyclerView rvCall,
            @NonNull RecyclerView rvParticipants, @NonNull Chronometer tvCallTimer,
            @NonNull TextView tvName, @NonNull TextView tvReconnecting,
            @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.audiospeaker = audiospeaker;
        this.bluetooth = bluetooth;
        this.btnEndCall = btnEndCall;
        this.ivAvatar = ivAvatar;
        this.llControls = llControls;
        this.llIncoming = llIncoming;
        this.mic = mic;
        this.rvCall = rvCall;
        this.rvParticipants = rvParticipants;
        this.tvCallTimer = tvCallTimer;
        this.tvName = tvName;
        this.tvReconnecting = tvReconnecting;
        this.tvStatus = tvStatus;
    }

    /**
     * Narrows ViewBinding's View return type to FrameLayout, so callers can use FrameLayout
     * methods without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Suited to setContentView in an activity; there is no overload taking a parent here.
     */
    @NonNull
    public static ActivityGroupVoiceCallBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_group_voice_call, null, false));
    }

    @NonNull
    public static ActivityGroupVoiceCallBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Each step overwrites id before its lookup, and a break leaves that value in place for
        // the error message. With audiospeaker through ivAvatar found and llControls absent, id is
        // R.id.llControls and nothing after it is looked up.
        missingId: {
            id = R.id.audiospeaker;
            ImageView audiospeaker = ViewBindings.findChildViewById(rootView, id);
            if (audiospeaker == null) {
                break missingId;
            }

            id = R.id.bluetooth;
            ImageView bluetooth = ViewBindings.findChildViewById(rootView, id);
            if (bluetooth == null) {
                break missingId;
            }

            id = R.id.btnEndCall;
            ImageView btnEndCall = ViewBindings.findChildViewById(rootView, id);
            if (btnEndCall == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            // findChildViewById returns its result typed by inference. If the view under this id
            // is not a CircleImageView, this assignment throws ClassCastException instead of
            // yielding null.
            CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.llControls;
            LinearLayout llControls = ViewBindings.findChildViewById(rootView, id);
            if (llControls == null) {
                break missingId;
            }

            id = R.id.llIncoming;
            LinearLayout llIncoming = ViewBindings.findChildViewById(rootView, id);
            if (llIncoming == null) {
                break missingId;
            }

            id = R.id.mic;
            ImageView mic = ViewBindings.findChildViewById(rootView, id);
            if (mic == null) {
                break missingId;
            }

            id = R.id.rvCall;
            RecyclerView rvCall = ViewBindings.findChildViewById(rootView, id);
            if (rvCall == null) {
                break missingId;
            }

            id = R.id.rvParticipants;
            RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
            if (rvParticipants == null) {
                break missingId;
            }

            id = R.id.tvCallTimer;
            // The same cast applies here: a plain TextView under R.id.tvCallTimer fails with
            // ClassCastException, even though Chronometer extends TextView.
            Chronometer tvCallTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvCallTimer == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvReconnecting;
            TextView tvReconnecting = ViewBindings.findChildViewById(rootView, id);
            if (tvReconnecting == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new ActivityGroupVoiceCallBinding((FrameLayout) rootView, audiospeaker,
                    bluetooth, btnEndCall, ivAvatar, llControls, llIncoming, mic, rvCall,
                    rvParticipants, tvCallTimer, tvName, tvReconnecting, tvStatus);
        }
        // getResourceName turns the int id into its full package:type/entry name, so the message
        // reads like "<package>:id/tvStatus" rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
