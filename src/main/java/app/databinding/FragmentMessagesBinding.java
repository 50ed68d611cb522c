/*
 * Binds the views of the fragment_messages layout to typed final fields, so that a screen can
 * reach each widget without doing its own lookups. A caller either calls inflate, which builds the
 * layout and hands the new root to bind, or passes an already inflated root straight to bind. bind
 * looks up every required id below the root in a fixed order and builds the object only when all
 * of them are present. The first missing id ends the search and is reported by resource name in a
 * NullPointerException. The root must be a ConstraintLayout and is exposed both by getRoot and by
 * rootLayout, and replyButton and cameraIc hold the same view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import com.torvino.utils.CustomEditText;
import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every field is final
 * and set once in the private constructor, so an instance never changes which views it points to.
 * Holding an instance keeps every referenced view, and so the whole tree, reachable.
 */
public final class FragmentMessagesBinding implements ViewBinding {
    /**
     * The root view that bind searched, cast to ConstraintLayout. getRoot returns it, and
     * rootLayout holds the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.app_bar. It is a different view from searchToolbar, which is also an
     * AppBarLayout but is found under R.id.searchToolbar.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView attachIc;

    @NonNull
    public final LinearLayout attachmentLayout;

    @NonNull
    public final CircleImageView audioView;

    @NonNull
    public final TextView blockDisplayNameTv;

    @NonNull
    public final Button btnForward;

    @NonNull
    public final Button btnForwardCancel;

    @NonNull
    public final ImageView callIv;

    /**
     * This is the same object as replyButton, because the constructor stores this view in both
     * fields. A visibility or listener change made through either field shows through the other.
     */
    @NonNull
    public final ImageView cameraIc;

    @NonNull
    public final ImageView cameraImgView;

    /** The composer's camera icon again, under the name the chat screen hides it by while a text is typed. */
    @NonNull
    public final ImageView replyButton;

    @NonNull
    public final ImageButton cancelButton;

    @NonNull
    public final ImageButton cancelMessageEditButton;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final LinearLayout chatLayout;

    /**
     * A nested child found under R.id.constraintLayout, not the root. The root is reached through
     * rootView, getRoot or rootLayout.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final TextView contactNameText;

    @NonNull
    public final ImageView copyIv;

    @NonNull
    public final ImageView documentImgView;

    /**
     * Found under R.id.editMessage_layout.
     */
    @NonNull
    public final ConstraintLayout editMessageLayout;

    /**
     * A CardView found under R.id.editor_layout. It is separate from cardView, which comes from
     * R.id.card_view.
     */
    @NonNull
    public final CardView editorLayout;

    @NonNull
    public final ImageView emojiIc;

    @NonNull
    public final EditText etSearch;

    /**
     * Found under R.id.forwardIV.
     */
    @NonNull
    public final ImageView forwardIv;

    @NonNull
    public final CircleImageView galleryImgView;

    @NonNull
    public final RelativeLayout groupParticipantsList;

    /**
     * Found under R.id.groupactionLayout.
     */
    @NonNull
    public final ConstraintLayout groupActionLayout;

    /**
     * Typed as plain View, so the layout may use any view class for R.id.image_line without
     * breaking the lookup.
     */
    @NonNull
    public final View imageLine;

    @NonNull
    public final View imageLineEdit;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView ivBackArrow;

    /**
     * Found under R.id.layotlevaegroupuser.
     */
    @NonNull
    public final LinearLayout layoutGroupUser;

    /**
     * Found under R.id.layotunauthoriseduser.
     */
    @NonNull
    public final LinearLayout layoutUnauthorisedUser;

    @NonNull
    public final RelativeLayout layoutForward;

    /**
     * Found under R.id.menu_groupiv. It is separate from menuIv, which comes from R.id.menu_iv.
     */
    @NonNull
    public final ImageView menuGroupIv;

    @NonNull
    public final ImageView menuIv;

    @NonNull
    public final LinearLayout messageContainer;

    /**
     * Typed as CustomEditText, so the view with R.id.message_edit_text in the layout must be of
     * that class or a subclass. Otherwise bind fails with a ClassCastException instead of the
     * missing-id exception.
     */
    @NonNull
    public final CustomEditText messageEditText;

    /**
     * Found under R.id.nav_back_groupiv. It is separate from navBackIv, which comes from
     * R.id.nav_back_iv.
     */
    @NonNull
    public final ImageView navBackGroupIv;

    @NonNull
    public final ImageView navBackIv;

    @NonNull
    public final TextView offlineDisplayNameTv;

    /**
     * A ConstraintLayout Group is a helper that is found like any child. Setting its visibility
     * applies to the views it references in the layout.
     */
    @NonNull
    public final Group offlineGroup;

    @NonNull
    public final TextView onlineDisplayNameTv;

    /**
     * Found under R.id.online_group. Like offlineGroup, its visibility carries over to the views
     * it references.
     */
    @NonNull
    public final Group onlineGroup;

    @NonNull
    public final TextView onlineStatusTv;

    @NonNull
    public final CircleImageView proPicIv;

    @NonNull
    public final ConstraintLayout replyLayout;

    @NonNull
    public final RelativeLayout rlBack;

    @NonNull
    public final RelativeLayout rlOpenAudio;

    @NonNull
    public final RelativeLayout rlOpenCamera;

    @NonNull
    public final RelativeLayout rlOpenGallery;

    /**
     * Found under R.id.rlOpenvideo.
     */
    @NonNull
    public final RelativeLayout rlOpenVideo;

    /**
     * Found under R.id.rlopenDoc.
     */
    @NonNull
    public final RelativeLayout rlOpenDoc;

    /**
     * The root itself, obtained in bind by a cast rather than a lookup, so it is the same object
     * as rootView.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView rvChat;

    /**
     * Found under R.id.rvGroupParticipantsList.
     */
    @NonNull
    public final RecyclerView rvGroupParticipants;

    @NonNull
    public final AppBarLayout searchToolbar;

    @NonNull
    public final ImageButton sendMicBtn;

    /**
     * Found under R.id.sendervideoView.
     */
    @NonNull
    public final ImageView senderVideoView;

    @NonNull
    public final TextView textQuotedMessage;

    /**
     * Found under R.id.texteditMessageText.
     */
    @NonNull
    public final TextView textEditMessageText;

    @NonNull
    public final TextView tvCamera;

    @NonNull
    public final TextView tvChatUserName;

    /**
     * Found under R.id.tvCheckcount.
     */
    @NonNull
    public final TextView tvCheckCount;

    @NonNull
    public final TextView tvEditMessage;

    @NonNull
    public final TextView tvSelectMsg;

    @NonNull
    public final TextView tvVideo;

    @NonNull
    public final ImageView videoCallIv;

    @NonNull
    public final ImageView videoImgView;

    /**
     * Found under R.id.videolayout.
     */
    @NonNull
    public final RelativeLayout videoLayout;

    /**
     * Private, so instances come only from bind, which passes views that have already been checked
     * to be non-null. Arguments are positional, and long runs share a type, such as the ImageView
     * and RelativeLayout runs. Two swapped arguments of the same type still compile and would wire
     * each field to the other's view.
     */
    private FragmentMessagesBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull ImageView attachIc, @NonNull LinearLayout attachmentLayout,
            @NonNull CircleImageView audioView, @NonNull TextView blockDisplayNameTv,
            @NonNull Button btnForward, @NonNull Button btnForwardCancel, @NonNull ImageView callIv,
            @NonNull ImageView cameraIc, @NonNull ImageView cameraImgView,
            @NonNull ImageButton cancelButton, @NonNull ImageButton cancelMessageEditButton,
            @NonNull CardView cardView, @NonNull LinearLayout chatLayout,
            @NonNull ConstraintLayout constraintLayout, @NonNull TextView contactNameText,
            @NonNull ImageView copyIv, @NonNull ImageView documentImgView,
            @NonNull ConstraintLayout editMessageLayout, @NonNull CardView editorLayout,
            @NonNull ImageView emojiIc, @NonNull EditText etSearch, @NonNull ImageView forwardIv,
            @NonNull CircleImageView galleryImgView, @NonNull RelativeLayout groupParticipantsList,
            @NonNull ConstraintLayout groupActionLayout, @NonNull View imageLine,
            @NonNull View imageLineEdit, @NonNull ImageView imageView, @NonNull ImageView ivBackArrow,
            @NonNull LinearLayout layoutGroupUser, @NonNull LinearLayout layoutUnauthorisedUser,
            @NonNull RelativeLayout layoutForward, @NonNull ImageView menuGroupIv,
            @NonNull ImageView menuIv, @NonNull LinearLayout messageContainer,
            @NonNull CustomEditText messageEditText, @NonNull ImageView navBackGroupIv,
            @NonNull ImageView navBackIv, @NonNull TextView offlineDisplayNameTv,
            @NonNull Group offlineGroup, @NonNull TextView onlineDisplayNameTv,
            @NonNull Group onlineGroup, @NonNull TextView onlineStatusTv,
            @NonNull CircleImageView proPicIv, @NonNull ConstraintLayout replyLayout,
            @NonNull RelativeLayout rlBack, @NonNull RelativeLayout rlOpenAudio,
            @NonNull RelativeLayout rlOpenCamera, @NonNull RelativeLayout rlOpenGallery,
            @NonNull RelativeLayout rlOpenVideo, @NonNull RelativeLayout rlOpenDoc,
            @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvChat,
            @NonNull RecyclerView rvGroupParticipants, @NonNull AppBarLayout searchToolbar,
            @NonNull ImageButton sendMicBtn, @NonNull ImageView senderVideoView,
            @NonNull TextView textQuotedMessage, @NonNull TextView textEditMessageText,
            @NonNull TextView tvCamera, @NonNull TextView tvChatUserName,
            @NonNull TextView tvCheckCount, @NonNull TextView tvEditMessage,
            @NonNull TextView tvSelectMsg, @NonNull TextView tvVideo, @NonNull ImageView videoCallIv,
            @NonNull ImageView videoImgView, @NonNull RelativeLayout videoLayout) {
        // The root parameter is stored apart from rootLayout, although bind passes the same cast
        // root for both.
        this.rootView = rootView;
        this.appBar = appBar;
        this.attachIc = attachIc;
        this.attachmentLayout = attachmentLayout;
        this.audioView = audioView;
        this.blockDisplayNameTv = blockDisplayNameTv;
        this.btnForward = btnForward;
        this.btnForwardCancel = btnForwardCancel;
        this.callIv = callIv;
        this.cameraIc = cameraIc;
        this.cameraImgView = cameraImgView;
        // No separate parameter exists for replyButton; it reuses the cameraIc argument. Giving it
        // its own view would need a new constructor parameter and a new lookup in bind.
        this.replyButton = cameraIc;
        this.cancelButton = cancelButton;
        this.cancelMessageEditButton = cancelMessageEditButton;
        this.cardView = cardView;
        this.chatLayout = chatLayout;
        this.constraintLayout = constraintLayout;
        this.contactNameText = contactNameText;
        this.copyIv = copyIv;
        this.documentImgView = documentImgView;
        this.editMessageLayout = editMessageLayout;
        this.editorLayout = editorLayout;
        this.emojiIc = emojiIc;
        this.etSearch = etSearch;
        this.forwardIv = forwardIv;
        this.galleryImgView = galleryImgView;
        this.groupParticipantsList = groupParticipantsList;
        this.groupActionLayout = groupActionLayout;
        this.imageLine = imageLine;
        this.imageLineEdit = imageLineEdit;
        this.imageView = imageView;
        this.ivBackArrow = ivBackArrow;
        this.layoutGroupUser = layoutGroupUser;
        this.layoutUnauthorisedUser = layoutUnauthorisedUser;
        this.layoutForward = layoutForward;
        this.menuGroupIv = menuGroupIv;
        this.menuIv = menuIv;
        this.messageContainer = messageContainer;
        this.messageEditText = messageEditText;
        this.navBackGroupIv = navBackGroupIv;
        this.navBackIv = navBackIv;
        this.offlineDisplayNameTv = offlineDisplayNameTv;
        this.offlineGroup = offlineGroup;
        this.onlineDisplayNameTv = onlineDisplayNameTv;
        this.onlineGroup = onlineGroup;
        this.onlineStatusTv = onlineStatusTv;
        this.proPicIv = proPicIv;
        this.replyLayout = replyLayout;
        this.rlBack = rlBack;
        this.rlOpenAudio = rlOpenAudio;
        this.rlOpenCamera = rlOpenCamera;
        this.rlOpenGallery = rlOpenGallery;
        this.rlOpenVideo = rlOpenVideo;
        this.rlOpenDoc = rlOpenDoc;
        // bind passes the same object here as for rootView, so the two fields always agree.
        this.rootLayout = rootLayout;
        this.rvChat = rvChat;
        this.rvGroupParticipants = rvGroupParticipants;
        this.searchToolbar = searchToolbar;
        this.sendMicBtn = sendMicBtn;
        this.senderVideoView = senderVideoView;
        this.textQuotedMessage = textQuotedMessage;
        this.textEditMessageText = textEditMessageText;
        this.tvCamera = tvCamera;
        this.tvChatUserName = tvChatUserName;
        this.tvCheckCount = tvCheckCount;
        this.tvEditMessage = tvEditMessage;
        this.tvSelectMsg = tvSelectMsg;
        this.tvVideo = tvVideo;
        this.videoCallIv = videoCallIv;
        this.videoImgView = videoImgView;
        this.videoLayout = videoLayout;
    }

    /**
     * Returns the stored root without any lookup, typed as ConstraintLayout to narrow the View
     * return type of ViewBinding.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_messages and then binds it. When attachToParent is true, parent must be
     * non-null, because the root is added to it by hand. A call such as inflate(inflater,
     * container, false) returns a binding whose root has no parent yet.
     */
    @NonNull
    public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater build layout params suited to the
        // parent's type, and leaves attaching to the explicit step below.
        View root = inflater.inflate(R.layout.fragment_messages, parent, false);
        // With attachToParent true and parent null, addView is called on null and throws a
        // NullPointerException before any view is bound.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. If a required view is missing, the exception is thrown while
        // the root is already inside parent.
        return bind(root);
    }

    /**
     * Builds a binding from an inflated tree. It throws a NullPointerException naming the first
     * required id it cannot find, and a ClassCastException if a found view, or the root, is not of
     * the declared type.
     */
    @NonNull
    public static FragmentMessagesBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed, for use in the error message.
        int id;
        // Each failed lookup breaks out of this block. The return inside is reached only when
        // every lookup succeeds, so falling out of the block always means a view was missing.
        missingId: {
            // Each step assigns id before its lookup. That order keeps id pointing at the view
            // being searched for when the null check breaks.
            id = R.id.app_bar;
            // ViewBindings.findChildViewById searches the children of the root and their
            // descendants, not the root itself. Its generic result is cast on assignment, so a
            // view of the wrong class fails here with a ClassCastException.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            // Example: if R.id.attach_ic is absent, the check below breaks with id still set to
            // it. The later lookups never run, and the message names that one id only.
            id = R.id.attach_ic;
            ImageView attachIc = ViewBindings.findChildViewById(rootView, id);
            if (attachIc == null) {
                break missingId;
            }

            id = R.id.attachment_layout;
            LinearLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
            if (attachmentLayout == null) {
                break missingId;
            }

            id = R.id.audio_view;
            CircleImageView audioView = ViewBindings.findChildViewById(rootView, id);
            if (audioView == null) {
                break missingId;
            }

            id = R.id.block_display_name_tv;
            TextView blockDisplayNameTv = ViewBindings.findChildViewById(rootView, id);
            if (blockDisplayNameTv == null) {
                break missingId;
            }

            id = R.id.btnForward;
            Button btnForward = ViewBindings.findChildViewById(rootView, id);
            if (btnForward == null) {
                break missingId;
            }

            id = R.id.btnForwardCancel;
            Button btnForwardCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnForwardCancel == null) {
                break missingId;
            }

            id = R.id.call_iv;
            ImageView callIv = ViewBindings.findChildViewById(rootView, id);
            if (callIv == null) {
                break missingId;
            }

            // This single lookup fills both cameraIc and replyButton through the constructor.
            id = R.id.camera_ic;
            ImageView cameraIc = ViewBindings.findChildViewById(rootView, id);
            if (cameraIc == null) {
                break missingId;
            }

            id = R.id.camera_img_view;
            ImageView cameraImgView = ViewBindings.findChildViewById(rootView, id);
            if (cameraImgView == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.cancelMessageEditButton;
            ImageButton cancelMessageEditButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelMessageEditButton == null) {
                break missingId;
            }

            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.chat_layout;
            LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
            if (chatLayout == null) {
                break missingId;
            }

            // This lookup only finds a descendant with this id. The root is never matched even if
            // it carried the same id, because the search starts at the children.
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.contact_name_text;
            TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
            if (contactNameText == null) {
                break missingId;
            }

            id = R.id.copyIv;
            ImageView copyIv = ViewBindings.findChildViewById(rootView, id);
            if (copyIv == null) {
                break missingId;
            }

            id = R.id.document_img_view;
            ImageView documentImgView = ViewBindings.findChildViewById(rootView, id);
            if (documentImgView == null) {
                break missingId;
            }

            id = R.id.editMessage_layout;
            ConstraintLayout editMessageLayout = ViewBindings.findChildViewById(rootView, id);
            if (editMessageLayout == null) {
                break missingId;
            }

            id = R.id.editor_layout;
            CardView editorLayout = ViewBindings.findChildViewById(rootView, id);
            if (editorLayout == null) {
                break missingId;
            }

            id = R.id.emoji_ic;
            ImageView emojiIc = ViewBindings.findChildViewById(rootView, id);
            if (emojiIc == null) {
                break missingId;
            }

            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.forwardIV;
            ImageView forwardIv = ViewBindings.findChildViewById(rootView, id);
            if (forwardIv == null) {
                break missingId;
            }

            id = R.id.gallery_img_view;
            CircleImageView galleryImgView = ViewBindings.findChildViewById(rootView, id);
            if (galleryImgView == null) {
                break missingId;
            }

            id = R.id.group_participants_list;
            RelativeLayout groupParticipantsList = ViewBindings.findChildViewById(rootView, id);
            if (groupParticipantsList == null) {
                break missingId;
            }

            id = R.id.groupactionLayout;
            ConstraintLayout groupActionLayout = ViewBindings.findChildViewById(rootView, id);
            if (groupActionLayout == null) {
                break missingId;
            }

            // The lookup is typed as View, so any class at R.id.image_line passes. Only a missing
            // id fails here.
            id = R.id.image_line;
            View imageLine = ViewBindings.findChildViewById(rootView, id);
            if (imageLine == null) {
                break missingId;
            }

            id = R.id.image_line_edit;
            View imageLineEdit = ViewBindings.findChildViewById(rootView, id);
            if (imageLineEdit == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.ivBackArrow;
            ImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivBackArrow == null) {
                break missingId;
            }

            id = R.id.layotlevaegroupuser;
            LinearLayout layoutGroupUser = ViewBindings.findChildViewById(rootView, id);
            if (layoutGroupUser == null) {
                break missingId;
            }

            id = R.id.layotunauthoriseduser;
            LinearLayout layoutUnauthorisedUser = ViewBindings.findChildViewById(rootView, id);
            if (layoutUnauthorisedUser == null) {
                break missingId;
            }

            id = R.id.layoutForward;
            RelativeLayout layoutForward = ViewBindings.findChildViewById(rootView, id);
            if (layoutForward == null) {
                break missingId;
            }

            id = R.id.menu_groupiv;
            ImageView menuGroupIv = ViewBindings.findChildViewById(rootView, id);
            if (menuGroupIv == null) {
                break missingId;
            }

            id = R.id.menu_iv;
            ImageView menuIv = ViewBindings.findChildViewById(rootView, id);
            if (menuIv == null) {
                break missingId;
            }

            id = R.id.message_container;
            LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
            if (messageContainer == null) {
                break missingId;
            }

            // The typed assignment checks that the view at R.id.message_edit_text is a
            // CustomEditText.
            id = R.id.message_edit_text;
            CustomEditText messageEditText = ViewBindings.findChildViewById(rootView, id);
            if (messageEditText == null) {
                break missingId;
            }

            id = R.id.nav_back_groupiv;
            ImageView navBackGroupIv = ViewBindings.findChildViewById(rootView, id);
            if (navBackGroupIv == null) {
                break missingId;
            }

            id = R.id.nav_back_iv;
            ImageView navBackIv = ViewBindings.findChildViewById(rootView, id);
            if (navBackIv == null) {
                break missingId;
            }

            id = R.id.offline_display_name_tv;
            TextView offlineDisplayNameTv = ViewBindings.findChildViewById(rootView, id);
            if (offlineDisplayNameTv == null) {
                break missingId;
            }

            // Group helpers are views in the tree, so they are found by the same child search as
            // widgets.
            id = R.id.offline_group;
            Group offlineGroup = ViewBindings.findChildViewById(rootView, id);
            if (offlineGroup == null) {
                break missingId;
            }

            id = R.id.online_display_name_tv;
            TextView onlineDisplayNameTv = ViewBindings.findChildViewById(rootView, id);
            if (onlineDisplayNameTv == null) {
                break missingId;
            }

            id = R.id.online_group;
            Group onlineGroup = ViewBindings.findChildViewById(rootView, id);
            if (onlineGroup == null) {
                break missingId;
            }

            id = R.id.online_status_tv;
            TextView onlineStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (onlineStatusTv == null) {
                break missingId;
            }

            id = R.id.pro_pic_iv;
            CircleImageView proPicIv = ViewBindings.findChildViewById(rootView, id);
            if (proPicIv == null) {
                break missingId;
            }

            id = R.id.reply_layout;
            ConstraintLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
            if (replyLayout == null) {
                break missingId;
            }

            id = R.id.rlBack;
            RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
            if (rlBack == null) {
                break missingId;
            }

            id = R.id.rlOpenAudio;
            RelativeLayout rlOpenAudio = ViewBindings.findChildViewById(rootView, id);
            if (rlOpenAudio == null) {
                break missingId;
            }

            id = R.id.rlOpenCamera;
            RelativeLayout rlOpenCamera = ViewBindings.findChildViewById(rootView, id);
            if (rlOpenCamera == null) {
                break missingId;
            }

            id = R.id.rlOpenGallery;
            RelativeLayout rlOpenGallery = ViewBindings.findChildViewById(rootView, id);
            if (rlOpenGallery == null) {
                break missingId;
            }

            id = R.id.rlOpenvideo;
            RelativeLayout rlOpenVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlOpenVideo == null) {
                break missingId;
            }

            id = R.id.rlopenDoc;
            RelativeLayout rlOpenDoc = ViewBindings.findChildViewById(rootView, id);
            if (rlOpenDoc == null) {
                break missingId;
            }

            // The root is taken by a cast because the child search cannot return the root. If the
            // root is not a ConstraintLayout, this throws a ClassCastException after the lookups
            // above have run and before the ones below.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.rvChat;
            RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
            if (rvChat == null) {
                break missingId;
            }

            // The id name differs from the field it fills, rvGroupParticipants.
            id = R.id.rvGroupParticipantsList;
            RecyclerView rvGroupParticipants = ViewBindings.findChildViewById(rootView, id);
            if (rvGroupParticipants == null) {
                break missingId;
            }

            id = R.id.searchToolbar;
            AppBarLayout searchToolbar = ViewBindings.findChildViewById(rootView, id);
            if (searchToolbar == null) {
                break missingId;
            }

            id = R.id.send_mic_btn;
            ImageButton sendMicBtn = ViewBindings.findChildViewById(rootView, id);
            if (sendMicBtn == null) {
                break missingId;
            }

            id = R.id.sendervideoView;
            ImageView senderVideoView = ViewBindings.findChildViewById(rootView, id);
            if (senderVideoView == null) {
                break missingId;
            }

            id = R.id.textQuotedMessage;
            TextView textQuotedMessage = ViewBindings.findChildViewById(rootView, id);
            if (textQuotedMessage == null) {
                break missingId;
            }

            id = R.id.texteditMessageText;
            TextView textEditMessageText = ViewBindings.findChildViewById(rootView, id);
            if (textEditMessageText == null) {
                break missingId;
            }

            id = R.id.tv_camera;
            TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
            if (tvCamera == null) {
                break missingId;
            }

            id = R.id.tv_chatUserName;
            TextView tvChatUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvChatUserName == null) {
                break missingId;
            }

            // The id's casing differs from the field it fills, tvCheckCount.
            id = R.id.tvCheckcount;
            TextView tvCheckCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckCount == null) {
                break missingId;
            }

            id = R.id.tv_editMessage;
            TextView tvEditMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvEditMessage == null) {
                break missingId;
            }

            id = R.id.tv_selectMsg;
            TextView tvSelectMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectMsg == null) {
                break missingId;
            }

            id = R.id.tv_video;
            TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvVideo == null) {
                break missingId;
            }

            id = R.id.video_call_iv;
            ImageView videoCallIv = ViewBindings.findChildViewById(rootView, id);
            if (videoCallIv == null) {
                break missingId;
            }

            id = R.id.video_img_view;
            ImageView videoImgView = ViewBindings.findChildViewById(rootView, id);
            if (videoImgView == null) {
                break missingId;
            }

            // This is the last required lookup. Once it passes, every constructor argument is
            // known to be non-null.
            id = R.id.videolayout;
            RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoLayout == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order exactly. The root is cast
            // again here and also passed as rootLayout, so both fields receive the same object.
            return new FragmentMessagesBinding((ConstraintLayout) rootView, appBar, attachIc,
                    attachmentLayout, audioView, blockDisplayNameTv, btnForward, btnForwardCancel,
                    callIv, cameraIc, cameraImgView, cancelButton, cancelMessageEditButton, cardView,
                    chatLayout, constraintLayout, contactNameText, copyIv, documentImgView,
                    editMessageLayout, editorLayout, emojiIc, etSearch, forwardIv, galleryImgView,
                    groupParticipantsList, groupActionLayout, imageLine, imageLineEdit, imageView,
                    ivBackArrow, layoutGroupUser, layoutUnauthorisedUser, layoutForward,
                    menuGroupIv, menuIv, messageContainer, messageEditText, navBackGroupIv,
                    navBackIv, offlineDisplayNameTv, offlineGroup, onlineDisplayNameTv, onlineGroup,
                    onlineStatusTv, proPicIv, replyLayout, rlBack, rlOpenAudio, rlOpenCamera,
                    rlOpenGallery, rlOpenVideo, rlOpenDoc, rootLayout, rvChat, rvGroupParticipants,
                    searchToolbar, sendMicBtn, senderVideoView, textQuotedMessage,
                    textEditMessageText, tvCamera, tvChatUserName, tvCheckCount, tvEditMessage,
                    tvSelectMsg, tvVideo, videoCallIv, videoImgView, videoLayout);
        }
        // Reached only through a break, with id holding the failing lookup. getResourceName turns
        // it into the full package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so the @NonNull return of
        // bind always holds when it returns normally.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
