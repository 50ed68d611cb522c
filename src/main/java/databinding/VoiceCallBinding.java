/*
 * Binds the call screen's twenty-one child views by id and keeps them in final fields, so the call
 * code reaches controls, timer, participant lists and caller details without repeated lookups.
 * inflate inflates the layout without a parent and hands the root to bind. bind looks up every
 * child in the same alphabetical order as the fields and constructor, and throws on the first one
 * absent. A returned binding therefore always has every field set, and a layout edit that drops or
 * renames any of these ids fails here rather than later in the call code.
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
 * Holds the FrameLayout root of R.layout.activity_voice_call and the 1:1 call screen.
 */
public final class VoiceCallBinding implements ViewBinding {
    /**
     * Reached only through getRoot. It is typed as FrameLayout because bind casts the root to that
     * class.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView acceptButton;

    @NonNull
    public final LinearLayout audioLayout;

    @NonNull
    public final ImageView audiospeaker;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView bluetooth;

    /**
     * A Chronometer, not a TextView. The lookup's cast fails unless the view under this id is a
     * Chronometer or a subclass of it.
     */
    @NonNull
    public final Chronometer callChronometer;

    @NonNull
    public final ImageView cameraSwitchButton;

    /**
     * Both this and pipContainer are FrameLayouts. Their lookups therefore fail only if the id is
     * absent or the view under it is not a FrameLayout.
     */
    @NonNull
    public final FrameLayout cameraSwitchContainer;

    @NonNull
    public final ImageView castButton;

    @NonNull
    public final ImageView endCallButton;

    @NonNull
    public final ImageView micButton;

    @NonNull
    public final TextView mutedBanner;

    /**
     * participantList and participantsGrid are two separate RecyclerViews under distinct ids, and
     * both must exist for bind to succeed.
     */
    @NonNull
    public final RecyclerView participantList;

    @NonNull
    public final RecyclerView participantsGrid;

    @NonNull
    public final FrameLayout pipContainer;

    /**
     * CircleImageView comes from the de.hdodenhof library. The view under this id must be that
     * class, not a plain ImageView, or bind throws ClassCastException.
     */
    @NonNull
    public final CircleImageView profileImage;

    @NonNull
    public final TextView receiverName;

    @NonNull
    public final TextView receivercallStatus;

    @NonNull
    public final ImageView sendMessageButton;

    @NonNull
    public final ImageView videoButton;

    /**
     * Private, so bind is the only caller, and it passes only non-null views. The argument order
     * must match the call at the end of bind. Ten parameters are ImageViews and three are
     * TextViews, so swapping two of the same type still compiles and silently wires the wrong view
     * to a field.
     */
    private VoiceCallBinding(@NonNull FrameLayout rootView, @NonNull ImageView acceptButton,
            @NonNull LinearLayout audioLayout, @NonNull ImageView audiospeaker,
            @NonNull ImageView backButton, @NonNull ImageView bluetooth,
            @NonNull Chronometer callChronometer, @NonNull ImageView cameraSwitchButton,
            @NonNull FrameLayout cameraSwitchContainer, @NonNull ImageView castButton,
            @NonNull ImageView endCallButton, @NonNull ImageView micButton,
            @NonNull TextView mutedBanner, @NonNull RecyclerView participantList,
            @NonNull RecyclerView participantsGrid, @NonNull FrameLayout pipContainer,
            @NonNull CircleImageView profileImage, @NonNull TextView receiverName,
            @NonNull TextView receivercallStatus, @NonNull ImageView sendMessageButton,
            @NonNull ImageView videoButton) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.audioLayout = audioLayout;
        this.audiospeaker = audiospeaker;
        this.backButton = backButton;
        this.bluetooth = bluetooth;
        this.callChronometer = callChronometer;
        this.cameraSwitchButton = cameraSwitchButton;
        this.cameraSwitchContainer = cameraSwitchContainer;
        this.castButton = castButton;
        this.endCallButton = endCallButton;
        this.micButton = micButton;
        this.mutedBanner = mutedBanner;
        this.participantList = participantList;
        this.participantsGrid = participantsGrid;
        this.pipContainer = pipContainer;
        this.profileImage = profileImage;
        this.receiverName = receiverName;
        this.receivercallStatus = receivercallStatus;
        this.sendMessageButton = sendMessageButton;
        this.videoButton = videoButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoiceCallBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_* attributes are dropped, as setContentView replaces them.
        return bind(inflater.inflate(R.layout.activity_voice_call, null, false));
    }

    /**
     * id is reassigned before each lookup, so after any break it names the view that was just
     * missed.
     */
    @NonNull
    public static VoiceCallBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        missingId: {
            id = R.id.acceptButton;
            // Each lookup searches the views below rootView, not rootView itself. The result is
            // cast to the local's type on assignment, so a view of another class under this id
            // throws ClassCastException here instead of returning null.
            ImageView acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = R.id.audioLayout;
            LinearLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
            if (audioLayout == null) {
                break missingId;
            }

            id = R.id.audiospeaker;
            ImageView audiospeaker = ViewBindings.findChildViewById(rootView, id);
            if (audiospeaker == null) {
                break missingId;
            }

            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.bluetooth;
            ImageView bluetooth = ViewBindings.findChildViewById(rootView, id);
            if (bluetooth == null) {
                break missingId;
            }

            id = R.id.callChronometer;
            Chronometer callChronometer = ViewBindings.findChildViewById(rootView, id);
            if (callChronometer == null) {
                break missingId;
            }

            id = R.id.cameraSwitchButton;
            ImageView cameraSwitchButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraSwitchButton == null) {
                break missingId;
            }

            id = R.id.cameraSwitchContainer;
            FrameLayout cameraSwitchContainer = ViewBindings.findChildViewById(rootView, id);
            if (cameraSwitchContainer == null) {
                break missingId;
            }

            id = R.id.castButton;
            ImageView castButton = ViewBindings.findChildViewById(rootView, id);
            if (castButton == null) {
                break missingId;
            }

            id = R.id.endCallButton;
            ImageView endCallButton = ViewBindings.findChildViewById(rootView, id);
            if (endCallButton == null) {
                break missingId;
            }

            id = R.id.micButton;
            ImageView micButton = ViewBindings.findChildViewById(rootView, id);
            if (micButton == null) {
                break missingId;
            }

            id = R.id.mutedBanner;
            TextView mutedBanner = ViewBindings.findChildViewById(rootView, id);
            if (mutedBanner == null) {
                break missingId;
            }

            id = R.id.participantList;
            RecyclerView participantList = ViewBindings.findChildViewById(rootView, id);
            if (participantList == null) {
                break missingId;
            }

            id = R.id.participantsGrid;
            RecyclerView participantsGrid = ViewBindings.findChildViewById(rootView, id);
            if (participantsGrid == null) {
                break missingId;
            }

            id = R.id.pipContainer;
            FrameLayout pipContainer = ViewBindings.findChildViewById(rootView, id);
            if (pipContainer == null) {
                break missingId;
            }

            id = R.id.profileImage;
            // Same cast rule as the other lookups: an ImageView that is not a CircleImageView
            // under this id throws ClassCastException, not the missing-view exception.
            CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.receiverName;
            TextView receiverName = ViewBindings.findChildViewById(rootView, id);
            if (receiverName == null) {
                break missingId;
            }

            id = R.id.receivercallStatus;
            TextView receivercallStatus = ViewBindings.findChildViewById(rootView, id);
            if (receivercallStatus == null) {
                break missingId;
            }

            id = R.id.sendMessageButton;
            ImageView sendMessageButton = ViewBindings.findChildViewById(rootView, id);
            if (sendMessageButton == null) {
                break missingId;
            }

            id = R.id.videoButton;
            ImageView videoButton = ViewBindings.findChildViewById(rootView, id);
            if (videoButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new VoiceCallBinding((FrameLayout) rootView, acceptButton, audioLayout,
                    audiospeaker, backButton, bluetooth, callChronometer, cameraSwitchButton,
                    cameraSwitchContainer, castButton, endCallButton, micButton, mutedBanner,
                    participantList, participantsGrid, pipContainer, profileImage, receiverName,
                    receivercallStatus, sendMessageButton, videoButton);
        }
        // Only the first gap is reported. If acceptButton, audioLayout and audiospeaker are found
        // but backButton and bluetooth are both missing, the message names backButton alone.
        // getResourceName returns the name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
