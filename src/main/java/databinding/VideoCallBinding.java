/*
 * Binds R.layout.activity_video_call into fifteen typed references. They comprise seven
 * ImageViews, four TextViews, two RecyclerViews, a FrameLayout under R.id.participantsGroup and a
 * Chronometer. Unlike a parent-aware variant, inflate takes no parent, so the root comes back
 * unattached and suits being passed to setContentView. bind resolves the fifteen ids in a fixed
 * order and either returns a complete binding or throws naming the first missing id. All fields
 * are final and non-null, and the binding holds no other state.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the FrameLayout root of R.layout.activity_video_call and the 1:1 video call screen.
 */
public final class VideoCallBinding implements ViewBinding {
    /**
     * Narrowed through getRoot; bind casts to FrameLayout, so the layout's root element must be
     * one or a subclass.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * audiospeaker, bluetooth, cast, endCall, mic, switchCamera and video are all ImageViews told
     * apart only by id; click handling and icon changes are left to callers.
     */
    @NonNull
    public final ImageView audiospeaker;

    @NonNull
    public final ImageView bluetooth;

    @NonNull
    public final ImageView cast;

    @NonNull
    public final ImageView endCall;

    @NonNull
    public final ImageView mic;

    /**
     * muted and reconnectingView are TextViews that bind requires present, whatever their
     * visibility.
     */
    @NonNull
    public final TextView muted;

    /**
     * participants and participantsList are distinct RecyclerViews, and participantsGroup is a
     * FrameLayout under its own id; all three must exist for bind to succeed.
     */
    @NonNull
    public final RecyclerView participants;

    @NonNull
    public final FrameLayout participantsGroup;

    @NonNull
    public final RecyclerView participantsList;

    @NonNull
    public final TextView receiverName;

    @NonNull
    public final TextView receivercallStatus;

    @NonNull
    public final TextView reconnectingView;

    @NonNull
    public final ImageView switchCamera;

    /**
     * A Chronometer, a TextView subclass that shows time elapsed from its base once started; the
     * binding only holds the reference.
     */
    @NonNull
    public final Chronometer timer;

    @NonNull
    public final ImageView video;

    /**
     * Sixteen parameters in field order. Many share a type, so positional mistakes in bind compile
     * but bind the wrong views.
     */
    private VideoCallBinding(@NonNull FrameLayout rootView, @NonNull ImageView audiospeaker,
            @NonNull ImageView bluetooth, @NonNull ImageView cast, @NonNull ImageView endCall,
            @NonNull ImageView mic, @NonNull TextView muted, @NonNull RecyclerView participants,
            @NonNull FrameLayout participantsGroup, @NonNull RecyclerView participantsList,
            @NonNull TextView receiverName, @NonNull TextView receivercallStatus,
            @NonNull TextView reconnectingView, @NonNull ImageView switchCamera,
            @NonNull Chronometer timer, @NonNull ImageView video) {
        this.rootView = rootView;
        this.audiospeaker = audiospeaker;
        this.bluetooth = bluetooth;
        this.cast = cast;
        this.endCall = endCall;
        this.mic = mic;
        this.muted = muted;
        this.participants = participants;
        this.participantsGroup = participantsGroup;
        this.participantsList = participantsList;
        this.receiverName = receiverName;
        this.receivercallStatus = receivercallStatus;
        this.reconnectingView = reconnectingView;
        this.switchCamera = switchCamera;
        this.timer = timer;
        this.video = video;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The only inflate variant here: there is no overload with a parent or attach flag, so the
     * root stays unattached until the caller adds it.
     */
    @NonNull
    public static VideoCallBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_video_call, null, false));
    }

    @NonNull
    public static VideoCallBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        missingId: {
            // Each lookup searches only the root's descendants, and the generic result is cast on
            // assignment; a view of the wrong type throws ClassCastException here rather than
            // breaking out.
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

            id = R.id.cast;
            ImageView cast = ViewBindings.findChildViewById(rootView, id);
            if (cast == null) {
                break missingId;
            }

            id = R.id.endCall;
            ImageView endCall = ViewBindings.findChildViewById(rootView, id);
            if (endCall == null) {
                break missingId;
            }

            id = R.id.mic;
            ImageView mic = ViewBindings.findChildViewById(rootView, id);
            if (mic == null) {
                break missingId;
            }

            id = R.id.muted;
            TextView muted = ViewBindings.findChildViewById(rootView, id);
            if (muted == null) {
                break missingId;
            }

            id = R.id.participants;
            RecyclerView participants = ViewBindings.findChildViewById(rootView, id);
            if (participants == null) {
                break missingId;
            }

            id = R.id.participantsGroup;
            FrameLayout participantsGroup = ViewBindings.findChildViewById(rootView, id);
            if (participantsGroup == null) {
                break missingId;
            }

            id = R.id.participantsList;
            RecyclerView participantsList = ViewBindings.findChildViewById(rootView, id);
            if (participantsList == null) {
                break missingId;
            }

            id = R.id.receiverName;
            TextView receiverName = ViewBindings.findChildViewById(rootView, id);
            if (receiverName == null) {
                break missingId;
            }

            // Looked up under R.id.receivercallStatus with exactly that spelling, so the layout's
            // id must match it.
            id = R.id.receivercallStatus;
            TextView receivercallStatus = ViewBindings.findChildViewById(rootView, id);
            if (receivercallStatus == null) {
                break missingId;
            }

            id = R.id.reconnectingView;
            TextView reconnectingView = ViewBindings.findChildViewById(rootView, id);
            if (reconnectingView == null) {
                break missingId;
            }

            id = R.id.switchCamera;
            ImageView switchCamera = ViewBindings.findChildViewById(rootView, id);
            if (switchCamera == null) {
                break missingId;
            }

            // If the view under R.id.timer is a plain TextView rather than a Chronometer, this
            // assignment throws ClassCastException.
            id = R.id.timer;
            Chronometer timer = ViewBindings.findChildViewById(rootView, id);
            if (timer == null) {
                break missingId;
            }

            id = R.id.video;
            ImageView video = ViewBindings.findChildViewById(rootView, id);
            if (video == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new VideoCallBinding((FrameLayout) rootView, audiospeaker, bluetooth, cast,
                    endCall, mic, muted, participants, participantsGroup, participantsList,
                    receiverName, receivercallStatus, reconnectingView, switchCamera, timer, video);
        }
        // Example: if the layout lacks R.id.timer, thirteen lookups succeed and id stays at
        // R.id.timer; video is never searched, and the message names the timer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
