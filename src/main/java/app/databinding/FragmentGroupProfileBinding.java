/*
 * Gives callers typed, non-null references to the views of the fragment_group_profile layout,
 * whose root is a CoordinatorLayout. inflate creates the view tree and hands its root to bind,
 * which finds every required child by ID and only then calls the private constructor; bind can
 * also be called on a tree inflated elsewhere. The constructor stores each view under the field
 * named after its ID and, for several views, again in an unannotated alias field, so both names
 * always reach the same object. All fields are final and the instance keeps no other state, so it
 * stays valid as long as the view tree does.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentGroupProfileBinding implements ViewBinding {
    /**
     * Kept private and typed as the concrete CoordinatorLayout; getRoot is the only way to reach
     * it, and being final it cannot be swapped once bound.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Named after the ID addparticipantslayout; addParticipantsLayout below differs only in letter
     * case and refers to the same view, so a search for one spelling misses uses of the other.
     */
    @NonNull
    public final ConstraintLayout addparticipantslayout;

    public final ConstraintLayout addParticipantsLayout;

    /**
     * AppBarLayout, CollapsingToolbarLayout and MaterialToolbar come from the Material Components
     * library; the view under each of their IDs must be that class or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CollapsingToolbarLayout collapseToolbar;

    /**
     * Second name for collapseToolbar; the two can never differ, since both are final and set from
     * one argument.
     */
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final ConstraintLayout constraintLayout2;

    @NonNull
    public final ConstraintLayout constraintLayout3;

    @NonNull
    public final ConstraintLayout constraintLayout4;

    @NonNull
    public final ConstraintLayout constraintLayout5;

    @NonNull
    public final ConstraintLayout constraintLayout9;

    /**
     * constraintLayoutmedia and constraintLayoutMedia below differ by one capital letter and hold
     * the same view, the one found under the ID constraintLayoutmedia.
     */
    @NonNull
    public final ConstraintLayout constraintLayoutmedia;

    public final ConstraintLayout constraintLayoutMedia;

    @NonNull
    public final TextView customNotificationsTextview;

    @NonNull
    public final ConstraintLayout deleteGroupLayout;

    /**
     * The dividers are typed as plain View, so bind accepts any view class under those IDs and
     * checks only that they are present.
     */
    @NonNull
    public final View divider15;

    @NonNull
    public final View divider4;

    @NonNull
    public final View divider5;

    @NonNull
    public final View divider6;

    @NonNull
    public final View divider8;

    @NonNull
    public final ImageView encryptionImgView;

    @NonNull
    public final TextView encryptionTextview;

    @NonNull
    public final ConstraintLayout exitGroupLayout;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final TextView mediaVisibilityTextview;

    @NonNull
    public final ImageView menuGroupiv;

    /**
     * Alias of menuGroupiv, the same ImageView instance under a second spelling.
     */
    public final ImageView menuGroupIcon;

    @NonNull
    public final TextView msgsTendToEndTextview;

    @NonNull
    public final TextView muteNotificationsTextview;

    @NonNull
    public final TextView newGroupText;

    @NonNull
    public final TextView noOfMediaLinksDocsTextview;

    /**
     * Alias of noOfMediaLinksDocsTextview; text set through either name shows on the same
     * TextView.
     */
    public final TextView mediaLinksDocsCountText;

    @NonNull
    public final TextView noofParticipants;

    /**
     * Alias of noofParticipants, not of the separate no_of_media_links_docs_textview view above,
     * despite the similar IDs.
     */
    public final TextView participantsCount;

    /**
     * Unlike the other two RecyclerView fields this one has no alias; bind only finds it, and
     * nothing in this class sets an adapter on any list.
     */
    @NonNull
    public final RecyclerView otherPhonesRecycleview;

    @NonNull
    public final ImageView phoneNoCallImgView;

    @NonNull
    public final ImageView phoneNoMsgImgView;

    @NonNull
    public final ImageView phoneNoVideoCallImgView;

    @NonNull
    public final TextView phoneNumberTextview;

    /**
     * Alias of phoneNumberTextview; phoneNumberTypeTextview below is a different view and has no
     * alias.
     */
    public final TextView numberText;

    @NonNull
    public final TextView phoneNumberTypeTextview;

    /**
     * CircleImageView is from the de.hdodenhof library and extends ImageView, so the view under
     * profile_photo_iv must be that class; a plain ImageView there fails the cast in bind.
     */
    @NonNull
    public final CircleImageView profilePhotoIv;

    public final CircleImageView profilePhoto;

    @NonNull
    public final RecyclerView rvAttachments;

    /**
     * Alias of rvAttachments; rvparticipants and its alias participantsList below are a separate
     * list.
     */
    public final RecyclerView attachmentsList;

    @NonNull
    public final RecyclerView rvparticipants;

    public final RecyclerView participantsList;

    @NonNull
    public final TextView starredMsgsCountTextview;

    @NonNull
    public final TextView starredMsgsTextview;

    @NonNull
    public final TextView statusTimestampTv;

    /**
     * Alias of statusTimestampTv; statusTv and statusText below form a second such pair for a
     * different view.
     */
    public final TextView statusTimestamp;

    @NonNull
    public final TextView statusTv;

    public final TextView statusText;

    @NonNull
    public final TextView textView16;

    @NonNull
    public final TextView textView21;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final ImageView viewDeletegroupImgView;

    @NonNull
    public final TextView viewDeletegroupTextview;

    @NonNull
    public final ImageView viewExitgroupImgView;

    @NonNull
    public final TextView viewExitgroupTextview;

    @NonNull
    public final MaterialToolbar viewProfileGroupToolbar;

    /**
     * Alias of viewProfileGroupToolbar under the short name toolbar; it is only a field of this
     * binding and nothing here installs it as an action bar.
     */
    public final MaterialToolbar toolbar;

    /**
     * Declared as the framework android.widget.Switch; SwitchCompat and the Material switch do not
     * extend it, so placing one of them under this ID makes bind throw ClassCastException.
     */
    @NonNull
    public final Switch viewProfileMuteNotificationsSwitch;

    /**
     * Private and taking only the found views: each alias field is filled from the parameter of
     * its primary field, so no caller can build a binding whose aliases disagree.
     */
    private FragmentGroupProfileBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ConstraintLayout addparticipantslayout, @NonNull AppBarLayout appBar,
            @NonNull CollapsingToolbarLayout collapseToolbar,
            @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3,
            @NonNull ConstraintLayout constraintLayout4, @NonNull ConstraintLayout constraintLayout5,
            @NonNull ConstraintLayout constraintLayout9,
            @NonNull ConstraintLayout constraintLayoutmedia,
            @NonNull TextView customNotificationsTextview,
            @NonNull ConstraintLayout deleteGroupLayout, @NonNull View divider15,
            @NonNull View divider4, @NonNull View divider5, @NonNull View divider6,
            @NonNull View divider8, @NonNull ImageView encryptionImgView,
            @NonNull TextView encryptionTextview, @NonNull ConstraintLayout exitGroupLayout,
            @NonNull ImageView imageView2, @NonNull ImageView imageView4,
            @NonNull TextView mediaVisibilityTextview, @NonNull ImageView menuGroupiv,
            @NonNull TextView msgsTendToEndTextview, @NonNull TextView muteNotificationsTextview,
            @NonNull TextView newGroupText, @NonNull TextView noOfMediaLinksDocsTextview,
            @NonNull TextView noofParticipants, @NonNull RecyclerView otherPhonesRecycleview,
            @NonNull ImageView phoneNoCallImgView, @NonNull ImageView phoneNoMsgImgView,
            @NonNull ImageView phoneNoVideoCallImgView, @NonNull TextView phoneNumberTextview,
            @NonNull TextView phoneNumberTypeTextview, @NonNull CircleImageView profilePhotoIv,
            @NonNull RecyclerView rvAttachments, @NonNull RecyclerView rvparticipants,
            @NonNull TextView starredMsgsCountTextview, @NonNull TextView starredMsgsTextview,
            @NonNull TextView statusTimestampTv, @NonNull TextView statusTv,
            @NonNull TextView textView16, @NonNull TextView textView21,
            @NonNull TextView textView9, @NonNull ImageView viewDeletegroupImgView,
            @NonNull TextView viewDeletegroupTextview, @NonNull ImageView viewExitgroupImgView,
            @NonNull TextView viewExitgroupTextview, @NonNull MaterialToolbar viewProfileGroupToolbar,
            @NonNull Switch viewProfileMuteNotificationsSwitch) {
        this.rootView = rootView;
        this.addparticipantslayout = addparticipantslayout;
        // Each alias is assigned right after its primary field from the same argument; adding a
        // view with an alias means adding both fields and both assignments here, since the
        // parameter list has no alias entries.
        this.addParticipantsLayout = addparticipantslayout;
        this.appBar = appBar;
        this.collapseToolbar = collapseToolbar;
        this.toolbarLayout = collapseToolbar;
        this.constraintLayout2 = constraintLayout2;
        this.constraintLayout3 = constraintLayout3;
        this.constraintLayout4 = constraintLayout4;
        this.constraintLayout5 = constraintLayout5;
        this.constraintLayout9 = constraintLayout9;
        this.constraintLayoutmedia = constraintLayoutmedia;
        this.constraintLayoutMedia = constraintLayoutmedia;
        this.customNotificationsTextview = customNotificationsTextview;
        this.deleteGroupLayout = deleteGroupLayout;
        this.divider15 = divider15;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.divider8 = divider8;
        this.encryptionImgView = encryptionImgView;
        this.encryptionTextview = encryptionTextview;
        this.exitGroupLayout = exitGroupLayout;
        this.imageView2 = imageView2;
        this.imageView4 = imageView4;
        this.mediaVisibilityTextview = mediaVisibilityTextview;
        this.menuGroupiv = menuGroupiv;
        this.menuGroupIcon = menuGroupiv;
        this.msgsTendToEndTextview = msgsTendToEndTextview;
        this.muteNotificationsTextview = muteNotificationsTextview;
        this.newGroupText = newGroupText;
        this.noOfMediaLinksDocsTextview = noOfMediaLinksDocsTextview;
        this.mediaLinksDocsCountText = noOfMediaLinksDocsTextview;
        this.noofParticipants = noofParticipants;
        this.participantsCount = noofParticipants;
        this.otherPhonesRecycleview = otherPhonesRecycleview;
        this.phoneNoCallImgView = phoneNoCallImgView;
        this.phoneNoMsgImgView = phoneNoMsgImgView;
        this.phoneNoVideoCallImgView = phoneNoVideoCallImgView;
        this.phoneNumberTextview = phoneNumberTextview;
        this.numberText = phoneNumberTextview;
        this.phoneNumberTypeTextview = phoneNumberTypeTextview;
        this.profilePhotoIv = profilePhotoIv;
        this.profilePhoto = profilePhotoIv;
        this.rvAttachments = rvAttachments;
        // attachmentsList and participantsList receive two different RecyclerViews of the same
        // type, so the compiler would not notice these arguments being swapped.
        this.attachmentsList = rvAttachments;
        this.rvparticipants = rvparticipants;
        this.participantsList = rvparticipants;
        this.starredMsgsCountTextview = starredMsgsCountTextview;
        this.starredMsgsTextview = starredMsgsTextview;
        this.statusTimestampTv = statusTimestampTv;
        this.statusTimestamp = statusTimestampTv;
        this.statusTv = statusTv;
        this.statusText = statusTv;
        this.textView16 = textView16;
        this.textView21 = textView21;
        this.textView9 = textView9;
        this.viewDeletegroupImgView = viewDeletegroupImgView;
        this.viewDeletegroupTextview = viewDeletegroupTextview;
        this.viewExitgroupImgView = viewExitgroupImgView;
        this.viewExitgroupTextview = viewExitgroupTextview;
        this.viewProfileGroupToolbar = viewProfileGroupToolbar;
        this.toolbar = viewProfileGroupToolbar;
        this.viewProfileMuteNotificationsSwitch = viewProfileMuteNotificationsSwitch;
    }

    /**
     * Narrows the View return type of ViewBinding to CoordinatorLayout, so callers can use
     * coordinator features of the root without a cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument form exists here, so callers without a parent pass null and false.
     */
    @NonNull
    public static FragmentGroupProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false: with true, LayoutInflater would return the parent rather
        // than the inflated root, and bind would search and cast the wrong view. parent still
        // supplies layout parameters for the root.
        View root = inflater.inflate(R.layout.fragment_group_profile, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true; with null this throws
            // NullPointerException before any binding happens.
            parent.addView(root);
        }
        // bind receives the inflated root itself, which is the same view whether or not it was
        // just added to parent.
        return bind(root);
    }

    /**
     * The lookups run in the character order of their ID names, so when several views are missing
     * only the earliest in that order is reported, and restoring it may expose the next one on the
     * following run.
     */
    @NonNull
    public static FragmentGroupProfileBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing and reports its ID.
        int id;
        // The labeled block lets each failed lookup jump to the shared error code after it with a
        // single break, leaving id set to the ID that failed.
        missingId: {
            id = R.id.addparticipantslayout;
            // findChildViewById is generic, so this assignment casts the found view to
            // ConstraintLayout; a view of another class under the ID throws ClassCastException
            // instead of reaching the missing-view message.
            ConstraintLayout addparticipantslayout = ViewBindings.findChildViewById(rootView, id);
            if (addparticipantslayout == null) {
                break missingId;
            }

            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.collapse_toolbar;
            CollapsingToolbarLayout collapseToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapseToolbar == null) {
                break missingId;
            }

            id = R.id.constraintLayout2;
            ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout2 == null) {
                break missingId;
            }

            id = R.id.constraintLayout3;
            ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout3 == null) {
                break missingId;
            }

            id = R.id.constraintLayout4;
            ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout4 == null) {
                break missingId;
            }

            id = R.id.constraintLayout5;
            ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout5 == null) {
                break missingId;
            }

            id = R.id.constraintLayout9;
            ConstraintLayout constraintLayout9 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout9 == null) {
                break missingId;
            }

            id = R.id.constraintLayoutmedia;
            ConstraintLayout constraintLayoutmedia = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutmedia == null) {
                break missingId;
            }

            id = R.id.custom_notifications_textview;
            TextView customNotificationsTextview = ViewBindings.findChildViewById(rootView, id);
            if (customNotificationsTextview == null) {
                break missingId;
            }

            id = R.id.deleteGroupLayout;
            ConstraintLayout deleteGroupLayout = ViewBindings.findChildViewById(rootView, id);
            if (deleteGroupLayout == null) {
                break missingId;
            }

            // divider15 is looked up before divider4 because the order compares characters, not
            // numbers: '1' sorts before '4', and likewise textView21 comes before textView9.
            id = R.id.divider15;
            View divider15 = ViewBindings.findChildViewById(rootView, id);
            if (divider15 == null) {
                break missingId;
            }

            id = R.id.divider4;
            View divider4 = ViewBindings.findChildViewById(rootView, id);
            if (divider4 == null) {
                break missingId;
            }

            id = R.id.divider5;
            View divider5 = ViewBindings.findChildViewById(rootView, id);
            if (divider5 == null) {
                break missingId;
            }

            id = R.id.divider6;
            View divider6 = ViewBindings.findChildViewById(rootView, id);
            if (divider6 == null) {
                break missingId;
            }

            id = R.id.divider8;
            View divider8 = ViewBindings.findChildViewById(rootView, id);
            if (divider8 == null) {
                break missingId;
            }

            id = R.id.encryption_img_view;
            ImageView encryptionImgView = ViewBindings.findChildViewById(rootView, id);
            if (encryptionImgView == null) {
                break missingId;
            }

            id = R.id.encryption_textview;
            TextView encryptionTextview = ViewBindings.findChildViewById(rootView, id);
            if (encryptionTextview == null) {
                break missingId;
            }

            id = R.id.exitGroupLayout;
            ConstraintLayout exitGroupLayout = ViewBindings.findChildViewById(rootView, id);
            if (exitGroupLayout == null) {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.media_visibility_textview;
            TextView mediaVisibilityTextview = ViewBindings.findChildViewById(rootView, id);
            if (mediaVisibilityTextview == null) {
                break missingId;
            }

            id = R.id.menu_groupiv;
            ImageView menuGroupiv = ViewBindings.findChildViewById(rootView, id);
            if (menuGroupiv == null) {
                break missingId;
            }

            id = R.id.msgs_tend_to_end_textview;
            TextView msgsTendToEndTextview = ViewBindings.findChildViewById(rootView, id);
            if (msgsTendToEndTextview == null) {
                break missingId;
            }

            id = R.id.mute_notifications_textview;
            TextView muteNotificationsTextview = ViewBindings.findChildViewById(rootView, id);
            if (muteNotificationsTextview == null) {
                break missingId;
            }

            id = R.id.new_group_text;
            TextView newGroupText = ViewBindings.findChildViewById(rootView, id);
            if (newGroupText == null) {
                break missingId;
            }

            id = R.id.no_of_media_links_docs_textview;
            TextView noOfMediaLinksDocsTextview = ViewBindings.findChildViewById(rootView, id);
            if (noOfMediaLinksDocsTextview == null) {
                break missingId;
            }

            // noofParticipants is a different ID from no_of_media_links_docs_textview just above,
            // though the names are close.
            id = R.id.noofParticipants;
            TextView noofParticipants = ViewBindings.findChildViewById(rootView, id);
            if (noofParticipants == null) {
                break missingId;
            }

            id = R.id.other_phones_recycleview;
            RecyclerView otherPhonesRecycleview = ViewBindings.findChildViewById(rootView, id);
            if (otherPhonesRecycleview == null) {
                break missingId;
            }

            id = R.id.phone_no_call_img_view;
            ImageView phoneNoCallImgView = ViewBindings.findChildViewById(rootView, id);
            if (phoneNoCallImgView == null) {
                break missingId;
            }

            id = R.id.phone_no_msg_img_view;
            ImageView phoneNoMsgImgView = ViewBindings.findChildViewById(rootView, id);
            if (phoneNoMsgImgView == null) {
                break missingId;
            }

            id = R.id.phone_no_video_call_img_view;
            ImageView phoneNoVideoCallImgView = ViewBindings.findChildViewById(rootView, id);
            if (phoneNoVideoCallImgView == null) {
                break missingId;
            }

            id = R.id.phone_number_textview;
            TextView phoneNumberTextview = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberTextview == null) {
                break missingId;
            }

            id = R.id.phone_number_type_textview;
            TextView phoneNumberTypeTextview = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberTypeTextview == null) {
                break missingId;
            }

            id = R.id.profile_photo_iv;
            CircleImageView profilePhotoIv = ViewBindings.findChildViewById(rootView, id);
            if (profilePhotoIv == null) {
                break missingId;
            }

            // Capital letters sort before lowercase ones in this order, which is why
            // rvAttachments, with its capital A, is looked up before rvparticipants.
            id = R.id.rvAttachments;
            RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
            if (rvAttachments == null) {
                break missingId;
            }

            id = R.id.rvparticipants;
            RecyclerView rvparticipants = ViewBindings.findChildViewById(rootView, id);
            if (rvparticipants == null) {
                break missingId;
            }

            id = R.id.starred_msgs_count_textview;
            TextView starredMsgsCountTextview = ViewBindings.findChildViewById(rootView, id);
            if (starredMsgsCountTextview == null) {
                break missingId;
            }

            id = R.id.starred_msgs_textview;
            TextView starredMsgsTextview = ViewBindings.findChildViewById(rootView, id);
            if (starredMsgsTextview == null) {
                break missingId;
            }

            id = R.id.status_timestamp_tv;
            TextView statusTimestampTv = ViewBindings.findChildViewById(rootView, id);
            if (statusTimestampTv == null) {
                break missingId;
            }

            id = R.id.status_tv;
            TextView statusTv = ViewBindings.findChildViewById(rootView, id);
            if (statusTv == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            id = R.id.textView21;
            TextView textView21 = ViewBindings.findChildViewById(rootView, id);
            if (textView21 == null) {
                break missingId;
            }

            id = R.id.textView9;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            id = R.id.view_deletegroup_img_view;
            ImageView viewDeletegroupImgView = ViewBindings.findChildViewById(rootView, id);
            if (viewDeletegroupImgView == null) {
                break missingId;
            }

            id = R.id.view_deletegroup_textview;
            TextView viewDeletegroupTextview = ViewBindings.findChildViewById(rootView, id);
            if (viewDeletegroupTextview == null) {
                break missingId;
            }

            id = R.id.view_exitgroup_img_view;
            ImageView viewExitgroupImgView = ViewBindings.findChildViewById(rootView, id);
            if (viewExitgroupImgView == null) {
                break missingId;
            }

            id = R.id.view_exitgroup_textview;
            TextView viewExitgroupTextview = ViewBindings.findChildViewById(rootView, id);
            if (viewExitgroupTextview == null) {
                break missingId;
            }

            id = R.id.view_profile_group_toolbar;
            // MaterialToolbar extends the AppCompat Toolbar, so a plain android.widget.Toolbar
            // under this ID fails the cast here.
            MaterialToolbar viewProfileGroupToolbar = ViewBindings.findChildViewById(rootView, id);
            if (viewProfileGroupToolbar == null) {
                break missingId;
            }

            id = R.id.view_profile_mute_notifications_switch;
            // Looked up last, so its absence is reported only when every other required view is
            // present.
            Switch viewProfileMuteNotificationsSwitch = ViewBindings.findChildViewById(rootView, id);
            if (viewProfileMuteNotificationsSwitch == null) {
                break missingId;
            }

            // Reached only when all lookups succeed. The root is cast rather than looked up, so a
            // root that is not a CoordinatorLayout throws ClassCastException here. Many arguments
            // share a type, so their order must match the constructor's parameter list without
            // help from the compiler.
            return new FragmentGroupProfileBinding((CoordinatorLayout) rootView,
                    addparticipantslayout, appBar, collapseToolbar, constraintLayout2,
                    constraintLayout3, constraintLayout4, constraintLayout5, constraintLayout9,
                    constraintLayoutmedia, customNotificationsTextview, deleteGroupLayout,
                    divider15, divider4, divider5, divider6, divider8, encryptionImgView,
                    encryptionTextview, exitGroupLayout, imageView2, imageView4,
                    mediaVisibilityTextview, menuGroupiv, msgsTendToEndTextview,
                    muteNotificationsTextview, newGroupText, noOfMediaLinksDocsTextview,
                    noofParticipants, otherPhonesRecycleview, phoneNoCallImgView, phoneNoMsgImgView,
                    phoneNoVideoCallImgView, phoneNumberTextview, phoneNumberTypeTextview,
                    profilePhotoIv, rvAttachments, rvparticipants, starredMsgsCountTextview,
                    starredMsgsTextview, statusTimestampTv, statusTv, textView16, textView21,
                    textView9, viewDeletegroupImgView, viewDeletegroupTextview, viewExitgroupImgView,
                    viewExitgroupTextview, viewProfileGroupToolbar, viewProfileMuteNotificationsSwitch);
        }
        // id still holds the ID of the lookup that broke out, so getResourceName gives the full
        // resource name of exactly the missing view; the error is thrown as a
        // NullPointerException, not a dedicated type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
