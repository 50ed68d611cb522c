/*
 * Binds the fragment_send_image_media screen, a CoordinatorLayout with a header, a caption input,
 * image, video and file previews, two send buttons and a participants list. inflate builds the
 * tree and calls bind, which looks up twenty required ids in a fixed order and throws, naming the
 * first one that is absent. The constructor stores some found views in two fields each, so those
 * paired fields are aliases of one view, and a change made through either shows in both.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import com.google.android.material.textfield.TextInputEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class SendImageMediaBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final ConstraintLayout appBar;

    public final ImageView back;

    public final TextView displayName;

    public final View divider;

    /**
     * documentLayout refers to this same rlFile layout.
     */
    public final RelativeLayout fileLayout;

    public final RelativeLayout documentLayout;

    public final ImageView fileIcon;

    public final TextView fileName;

    public final RelativeLayout groupParticipantsList;

    /**
     * groupParticipantsList is the RelativeLayout from group_participants_list, while this
     * RecyclerView comes from rvGroupParticipantsList; both are required.
     */
    public final RecyclerView groupParticipantsRecycler;

    public final ConstraintLayout headerLayout;

    /**
     * Shares its view with attachImage; both are set from the image_view lookup.
     */
    public final ImageView image;

    public final ImageView attachImage;

    /**
     * caption holds this same TextInputEditText, so text read from either field is identical.
     */
    public final TextInputEditText mediaCaption;

    public final TextInputEditText caption;

    public final ImageView mediaImage;

    /**
     * mediaIcon is the same view, taken from the imageView26 lookup.
     */
    public final ImageView mediaPreview;

    public final ImageView mediaIcon;

    public final ImageView pdfIcon;

    /**
     * Both send buttons are CircleImageView instances, and both must exist for bind to succeed.
     */
    public final CircleImageView sendButton1;

    public final CircleImageView sendButton2;

    public final ImageView videoPlay;

    public final RelativeLayout videoLayout;

    /**
     * Required like every other view; a layout without videoView stops bind at the last lookup.
     */
    public final VideoView videoView;

    /**
     * Twenty views become twenty-four fields, because image, mediaPreview, mediaCaption and
     * fileLayout are each also assigned to a second field. Arguments are matched by position, so
     * the order here must mirror the call in bind.
     */
    private SendImageMediaBinding(CoordinatorLayout rootView, ConstraintLayout appBar, ImageView back, ConstraintLayout headerLayout, TextView displayName, View divider, RelativeLayout groupParticipantsList, ImageView image, ImageView mediaImage, ImageView mediaPreview, ImageView fileIcon, ImageView pdfIcon, TextInputEditText mediaCaption, RelativeLayout fileLayout, RelativeLayout videoLayout, RecyclerView groupParticipantsRecycler, CircleImageView sendButton1, CircleImageView sendButton2, TextView fileName, ImageView videoPlay, VideoView videoView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.back = back;
        this.headerLayout = headerLayout;
        this.displayName = displayName;
        this.divider = divider;
        this.groupParticipantsList = groupParticipantsList;
        this.image = image;
        this.attachImage = image;
        this.mediaImage = mediaImage;
        this.mediaPreview = mediaPreview;
        this.mediaIcon = mediaPreview;
        this.fileIcon = fileIcon;
        this.pdfIcon = pdfIcon;
        this.mediaCaption = mediaCaption;
        this.caption = mediaCaption;
        this.fileLayout = fileLayout;
        this.documentLayout = fileLayout;
        this.videoLayout = videoLayout;
        this.groupParticipantsRecycler = groupParticipantsRecycler;
        this.sendButton1 = sendButton1;
        this.sendButton2 = sendButton2;
        this.fileName = fileName;
        this.videoPlay = videoPlay;
        this.videoView = videoView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static SendImageMediaBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so the parent can supply layout parameters, then added by addView
        // only if attachToParent is set; a null parent in that case throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_send_image_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SendImageMediaBinding bind(View rootView) {
        int id;
        // The block exits by break at the first null lookup with id set to that view, and every
        // later lookup is skipped; for example, a layout lacking video_play leaves id equal to
        // R.id.video_play.
        missingId: {
            id = R.id.app_bar;
            ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }
            id = R.id.constraintLayout10;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            id = R.id.display_name;
            TextView displayName = ViewBindings.findChildViewById(rootView, id);
            if (displayName == null) {
                break missingId;
            }
            id = R.id.divider10;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.group_participants_list;
            RelativeLayout groupParticipantsList = ViewBindings.findChildViewById(rootView, id);
            if (groupParticipantsList == null) {
                break missingId;
            }
            id = R.id.image_view;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            // The numbered ids imageView25 and imageView26 fill mediaImage and mediaPreview
            // respectively, and mediaPreview also feeds mediaIcon.
            id = R.id.imageView25;
            ImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
            if (mediaImage == null) {
                break missingId;
            }
            id = R.id.imageView26;
            ImageView mediaPreview = ViewBindings.findChildViewById(rootView, id);
            if (mediaPreview == null) {
                break missingId;
            }
            id = R.id.ivFile;
            ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
            if (fileIcon == null) {
                break missingId;
            }
            id = R.id.ivPdfFile;
            ImageView pdfIcon = ViewBindings.findChildViewById(rootView, id);
            if (pdfIcon == null) {
                break missingId;
            }
            id = R.id.media_caption;
            TextInputEditText mediaCaption = ViewBindings.findChildViewById(rootView, id);
            if (mediaCaption == null) {
                break missingId;
            }
            id = R.id.rlFile;
            RelativeLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
            if (fileLayout == null) {
                break missingId;
            }
            id = R.id.rlVideoView;
            RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoLayout == null) {
                break missingId;
            }
            id = R.id.rvGroupParticipantsList;
            RecyclerView groupParticipantsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (groupParticipantsRecycler == null) {
                break missingId;
            }
            id = R.id.send_btn1;
            CircleImageView sendButton1 = ViewBindings.findChildViewById(rootView, id);
            if (sendButton1 == null) {
                break missingId;
            }
            id = R.id.send_btn2;
            CircleImageView sendButton2 = ViewBindings.findChildViewById(rootView, id);
            if (sendButton2 == null) {
                break missingId;
            }
            id = R.id.tvFileName;
            TextView fileName = ViewBindings.findChildViewById(rootView, id);
            if (fileName == null) {
                break missingId;
            }
            id = R.id.video_play;
            ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
            if (videoPlay == null) {
                break missingId;
            }
            id = R.id.videoView;
            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }
            // The CoordinatorLayout cast runs only after all twenty lookups pass, so a wrong root
            // type surfaces as ClassCastException, not as a missing-view error.
            return new SendImageMediaBinding((CoordinatorLayout) rootView, appBar, back, headerLayout, displayName, divider, groupParticipantsList, image, mediaImage, mediaPreview, fileIcon, pdfIcon, mediaCaption, fileLayout, videoLayout, groupParticipantsRecycler, sendButton1, sendButton2, fileName, videoPlay, videoView);
        }
        // Turns the recorded id into its package:id/name string so the exception names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
