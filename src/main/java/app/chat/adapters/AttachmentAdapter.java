/*
 * Binds chat attachments (documents, audio, images and videos) from a list of ChatMessage entries
 * into rows of one shared layout that has a file card and an image preview area.
 * onCreateViewHolder inflates the layout and wraps its binding in AttachmentViewHolder.
 * onBindViewHolder then picks a branch by the message type, shows one of the two areas, and sets a
 * click listener that opens a viewer activity, an external app or a dialog. Any exception during
 * binding is caught and printed, so a bad entry leaves its row partly bound instead of crashing
 * the list.
 */
package app.chat.adapters;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;

import databinding.AdapterImagelistBinding;

import kotlin.jvm.internal.Intrinsics;

import entity.ChatMessage;

import com.torvino.R;
import com.torvino.view.FileViewerActivity;
import com.torvino.view.FullImageActivity;
import com.torvino.view.chat.VideoViewActivity;
import com.bumptech.glide.Glide;

import listeners.ActionListener;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

import app.chat.util.SharedPrefs;

import app.chat.util.TimeFormatter;

public final class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

    /**
     * Kept by reference from the constructor, so the item count and the image viewer payload
     * follow whatever the caller's list holds at the time of the call.
     */
    private List<ChatMessage> attachmentList;
    private Context context;
    private final ActionListener listener;

    public AttachmentAdapter(Context mContext, List<ChatMessage> attchmentlist, ActionListener listner) {

        this.context = mContext;
        this.attachmentList = attchmentlist;
        this.listener = listner;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        // The list itself is the source of truth; this adapter never sends change notifications of
        // its own.
        return attachmentList.size();
    }

    @Override
    public void onBindViewHolder(
            AttachmentAdapter.AttachmentViewHolder holder,
            int position) {

        // Everything below, including the Kotlin null checks that throw NullPointerException, is
        // caught by the catch at the end of this method.
        try {

            String messageType = attachmentList.get(position).getType();
            // A switch on a null String throws NullPointerException, so entries with no type are
            // skipped before reaching it.
            if (messageType == null) {
                return;
            }
            // Cases match the exact upper-case strings; any other type falls through every case
            // and the row keeps whatever a recycled holder last showed.
            switch (messageType) {

                case "DOCUMENT":

                    holder.getBinding().fileIcon.setImageResource(R.drawable.ic_document);
                    // Both areas are set on every bind because holders are recycled between rows
                    // of different types.
                    holder.getBinding().fileLayout.setVisibility(View.VISIBLE);
                    holder.getBinding().imageLayout.setVisibility(View.GONE);

                    String docSource = attachmentList.get(position).getFilePath();
                    // A null file path throws here and ends binding of this row through the outer
                    // catch.
                    Intrinsics.checkNotNull(docSource);
                    // The stripped path is used both for the displayed name and later by the click
                    // listener.
                    String filepath = ChatUtils.INSTANCE.stripSendfileTag(docSource);

                    File filePhoto = new File(filepath);
                    String sender = attachmentList.get(position).getSenderId();
                    String myID = new SharedPrefs(getContext()).getString("user_id", "");
                    // Intrinsics.areEqual is a null-safe equals; when no user id is stored the
                    // default is an empty string, so only a sender id of "" would match it.
                    if (Intrinsics.areEqual(sender, myID)) {

                        ChatUtils chatUtils = ChatUtils.INSTANCE;
                        String upn = filePhoto.getName();
                        // For the current user's own uploads the bare file name goes through
                        // ChatUtils.getFileName; other senders' names are shown unchanged.
                        holder.getBinding().fileNameText.setText(
                                chatUtils.getFileName(upn)
                        );

                    } else {
                        holder.getBinding().fileNameText.setText(
                                filePhoto.getName()
                        );
                    }

                    TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                    // The size comes from the path in getContent, not the file path above;
                    // File.length returns 0 for a file that does not exist, so a missing file
                    // shows a size of zero.
                    String fileSize = String.valueOf(new File(attachmentList.get(position).getContent()).length());
                    Intrinsics.checkNotNull(fileSize);
                    // The long is turned into text and parsed back, so Long.parseLong returns
                    // exactly the value File.length gave; formatFileSize turns that byte count
                    // into a short size string for the given context.
                    String timestamp = Formatter.formatFileSize(
                            getContext(), Long.parseLong(fileSize)
                    );

                    holder.getBinding().fileSizeText.setText(timestamp);

                    // office and text documents open externally, archives are refused,
                    // everything else goes to the built-in viewer
                    holder.getBinding().fileLayout.setOnClickListener(v -> {

                        ChatUtils chatUtils = ChatUtils.INSTANCE;
                        String extension = ".csv";

                        // The last argument false means the match is case-sensitive: "notes.txt"
                        // opens externally, but "NOTES.TXT" matches nothing here and falls through
                        // to the built-in viewer.
                        if (StringsKt.endsWith(filepath, extension, false)
                                || StringsKt.endsWith(filepath, ".doc", false)
                                || StringsKt.endsWith(filepath, ".docx", false)
                                || StringsKt.endsWith(filepath, ".xlsx", false)
                                || StringsKt.endsWith(filepath, ".xls", false)
                                || StringsKt.endsWith(filepath, ".ppt", false)
                                || StringsKt.endsWith(filepath, ".pptx", false)
                                || StringsKt.endsWith(filepath, ".txt", false)
                                || StringsKt.endsWith(filepath, ".md", false)
                                || StringsKt.endsWith(filepath, ".mkd", false)
                                || StringsKt.endsWith(filepath, ".mkdn", false)
                                || StringsKt.endsWith(filepath, ".mdwn", false)
                                || StringsKt.endsWith(filepath, ".mdown", false)
                                || StringsKt.endsWith(filepath, ".markdown", false)
                                || StringsKt.endsWith(filepath, ".rtf", false)) {

                            // ChatUtils.openFile is handed the stripped path as is.
                            chatUtils.openFile(getContext(), filepath);

                        } else if (StringsKt.endsWith(filepath, ".zip", false)
                                || StringsKt.endsWith(filepath, ".rar", false)) {

                            // Dialog title and text are fixed literals; nothing is opened for
                            // these two extensions.
                            chatUtils.showMessageDialog(getContext(), "Alert", "Can't access this type file");

                        } else {
                            // The viewer receives the stripped path under the "filepath" extra.
                            Intent intent = new Intent(this.context, FileViewerActivity.class);
                            intent.putExtra("filepath", filepath);
                            (this.context).startActivity(intent);
                        }
                    });
                    break;

                case "AUDIO":

                    // Audio uses the same file card as documents, with only the icon changed.
                    holder.getBinding().fileIcon.setImageResource(R.drawable.ic_baseline_audio_file_24);
                    holder.getBinding().fileLayout.setVisibility(View.VISIBLE);
                    holder.getBinding().imageLayout.setVisibility(View.GONE);

                    String audioSource = attachmentList.get(position).getFilePath();
                    Intrinsics.checkNotNull(audioSource);
                    // As with documents, a null path throws before anything further is bound.
                    String audioPath = ChatUtils.INSTANCE.stripSendfileTag(audioSource);

                    File filePhot = new File(audioPath);
                    String audioSender = attachmentList.get(position).getSenderId();
                    String userId = new SharedPrefs(getContext()).getString("user_id", "");
                    // Same rule as for documents: own uploads show the name through getFileName,
                    // others show the raw file name.
                    if (Intrinsics.areEqual(audioSender, userId)) {

                        ChatUtils chatUtils2 = ChatUtils.INSTANCE;

                        String name = filePhot.getName();

                        holder.getBinding().fileNameText.setText(
                                chatUtils2.getFileName(name)
                        );

                    } else {
                        holder.getBinding().fileNameText.setText(
                                filePhot.getName()
                        );
                    }

                    TimeFormatter timeFormatter2 = TimeFormatter.INSTANCE;

                    // Size again comes from getContent; a missing file gives 0.
                    String audioSize = String.valueOf(new File(attachmentList.get(position).getContent()).length());
                    Intrinsics.checkNotNull(audioSize);

                    holder.getBinding().fileSizeText.setText(
                            Formatter.formatFileSize(
                                    getContext(), Long.parseLong(audioSize)
                            )
                    );

                    // Unlike documents, audio always goes to FileViewerActivity, with no extension
                    // check.
                    holder.getBinding().fileLayout.setOnClickListener(v -> {
                        Intent intent = new Intent(this.context, FileViewerActivity.class);
                        intent.putExtra("filepath", audioPath);
                        (this.context).startActivity(intent);
                    });
                    break;

                case "IMAGE":

                    // The play icon is hidden for images and shown for videos, so both branches
                    // must set it on every bind.
                    holder.getBinding().playIcon.setVisibility(View.GONE);
                    holder.getBinding().fileLayout.setVisibility(View.GONE);
                    holder.getBinding().imageLayout.setVisibility(View.VISIBLE);

                    String imageSource = attachmentList.get(position).getFilePath();
                    Intrinsics.checkNotNull(imageSource);
                    // The stripped path is loaded straight into the preview, with disk caching of
                    // both source and transformed data.
                    String imgPath = ChatUtils.INSTANCE.stripSendfileTag(imageSource);

                    (Glide
                            .with(getContext())
                            .load(imgPath)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(holder.getBinding().previewImage);

                    // the full image viewer gets every attachment and the tapped position
                    holder.getBinding().getRoot().setOnClickListener(v -> {

                        // The payload has the shape {"jsonArray":[{messageId, type, messageValue,
                        // sskValue, threadId}, ...]}, one object per list entry.
                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = new JSONArray();

                        try {
                            // Every entry is included, not only images, so the index passed as
                            // "setSelection" lines up with the adapter position.
                            for (ChatMessage image : this.attachmentList) {

                                JSONObject obj = new JSONObject();
                                // Android's JSONObject.put with a null value removes the key, so a
                                // null field leaves that key out of its object.
                                obj.put("messageId", image.getMessageId());
                                obj.put("type", image.getType());
                                obj.put("messageValue", image.getMessageValue());
                                obj.put("sskValue", image.getSskValue());
                                obj.put("threadId", image.getThreadId());
                                jsonArray.put(obj);
                            }

                            jsonObject.put("jsonArray", jsonArray);

                        } catch (JSONException e) {
                            // On a JSONException the partly filled object is still sent to the
                            // viewer.
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(this.context, FullImageActivity.class);
                        intent.putExtra("jsonObject", jsonObject.toString());
                        // position is the value captured when this row was bound.
                        intent.putExtra("setSelection", position);
                        (this.context).startActivity(intent);
                    });
                    break;

                case "VIDEO":

                    // Videos reuse the image preview area with the play icon overlaid.
                    holder.getBinding().playIcon.setVisibility(View.VISIBLE);
                    holder.getBinding().fileLayout.setVisibility(View.GONE);
                    holder.getBinding().imageLayout.setVisibility(View.VISIBLE);

                    // Center-crop is installed as the default request option before the video path
                    // is loaded, so the preview frame fills the image view.
                    RequestOptions options = new RequestOptions();
                    options.centerCrop();

                    String videoSource = attachmentList.get(position).getFilePath();
                    Intrinsics.checkNotNull(videoSource);
                    String videoPath = ChatUtils.INSTANCE.stripSendfileTag(videoSource);

                    (Glide
                            .with(getContext())
                            .applyDefaultRequestOptions(options)
                            .load(videoPath)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(holder.getBinding().previewImage);

                    // The whole row opens the video player with the stripped path under
                    // "videoPath".
                    holder.getBinding().getRoot().setOnClickListener(v -> {
                        Intent intent = new Intent(this.context, VideoViewActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        (this.context).startActivity(intent);
                    });
                    break;
            }
        } catch (Exception ex) {
            // Catches failures from any branch; the row keeps whatever had been bound up to that
            // point.
            ex.printStackTrace();
        }
    }

    @Override
    public AttachmentAdapter.AttachmentViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.adapter_imagelist, parent, false);

        AdapterImagelistBinding bind = AdapterImagelistBinding.bind(inflate);
        return new AttachmentViewHolder(bind);
    }

    /**
     * Inner class, so each holder also keeps a reference to its adapter; the binding is the only
     * per-row state.
     */
    public final class AttachmentViewHolder extends RecyclerView.ViewHolder {

        private AdapterImagelistBinding binding;

        public AttachmentViewHolder(AdapterImagelistBinding adapterImagelistBinding) {
            super(adapterImagelistBinding.getRoot());
            this.binding = adapterImagelistBinding;
        }

        public final AdapterImagelistBinding getBinding() {
            return binding;
        }
    }
}
