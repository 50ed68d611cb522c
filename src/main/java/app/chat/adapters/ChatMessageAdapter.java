/*
 * Binds a list of chat messages to rows that all share one layout, showing and hiding its
 * outgoing, quoted-reply, notice and incoming sections instead of using separate view types.
 * onBindViewHolder picks a section from three things: whether the sender matches the stored
 * user_id, whether the message has a reply id, and the message type. It then wires taps to the
 * static helpers, which open viewers through Intents or pass downloads, scroll requests, unblock
 * taps and forward options to the ActionListener. Every helper indexes the caller's list by the
 * adapter position captured at bind time, so the list must not change without a matching notify
 * call. Forward selection is kept in selectedForwards. The bind that follows setSelectionMode
 * seeds it, and the row checkboxes edit it.
 */
package app.chat.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.forward.ForwardItem;
import app.chat.helpers.BitmapHelper;
import app.crypto.MediaFormatter;
import listeners.ActionListener;
import app.chat.model.ChatMessage;
import app.chat.util.AppConfig;
import app.chat.util.AppLog;
import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;
import app.chat.util.TimeFormatter;
import app.databinding.MessageItemBinding;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.view.FileViewerActivity;
import com.torvino.view.FullImageActivity;
import com.torvino.view.chat.VideoViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Every click helper below is static and takes the adapter as a parameter. Each reads
 * adapter.messages and adapter.listener when the tap happens, not when the row was bound, and uses
 * only the position and paths it captured at bind.
 */
public final class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ViewHolder> {

    /**
     * True while rows show forwarding checkboxes instead of forward buttons. Only setSelectionMode
     * changes it, and each row picks up the new value on its next bind.
     */
    private boolean selectionMode;
    /**
     * Records whether the row at AppConfig's selected position has already cleared and seeded
     * selectedForwards since the last setSelectionMode call. The seed block in onBindViewHolder
     * reads it so the clear happens once per mode switch.
     */
    private boolean selectionSeeded;
    /**
     * Used to inflate rows, open the database and SharedPrefs, load resources, and start the
     * viewer activities launched by the click helpers.
     */
    private Context context;
    /**
     * The caller's list object itself, not a copy, indexed by adapter position. replaceMessage
     * writes into it, and the helpers read it again at tap time, so a tap after the list changes
     * sees whatever message is now at that index.
     */
    private List<ChatMessage> messages;
    /**
     * Receives every action that leaves the adapter: media downloads, scroll-to-parent requests,
     * unblock taps, message options and forward selection changes.
     */
    private final ActionListener listener;
    private final boolean allowSelection;
    /**
     * The adapter position to dim on its next bind. The constructor sets it to -1, which matches
     * no position, so nothing is highlighted until setHighlightPosition is called.
     */
    private int highlightPosition;
    /**
     * Messages ticked for forwarding. getSelectedForwards returns this same object, and it is
     * passed to onSelectionChanged after each change. onForwardChecked refuses to add an entry
     * whose message id is already present, or any entry once 10 are held.
     */
    private final List<ForwardItem> selectedForwards;

    /**
     * Kotlin's checkNotNullParameter throws at once if any of the three references is null.
     * Selection mode starts off, and the forward list starts empty.
     */
    public ChatMessageAdapter(Context mContext, List<ChatMessage> messageList, ActionListener listner, boolean allowSelection) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(messageList, "messageList");
        Intrinsics.checkNotNullParameter(listner, "listner");
        this.context = mContext;
        this.messages = messageList;
        this.listener = listner;
        this.allowSelection = allowSelection;
        this.highlightPosition = -1;
        this.selectedForwards = new ArrayList<>();
    }

    /**
     * Handles a tap on the icon of an outgoing audio row. It shows the audio icon and the forward
     * button straight away, then asks the listener to fetch the media for this row's thread,
     * message and sender. Finally it replaces the bubble tap so it opens the path captured at
     * bind. A null sender id throws in checkNotNull after the icon has changed and before any
     * request goes out.
     */
    private static void startAudioDownload(ViewHolder holder, ChatMessageAdapter adapter, int position, String decryption, View view) {
        // These views change before the request is sent, so they stay changed whatever happens to
        // the download afterwards.
        holder.getBinding().mediaAudioForward.setVisibility(View.VISIBLE);
        holder.getBinding().vnContactImage.setImageResource(R.drawable.ic_baseline_audio_file_24);
        ActionListener actionListener = adapter.listener;
        String threadId = adapter.messages.get(position).getMessage().getThreadId();
        String messageId = adapter.messages.get(position).getMessage().getMessageId();
        String senderId = adapter.messages.get(position).getMessage().getSenderId();
        Intrinsics.checkNotNull(senderId);
        ProgressBar progress = holder.getBinding().ivVideoProgress;
        ProgressBar secondProgress = holder.getBinding().ivVideoProgress;
        // The position goes with the three ids so the listener can relate progress and completion
        // back to this row.
        actionListener.downloadMedia(threadId, messageId, senderId, position, progress, secondProgress);
        // Overwrites the bubble tap set in onBindViewHolder. Both taps open the same captured path
        // through the file viewer.
        holder.getBinding().senderAudioTypeLayout.setOnClickListener(v -> openAudioAfterDownload(adapter, decryption, v));
    }

    /**
     * Opens the file viewer with the path under the extra key filepath. The path is the one
     * captured when the download tap was handled, not re-read from the row.
     */
    private static void openAudioAfterDownload(ChatMessageAdapter adapter, String decryption, View view) {
        Intent intent = new Intent(adapter.context, FileViewerActivity.class);
        intent.putExtra("filepath", decryption);
        adapter.context.startActivity(intent);
    }

    /**
     * Bubble tap for an outgoing audio row, bound in onBindViewHolder with the path after
     * stripSendfileTag. It starts the viewer whether or not the file is on disk yet.
     */
    private static void openAudioFile(ChatMessageAdapter adapter, String decryption, View view) {
        Intent intent = new Intent(adapter.context, FileViewerActivity.class);
        intent.putExtra("filepath", decryption);
        adapter.context.startActivity(intent);
    }

    /**
     * Handles a tap on the icon of an outgoing document row. It swaps in the document icon at
     * once, asks the listener to download this row's media, and points the file-name tap at
     * openDownloadedDocument with the path captured at bind time. A null sender id throws in
     * checkNotNull before the request, after the icon has changed.
     */
    private static void startDocumentDownload(ViewHolder holder, ChatMessageAdapter adapter, int position, String decryption, View view) {
        holder.getBinding().ivsenderDoc.setImageResource(R.drawable.ic_doc_black);
        ActionListener actionListener = adapter.listener;
        String threadId = adapter.messages.get(position).getMessage().getThreadId();
        String messageId = adapter.messages.get(position).getMessage().getMessageId();
        String senderId = adapter.messages.get(position).getMessage().getSenderId();
        Intrinsics.checkNotNull(senderId);
        ProgressBar progress = holder.getBinding().ivVideoProgress;
        ProgressBar secondProgress = holder.getBinding().ivVideoProgress;
        actionListener.downloadMedia(threadId, messageId, senderId, position, progress, secondProgress);
        // Replaces the name tap bound in onBindViewHolder with one that routes the same captured
        // path through the extension checks.
        holder.getBinding().tvsenderdocname.setOnClickListener(v -> openDownloadedDocument(decryption, adapter, v));
    }

    /**
     * Chooses how to open a document from substrings of its path, matched case-sensitively and
     * anywhere in the path rather than only at its end. Any listed office, text or markdown
     * extension goes to ChatUtils.openFile. Otherwise .zip or .rar shows a refusal dialog, and
     * anything else opens the generic file viewer.
     */
    private static void openDownloadedDocument(String decryption, ChatMessageAdapter adapter, View view) {
        // Worked cases: /files/notes.md contains .md and goes to openFile. /files/a.rar matches no
        // document extension and then matches .rar, so the dialog shows. /files/report.pdf and
        // /files/REPORT.DOCX match nothing here, the second because case is not ignored, so both
        // reach the file viewer.
        if (!StringsKt.contains(decryption, ".csv", false) && !StringsKt.contains(decryption, ".doc", false)
                && !StringsKt.contains(decryption, ".docx", false) && !StringsKt.contains(decryption, ".xlsx", false)
                && !StringsKt.contains(decryption, ".xls", false) && !StringsKt.contains(decryption, ".ppt", false)
                && !StringsKt.contains(decryption, ".pptx", false) && !StringsKt.contains(decryption, ".txt", false)
                && !StringsKt.contains(decryption, ".md", false) && !StringsKt.contains(decryption, ".mkd", false)
                && !StringsKt.contains(decryption, ".mkdn", false) && !StringsKt.contains(decryption, ".mdwn", false)
                && !StringsKt.contains(decryption, ".mdown", false)
                && !StringsKt.contains(decryption, ".markdown", false) && !StringsKt.contains(decryption, ".rtf", false)) {
            // Reached only when no document extension matched. Archive paths get a message dialog
            // instead of a viewer.
            if (!StringsKt.contains(decryption, ".zip", false) && !StringsKt.contains(decryption, ".rar", false)) {
                Intent intent = new Intent(adapter.context, FileViewerActivity.class);
                intent.putExtra("filepath", decryption);
                adapter.context.startActivity(intent);
            } else {
                ChatUtils.AppSessionAccess.showMessageDialog(adapter.context, "Alert", "Can't access this type file");
            }
        } else {
            // Every document extension listed above ends up here, before the archive test is
            // reached.
            ChatUtils.INSTANCE.openFile(adapter.context, decryption);
        }
    }

    /**
     * Scrolls to the message that an outgoing reply quotes. It walks adapter.messages in order
     * comparing message ids with the parent's, so the first match wins. For example, a parent at
     * index 3 stops the loop with index 3. Any exception is swallowed and no scroll is requested;
     * for instance, if the parent lookup at bind gave null, reading its message throws here.
     */
    private static void onSenderReplyClick(Ref.ObjectRef<ChatMessage> parentmsg, ChatMessageAdapter adapter, View view) {
        try {
            String parentId = parentmsg.element.getMessage().getMessageId();
            int index = 0;
            boolean found = false;
            for (ChatMessage item : adapter.messages) {
                if (Intrinsics.areEqual(item.getMessage().getMessageId(), parentId)) {
                    found = true;
                    break;
                }
                index++;
            }
            // When nothing matched, the loop leaves index equal to the list size, so it is set to
            // -1 before being reported.
            if (!found) {
                index = -1;
            }
            // The listener receives -1 when the quoted message is not in the loaded list.
            adapter.listener.onScrollRequest(index);
        } catch (Exception e) {
        }
    }

    /**
     * Forward button of an outgoing document row. It passes the row's message and checkbox to
     * forwardMessage as a directForward, and forwardMessage drops system and deleted messages.
     */
    private static void toggleDocumentCheckbox(ChatMessageAdapter adapter, int position, ViewHolder holder, View view) {
        entity.ChatMessage message = adapter.messages.get(position).getMessage();
        CheckBox checkItem = holder.getBinding().checkItem;
        adapter.forwardMessage(message, position, "directForward", checkItem);
    }

    /**
     * Uses the same extension routing as openDownloadedDocument, for the file-name tap bound
     * directly in onBindViewHolder on the stripped path of an outgoing document.
     */
    private static void openDocumentFromBubble(String decryption, ChatMessageAdapter adapter, View view) {
        if (!StringsKt.contains(decryption, ".csv", false) && !StringsKt.contains(decryption, ".doc", false)
                && !StringsKt.contains(decryption, ".docx", false) && !StringsKt.contains(decryption, ".xlsx", false)
                && !StringsKt.contains(decryption, ".xls", false) && !StringsKt.contains(decryption, ".ppt", false)
                && !StringsKt.contains(decryption, ".pptx", false) && !StringsKt.contains(decryption, ".txt", false)
                && !StringsKt.contains(decryption, ".md", false) && !StringsKt.contains(decryption, ".mkd", false)
                && !StringsKt.contains(decryption, ".mkdn", false) && !StringsKt.contains(decryption, ".mdwn", false)
                && !StringsKt.contains(decryption, ".mdown", false)
                && !StringsKt.contains(decryption, ".markdown", false) && !StringsKt.contains(decryption, ".rtf", false)) {
            if (!StringsKt.contains(decryption, ".zip", false) && !StringsKt.contains(decryption, ".rar", false)) {
                Intent intent = new Intent(adapter.context, FileViewerActivity.class);
                intent.putExtra("filepath", decryption);
                adapter.context.startActivity(intent);
            } else {
                ChatUtils.AppSessionAccess.showMessageDialog(adapter.context, "Alert", "Can't access this type file");
            }
        } else {
            ChatUtils.INSTANCE.openFile(adapter.context, decryption);
        }
    }

    /**
     * Incoming-reply counterpart of onSenderReplyClick. It uses the same first-match search,
     * reports -1 when nothing matches, and swallows exceptions the same way.
     */
    private static void onReceiverReplyClick(Ref.ObjectRef<ChatMessage> parentmsg, ChatMessageAdapter adapter, View view) {
        try {
            String parentId = parentmsg.element.getMessage().getMessageId();
            int index = 0;
            boolean found = false;
            for (ChatMessage item : adapter.messages) {
                if (Intrinsics.areEqual(item.getMessage().getMessageId(), parentId)) {
                    found = true;
                    break;
                }
                index++;
            }
            if (!found) {
                index = -1;
            }
            adapter.listener.onScrollRequest(index);
        } catch (Exception e) {
        }
    }

    /**
     * Forward button of an incoming image row, routed through forwardMessage as a directForward.
     */
    private static void forwardReceivedImage(ChatMessageAdapter adapter, int position, ViewHolder holder, View view) {
        entity.ChatMessage message = adapter.messages.get(position).getMessage();
        CheckBox checkItem = holder.getBinding().checkItem;
        adapter.forwardMessage(message, position, "directForward", checkItem);
    }

    /**
     * Opens the full-screen viewer for an incoming image that is already downloaded. The gallery
     * goes over as a JSON string shaped {jsonArray: [...]}, one entry per message in the snapshot
     * taken at bind, each holding its id, type, value, ssk value and thread id. setSelection
     * carries the tapped row's adapter position, which counts every message in the chat. mediaPath
     * carries the path read at bind.
     */
    private static void openImageGallery(List<ChatMessage> filteredMediaList, ChatMessageAdapter adapter, int position, String decryption, View view) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (ChatMessage item : filteredMediaList) {
                JSONObject entry = new JSONObject();
                entry.put("messageId", item.getMessage().getMessageId());
                entry.put("type", item.getMessage().getMessageType());
                entry.put("messageValue", item.getMessage().getMessageValue());
                entry.put("sskValue", item.getMessage().getSskValue());
                entry.put("threadId", item.getMessage().getThreadId());
                array.put(entry);
            }
            object.put("jsonArray", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Starts from the adapter's Context, unlike the outgoing image openers, which start from
        // the row view's Context.
        Intent intent = new Intent(adapter.context, FullImageActivity.class);
        intent.putExtra("jsonObject", object.toString());
        intent.putExtra("setSelection", position);
        intent.putExtra("singleView", "yes");
        intent.putExtra("mediaPath", decryption);
        adapter.context.startActivity(intent);
    }

    /**
     * Handles the download tap on an incoming image. It hides the download button, shows the
     * image, and in one-to-one threads shows only the image forward button. It then requests the
     * download, loads the path into the bubble, and sets the bubble tap to a gallery built from
     * the list as it is now. In group threads the forward buttons stay as they were.
     */
    private static void startReceivedImageDownload(ViewHolder holder, ChatMessageAdapter adapter, int position, String decryption, View view) {
        holder.getBinding().receiverImageDownload.setVisibility(View.GONE);
        holder.getBinding().imgRec.setVisibility(View.VISIBLE);
        AppDb db = AppDb.Companion.getDatabase(adapter.context);
        Intrinsics.checkNotNull(db);
        // The thread id goes through String.valueOf, so a null id is looked up as the text null.
        if (!db.getGroupDao().isGroupThread(String.valueOf(adapter.messages.get(position).getMessage().getThreadId()))) {
            holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
            holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
            holder.getBinding().mediaImageForwardReceiver.setVisibility(View.VISIBLE);
        }
        ActionListener actionListener = adapter.listener;
        String threadId = adapter.messages.get(position).getMessage().getThreadId();
        String messageId = adapter.messages.get(position).getMessage().getMessageId();
        String senderId = adapter.messages.get(position).getMessage().getSenderId();
        // A null sender id throws here, after the download button has already been hidden, so no
        // request is sent.
        Intrinsics.checkNotNull(senderId);
        ProgressBar mediaProgress = holder.getBinding().mediaProgress;
        ProgressBar videoProgress = holder.getBinding().mediavideoProgress;
        // The Glide load that follows starts right after this request and reads the same path.
        // Names ending in .gif, matched case-sensitively, load as animations from the string path.
        // Others are center-cropped from a file Uri, and both are cached on disk with
        // DiskCacheStrategy.ALL.
        actionListener.downloadMedia(threadId, messageId, senderId, position, mediaProgress, videoProgress);
        ((RequestBuilder) (StringsKt.endsWith(decryption, ".gif", false)
                ? Glide.with(adapter.context).asGif().load(decryption)
                : (RequestBuilder) Glide.with(adapter.context).load(Uri.fromFile(new File(decryption))).centerCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.getBinding().imgRec);
        // Takes every IMAGE or VIDEO message whose deleted flag equals Boolean.FALSE. A null flag
        // fails that test and is left out. CollectionsKt.toList then copies the result, so the
        // gallery opened on tap does not include messages added afterwards.
        Collection<ChatMessage> mediaMessages = new ArrayList<>();
        for (ChatMessage item : adapter.messages) {
            if ((Intrinsics.areEqual(item.getMessage().getMessageType(), "IMAGE") || Intrinsics.areEqual(item.getMessage().getMessageType(), "VIDEO"))
                    && Intrinsics.areEqual(item.getMessage().isDeleted(), Boolean.FALSE)) {
                mediaMessages.add(item);
            }
        }
        List<ChatMessage> filteredMediaList = CollectionsKt.toList(mediaMessages);
        holder.getBinding().imgRec.setOnClickListener(v -> openDownloadedImageGallery(filteredMediaList, adapter, position, decryption, v));
    }

    /**
     * Gallery opener for an incoming image whose download was started from its row. It builds the
     * same JSON as openImageGallery from the snapshot taken at the download tap.
     */
    private static void openDownloadedImageGallery(List<ChatMessage> filteredMediaList, ChatMessageAdapter adapter, int position, String decryption, View view) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (ChatMessage item : filteredMediaList) {
                JSONObject entry = new JSONObject();
                entry.put("messageId", item.getMessage().getMessageId());
                entry.put("type", item.getMessage().getMessageType());
                entry.put("messageValue", item.getMessage().getMessageValue());
                entry.put("sskValue", item.getMessage().getSskValue());
                entry.put("threadId", item.getMessage().getThreadId());
                array.put(entry);
            }
            object.put("jsonArray", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(adapter.context, FullImageActivity.class);
        intent.putExtra("jsonObject", object.toString());
        intent.putExtra("setSelection", position);
        intent.putExtra("singleView", "yes");
        // The row's path as it stands at the tap, not decryption, the name it had when the download
        // started: the saved file's once the download is stored.
        intent.putExtra("mediaPath", adapter.messages.get(position).getMessage().getContent());
        adapter.context.startActivity(intent);
    }

    /**
     * Tap on a block notice. The unblock callback fires only while the stored unblock-click status
     * for this message and thread equals No. Any other value, null included, makes the tap do
     * nothing.
     */
    private static void requestUnblock(ChatMessageAdapter adapter, int position, View view) {
        AppDb db = AppDb.Companion.getDatabase(adapter.context);
        Intrinsics.checkNotNull(db);
        // The status is looked up by message id together with the thread id as text, so the same
        // message id in another thread has its own status.
        if (Intrinsics.areEqual(db.chatDao().getUnblockClickStatus(adapter.messages.get(position).getMessage().getMessageId(), String.valueOf(adapter.messages.get(position).getMessage().getThreadId())), "No")) {
            adapter.listener.onUnblockClicked(adapter.messages.get(position).getMessage().getThreadId(), adapter.messages.get(position).getMessage().getMessageId());
        }
    }

    /**
     * Forward button of an incoming video row. forwardMessage decides whether the listener hears
     * of it.
     */
    private static void toggleVideoCheckbox(ChatMessageAdapter adapter, int position, ViewHolder holder, View view) {
        entity.ChatMessage message = adapter.messages.get(position).getMessage();
        CheckBox checkItem = holder.getBinding().checkItem;
        adapter.forwardMessage(message, position, "directForward", checkItem);
    }

    /**
     * Handles the download tap on an incoming video. It swaps the download and error markers for
     * the play button, and in one-to-one threads shows the image forward button. It then requests
     * the download and loads a frame of the path into the video view through Glide, center-cropped
     * and disk-cached.
     */
    private static void startReceivedVideoDownload(ViewHolder holder, ChatMessageAdapter adapter, int position, String decryption, View view) {
        holder.getBinding().receiverVideoDownload.setVisibility(View.GONE);
        holder.getBinding().senderVideoPlay.setVisibility(View.VISIBLE);
        holder.getBinding().videoRecError.setVisibility(View.GONE);
        AppDb db = AppDb.Companion.getDatabase(adapter.context);
        Intrinsics.checkNotNull(db);
        if (!db.getGroupDao().isGroupThread(String.valueOf(adapter.messages.get(position).getMessage().getThreadId()))) {
            holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
            holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
            holder.getBinding().mediaImageForwardReceiver.setVisibility(View.VISIBLE);
        }
        ActionListener actionListener = adapter.listener;
        String threadId = adapter.messages.get(position).getMessage().getThreadId();
        String messageId = adapter.messages.get(position).getMessage().getMessageId();
        String senderId = adapter.messages.get(position).getMessage().getSenderId();
        Intrinsics.checkNotNull(senderId);
        ProgressBar mediaProgress = holder.getBinding().mediaProgress;
        ProgressBar videoProgress = holder.getBinding().mediavideoProgress;
        actionListener.downloadMedia(threadId, messageId, senderId, position, mediaProgress, videoProgress);
        ((RequestBuilder) ((RequestBuilder) Glide.with(adapter.context)
                .load(Uri.fromFile(new File(decryption))).centerCrop()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.getBinding().rvvideoView);
    }

    /**
     * Play tap for an incoming video. It sends the path under the extra key videoPath.
     */
    private static void openVideoPlayerAlt(ChatMessageAdapter adapter, String decryption, View view) {
        Intent intent = new Intent(adapter.context, VideoViewActivity.class);
        intent.putExtra("videoPath", decryption);
        adapter.context.startActivity(intent);
    }

    /**
     * Forward button of an incoming audio row, routed through forwardMessage.
     */
    private static void forwardReceivedAudio(ChatMessageAdapter adapter, int position, ViewHolder holder, View view) {
        entity.ChatMessage message = adapter.messages.get(position).getMessage();
        CheckBox checkItem = holder.getBinding().checkItem;
        adapter.forwardMessage(message, position, "directForward", checkItem);
    }

    /**
     * Bubble tap for an incoming audio row whose downloadStatus was Yes at bind. It opens the path
     * read at that bind.
     */
    private static void openAudioViewer(ChatMessageAdapter adapter, String decryption, View view) {
        Intent intent = new Intent(adapter.context, FileViewerActivity.class);
        intent.putExtra("filepath", decryption);
        adapter.context.startActivity(intent);
    }

    /**
     * Handles the download tap on an incoming audio row. In one-to-one threads it shows only the
     * audio forward button. It then sets the audio icon, requests the download, and rebinds the
     * bubble tap so it reads the row's content when tapped.
     */
    private static void startReceivedAudioDownload(ChatMessageAdapter adapter, int position, ViewHolder holder, String decryption, View view) {
        AppDb db = AppDb.Companion.getDatabase(adapter.context);
        Intrinsics.checkNotNull(db);
        if (!db.getGroupDao().isGroupThread(String.valueOf(adapter.messages.get(position).getMessage().getThreadId()))) {
            holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.VISIBLE);
            holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
            holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
        }
        holder.getBinding().receiverContactImage.setImageResource(R.drawable.ic_baseline_audio_file_24);
        ActionListener actionListener = adapter.listener;
        String threadId = adapter.messages.get(position).getMessage().getThreadId();
        String messageId = adapter.messages.get(position).getMessage().getMessageId();
        String senderId = adapter.messages.get(position).getMessage().getSenderId();
        Intrinsics.checkNotNull(senderId);
        ProgressBar mediaProgress = holder.getBinding().mediaProgress;
        ProgressBar videoProgress = holder.getBinding().mediavideoProgress;
        actionListener.downloadMedia(threadId, messageId, senderId, position, mediaProgress, videoProgress);
        // The row's path as it stands at the tap: the saved file's once the download is stored.
        holder.getBinding().receiverAudioTypeLayout.setOnClickListener(v -> openReceivedAudioFile(adapter, adapter.messages.get(position).getMessage().getContent(), v));
    }

    /**
     * Opens the file viewer on whatever path the row held at tap time.
     */
    private static void openReceivedAudioFile(ChatMessageAdapter adapter, String decryption, View view) {
        Intent intent = new Intent(adapter.context, FileViewerActivity.class);
        intent.putExtra("filepath", decryption);
        adapter.context.startActivity(intent);
    }

    /**
     * Forward button of an incoming document row, routed through forwardMessage.
     */
    private static void forwardReceivedDocument(ChatMessageAdapter adapter, int position, ViewHolder holder, View view) {
        entity.ChatMessage message = adapter.messages.get(position).getMessage();
        CheckBox checkItem = holder.getBinding().checkItem;
        adapter.forwardMessage(message, position, "directForward", checkItem);
    }

    /**
     * Uses the same extension routing as openDownloadedDocument, for an incoming document that was
     * already downloaded at bind.
     */
    private static void openDocumentForDisplay(String decryption, ChatMessageAdapter adapter, View view) {
        if (!StringsKt.contains(decryption, ".csv", false) && !StringsKt.contains(decryption, ".doc", false)
                && !StringsKt.contains(decryption, ".docx", false) && !StringsKt.contains(decryption, ".xlsx", false)
                && !StringsKt.contains(decryption, ".xls", false) && !StringsKt.contains(decryption, ".ppt", false)
                && !StringsKt.contains(decryption, ".pptx", false) && !StringsKt.contains(decryption, ".txt", false)
                && !StringsKt.contains(decryption, ".md", false) && !StringsKt.contains(decryption, ".mkd", false)
                && !StringsKt.contains(decryption, ".mkdn", false) && !StringsKt.contains(decryption, ".mdwn", false)
                && !StringsKt.contains(decryption, ".mdown", false)
                && !StringsKt.contains(decryption, ".markdown", false) && !StringsKt.contains(decryption, ".rtf", false)) {
            if (!StringsKt.contains(decryption, ".zip", false) && !StringsKt.contains(decryption, ".rar", false)) {
                Intent intent = new Intent(adapter.context, FileViewerActivity.class);
                intent.putExtra("filepath", decryption);
                adapter.context.startActivity(intent);
            } else {
                ChatUtils.AppSessionAccess.showMessageDialog(adapter.context, "Alert", "Can't access this type file");
            }
        } else {
            ChatUtils.INSTANCE.openFile(adapter.context, decryption);
        }
    }

    /**
     * Forward button of an outgoing image row. It is wired only in one-to-one threads.
     */
    private static void toggleImageCheckbox(ChatMessageAdapter adapter, int position, ViewHolder holder, View view) {
        entity.ChatMessage message = adapter.messages.get(position).getMessage();
        CheckBox checkItem = holder.getBinding().checkItem;
        adapter.forwardMessage(message, position, "directForward", checkItem);
    }

    /**
     * Handles the download tap on an incoming document. It hides the download button and, in
     * one-to-one threads, shows only the document forward button. It then requests the download
     * and points the file-name tap at openReceivedDocument.
     */
    private static void startReceivedDocumentDownload(ViewHolder holder, ChatMessageAdapter adapter, int position, String decryption, View view) {
        holder.getBinding().receiverDocDownload.setVisibility(View.GONE);
        AppDb db = AppDb.Companion.getDatabase(adapter.context);
        Intrinsics.checkNotNull(db);
        if (!db.getGroupDao().isGroupThread(String.valueOf(adapter.messages.get(position).getMessage().getThreadId()))) {
            holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
            holder.getBinding().mediaDocForwardReceiver.setVisibility(View.VISIBLE);
            holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
        }
        ActionListener actionListener = adapter.listener;
        String threadId = adapter.messages.get(position).getMessage().getThreadId();
        String messageId = adapter.messages.get(position).getMessage().getMessageId();
        String senderId = adapter.messages.get(position).getMessage().getSenderId();
        Intrinsics.checkNotNull(senderId);
        ProgressBar mediaProgress = holder.getBinding().mediaProgress;
        ProgressBar videoProgress = holder.getBinding().mediavideoProgress;
        actionListener.downloadMedia(threadId, messageId, senderId, position, mediaProgress, videoProgress);
        // The row's path as it stands at the tap: the saved file's once the download is stored.
        holder.getBinding().tvreceiverdocname.setOnClickListener(v -> openReceivedDocument(adapter.messages.get(position).getMessage().getContent(), adapter, v));
    }

    /**
     * Uses the same extension routing as openDownloadedDocument, on the path read from the row
     * when the name is tapped.
     */
    private static void openReceivedDocument(String decryption, ChatMessageAdapter adapter, View view) {
        if (!StringsKt.contains(decryption, ".csv", false) && !StringsKt.contains(decryption, ".doc", false)
                && !StringsKt.contains(decryption, ".docx", false) && !StringsKt.contains(decryption, ".xlsx", false)
                && !StringsKt.contains(decryption, ".xls", false) && !StringsKt.contains(decryption, ".ppt", false)
                && !StringsKt.contains(decryption, ".pptx", false) && !StringsKt.contains(decryption, ".txt", false)
                && !StringsKt.contains(decryption, ".md", false) && !StringsKt.contains(decryption, ".mkd", false)
                && !StringsKt.contains(decryption, ".mkdn", false) && !StringsKt.contains(decryption, ".mdwn", false)
                && !StringsKt.contains(decryption, ".mdown", false)
                && !StringsKt.contains(decryption, ".markdown", false) && !StringsKt.contains(decryption, ".rtf", false)) {
            if (!StringsKt.contains(decryption, ".zip", false) && !StringsKt.contains(decryption, ".rar", false)) {
                Intent intent = new Intent(adapter.context, FileViewerActivity.class);
                intent.putExtra("filepath", decryption);
                adapter.context.startActivity(intent);
            } else {
                ChatUtils.AppSessionAccess.showMessageDialog(adapter.context, "Alert", "Can't access this type file");
            }
        } else {
            ChatUtils.INSTANCE.openFile(adapter.context, decryption);
        }
    }

    /**
     * Runs whenever a row's checkbox changes in selection mode. It builds a ForwardItem from the
     * row; a null thread id, type, content, value or ssk value throws first, outside the bind's
     * try. It then adds the item on a check or removes it on an uncheck, and reports the list to
     * the listener with the new state.
     */
    private static void onForwardChecked(ChatMessageAdapter adapter, int position, ViewHolder holder, CompoundButton buttonView, boolean isChecked) {
        String messageId = adapter.messages.get(position).getMessage().getMessageId();
        String threadId = adapter.messages.get(position).getMessage().getThreadId();
        Intrinsics.checkNotNull(threadId);
        String replyId = adapter.messages.get(position).getMessage().getReplyId();
        String messageType = adapter.messages.get(position).getMessage().getMessageType();
        Intrinsics.checkNotNull(messageType);
        String content = adapter.messages.get(position).getMessage().getContent();
        Intrinsics.checkNotNull(content);
        String messageValue = adapter.messages.get(position).getMessage().getMessageValue();
        Intrinsics.checkNotNull(messageValue);
        String sskValue = adapter.messages.get(position).getMessage().getSskValue();
        Intrinsics.checkNotNull(sskValue);
        ForwardItem forwardItem = new ForwardItem(messageId, threadId, replyId, messageType, content, messageValue, sskValue);
        // A check is kept only when no held entry has the same message id and fewer than 10 are
        // held. For example, with 10 held, checking another message fails the size test: the box
        // is unticked and the limit dialog shows. A duplicate id under the limit is unticked
        // without a dialog.
        if (isChecked) {
            boolean alreadySelected = false;
            // The duplicate test compares message ids only, one held entry at a time, and stops at
            // the first match.
            for (ForwardItem item : adapter.selectedForwards) {
                if (Intrinsics.areEqual(item.getMessageId(), forwardItem.getMessageId())) {
                    alreadySelected = true;
                    break;
                }
            }
            // At most 10 messages can be selected for forwarding
            if (!alreadySelected && adapter.selectedForwards.size() < 10) {
                adapter.selectedForwards.add(forwardItem);
            } else {
                // Unticking here fires this same listener again with isChecked false. That nested
                // call runs the removal branch and its own report before this call reaches its
                // report below.
                holder.getBinding().checkItem.setChecked(false);
                if (adapter.selectedForwards.size() >= 10) {
                    ChatUtils.AppSessionAccess.showMessageDialog(adapter.context, "", "You can select only 10 messages.");
                }
            }
        } else {
            adapter.selectedForwards.remove(forwardItem);
        }
        // Both outcomes report the same list object, so the listener sees the current selection
        // and not a snapshot.
        adapter.listener.onSelectionChanged(position, isChecked, "Forward", adapter.selectedForwards);
    }

    /**
     * Long-press handler used outside selection mode. A dialog appears only when the stored
     * isBlockedByAdmin string parses as true; Boolean.parseBoolean accepts true in any letter case
     * and nothing else.
     */
    private static boolean onBlockedLongClick(ChatMessageAdapter adapter, View view) {
        if (Boolean.parseBoolean(new SharedPrefs(adapter.context).getString("isBlockedByAdmin", ""))) {
            ChatUtils chatUtils = ChatUtils.AppSessionAccess;
            Context context = adapter.context;
            String text = context.getResources().getString(R.string.you_have_been_blocked_by_admin);
            chatUtils.showMessageDialog(context, "", text);
        }
        // Returns true in every case, so the long press always counts as handled and no other
        // long-click handling runs after it.
        return true;
    }

    /**
     * Opens the full-screen viewer for an outgoing image that is already on disk. It sends the
     * same JSON, selection and path extras as openImageGallery.
     */
    private static void openImageViewer(List<ChatMessage> filteredMediaList, ChatMessageAdapter adapter, int position, String decryption, ViewHolder holder, View view) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (ChatMessage item : filteredMediaList) {
                JSONObject entry = new JSONObject();
                entry.put("messageId", item.getMessage().getMessageId());
                entry.put("type", item.getMessage().getMessageType());
                entry.put("messageValue", item.getMessage().getMessageValue());
                entry.put("sskValue", item.getMessage().getSskValue());
                entry.put("threadId", item.getMessage().getThreadId());
                array.put(entry);
            }
            object.put("jsonArray", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(adapter.context, FullImageActivity.class);
        intent.putExtra("jsonObject", object.toString());
        intent.putExtra("setSelection", position);
        intent.putExtra("singleView", "yes");
        intent.putExtra("mediaPath", decryption);
        // Starts from the row view's Context rather than the adapter's.
        holder.itemView.getContext().startActivity(intent);
    }

    /**
     * Handles the download tap on an outgoing image. It requests the download with the image's own
     * progress bars, hides the download button, loads the path into the bubble with the same GIF
     * handling as the other image loads, and points the bubble tap at a gallery built from the
     * list as it is now. Its only call site passes the same holder as both holder and itemHolder.
     */
    private static void startImageDownload(ChatMessageAdapter adapter, int position, ViewHolder holder, String decryption, ViewHolder itemHolder, View view) {
        ActionListener actionListener = adapter.listener;
        String threadId = adapter.messages.get(position).getMessage().getThreadId();
        String messageId = adapter.messages.get(position).getMessage().getMessageId();
        String senderId = adapter.messages.get(position).getMessage().getSenderId();
        Intrinsics.checkNotNull(senderId);
        ProgressBar mediaProgress = holder.getBinding().ivMediaProgress;
        ProgressBar videoProgress = holder.getBinding().mediavideoProgress;
        actionListener.downloadMedia(threadId, messageId, senderId, position, mediaProgress, videoProgress);
        holder.getBinding().ivImageSenderDownload.setVisibility(View.GONE);
        ((RequestBuilder) (StringsKt.endsWith(decryption, ".gif", false)
                ? Glide.with(adapter.context).asGif().load(decryption)
                : (RequestBuilder) Glide.with(adapter.context).load(Uri.fromFile(new File(decryption))).centerCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.getBinding().imgSender);
        Collection<ChatMessage> mediaMessages = new ArrayList<>();
        for (ChatMessage item : adapter.messages) {
            if ((Intrinsics.areEqual(item.getMessage().getMessageType(), "IMAGE") || Intrinsics.areEqual(item.getMessage().getMessageType(), "VIDEO"))
                    && Intrinsics.areEqual(item.getMessage().isDeleted(), Boolean.FALSE)) {
                mediaMessages.add(item);
            }
        }
        List<ChatMessage> filteredMediaList = CollectionsKt.toList(mediaMessages);
        holder.getBinding().imgSender.setOnClickListener(v -> openImageViewerAfterDownload(filteredMediaList, adapter, position, decryption, itemHolder, v));
    }

    /**
     * Same as openImageViewer, bound after a download tap with the snapshot taken then.
     */
    private static void openImageViewerAfterDownload(List<ChatMessage> filteredMediaList, ChatMessageAdapter adapter, int position, String decryption, ViewHolder holder, View view) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (ChatMessage item : filteredMediaList) {
                JSONObject entry = new JSONObject();
                entry.put("messageId", item.getMessage().getMessageId());
                entry.put("type", item.getMessage().getMessageType());
                entry.put("messageValue", item.getMessage().getMessageValue());
                entry.put("sskValue", item.getMessage().getSskValue());
                entry.put("threadId", item.getMessage().getThreadId());
                array.put(entry);
            }
            object.put("jsonArray", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(adapter.context, FullImageActivity.class);
        intent.putExtra("jsonObject", object.toString());
        intent.putExtra("setSelection", position);
        intent.putExtra("singleView", "yes");
        intent.putExtra("mediaPath", decryption);
        holder.itemView.getContext().startActivity(intent);
    }

    /**
     * Gate in front of the listener's message options. Non-media messages are dropped when they
     * are ADMIN_MSG or GROUP_EVENT, when their content is one of three block notices, or when
     * their formatted text reads This message was deleted. Media messages are dropped only when
     * their stored content is that text. Everything else reaches showMessageOptions with the given
     * action and checkbox.
     */
    private void forwardMessage(entity.ChatMessage message, int position, String action, CheckBox box) {
        if (!Intrinsics.areEqual(message.getMessageType(), "IMAGE") && !Intrinsics.areEqual(message.getMessageType(), "AUDIO")
                && !Intrinsics.areEqual(message.getMessageType(), "VIDEO") && !Intrinsics.areEqual(message.getMessageType(), "DOCUMENT")) {
            // Admin and group-event rows are logged and left without options.
            if (Intrinsics.areEqual(message.getMessageType(), "ADMIN_MSG") || Intrinsics.areEqual(message.getMessageType(), "GROUP_EVENT")) {
                AppLog.d("Not Perform");
                return;
            }
            // The three block and unblock notices are matched as exact strings and never get
            // options.
            if (Intrinsics.areEqual(message.getContent(), "You unblocked this contact") || Intrinsics.areEqual(message.getContent(), "You blocked this contact")
                    || Intrinsics.areEqual(message.getContent(), "You blocked this contact. Tap to unblock")) {
                return;
            }
            MediaFormatter.Companion formatter = MediaFormatter.Companion;
            String messageValue = message.getMessageValue();
            Intrinsics.checkNotNull(messageValue);
            String sskValue = message.getSskValue();
            Intrinsics.checkNotNull(sskValue);
            String content = message.getContent();
            Intrinsics.checkNotNull(content);
            // For example, a TEXT message whose value, ssk value and content format to This
            // message was deleted returns here without calling the listener. A null in any of
            // those three throws in checkNotNull first.
            if (Intrinsics.areEqual(formatter.format(messageValue, sskValue, content), "This message was deleted")) {
                return;
            }
        } else {
            String content = message.getContent();
            Intrinsics.checkNotNull(content);
            if (Intrinsics.areEqual(content, "This message was deleted")) {
                return;
            }
        }
        // Passes the stored fields unformatted, together with the row position and the row's
        // checkbox. A null sender id throws before the call.
        ActionListener actionListener = listener;
        String messageId = message.getMessageId();
        String content = message.getContent();
        String messageType = message.getMessageType();
        String messageValue = message.getMessageValue();
        String sskValue = message.getSskValue();
        String senderId = message.getSenderId();
        Intrinsics.checkNotNull(senderId);
        actionListener.showMessageOptions(messageId, action, content, messageType, messageValue, sskValue, position, senderId, box);
    }

    /**
     * Runs 5000 ms after a highlighted bind through the posted Handler, on whatever message the
     * holder shows by then. It sets the alpha to 0.9 and the background to transparent.
     */
    private static void clearHighlight(ViewHolder holder) {
        holder.itemView.setAlpha(0.9f);
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Forward button of an outgoing video row, routed through forwardMessage as a directForward.
     */
    private static void toggleVideoSelection(ChatMessageAdapter adapter, int position, ViewHolder holder, View view) {
        entity.ChatMessage message = adapter.messages.get(position).getMessage();
        CheckBox checkItem = holder.getBinding().checkItem;
        adapter.forwardMessage(message, position, "directForward", checkItem);
    }

    /**
     * Play tap for an outgoing video whose file was on disk at bind. It sends the path under
     * videoPath.
     */
    private static void openVideoPlayer(ChatMessageAdapter adapter, String decryption, View view) {
        Intent intent = new Intent(adapter.context, VideoViewActivity.class);
        intent.putExtra("videoPath", decryption);
        adapter.context.startActivity(intent);
    }

    /**
     * Handles the download tap on an outgoing video. It requests the download, then at once hides
     * the download button and shows the play and image forward buttons. Play opens the path
     * captured at bind.
     */
    private static void startVideoDownload(ChatMessageAdapter adapter, int position, ViewHolder holder, String decryption, View view) {
        ActionListener actionListener = adapter.listener;
        String threadId = adapter.messages.get(position).getMessage().getThreadId();
        String messageId = adapter.messages.get(position).getMessage().getMessageId();
        String senderId = adapter.messages.get(position).getMessage().getSenderId();
        Intrinsics.checkNotNull(senderId);
        ProgressBar progress = holder.getBinding().ivVideoProgress;
        ProgressBar secondProgress = holder.getBinding().ivVideoProgress;
        // A null sender id throws in the checkNotNull above, before this request, leaving every
        // view as it was.
        actionListener.downloadMedia(threadId, messageId, senderId, position, progress, secondProgress);
        holder.getBinding().ivVideoSenderDownload.setVisibility(View.GONE);
        holder.getBinding().mediaImageForward.setVisibility(View.VISIBLE);
        holder.getBinding().videoPlay.setVisibility(View.VISIBLE);
        holder.getBinding().videoPlay.setOnClickListener(v -> openDownloadedVideo(adapter, decryption, v));
    }

    /**
     * Play tap bound after a download tap. It opens the path that the tap captured.
     */
    private static void openDownloadedVideo(ChatMessageAdapter adapter, String decryption, View view) {
        Intent intent = new Intent(adapter.context, VideoViewActivity.class);
        intent.putExtra("videoPath", decryption);
        adapter.context.startActivity(intent);
    }

    /**
     * Forward button of an outgoing audio row, routed through forwardMessage as a directForward.
     */
    private static void toggleAudioCheckbox(ChatMessageAdapter adapter, int position, ViewHolder holder, View view) {
        entity.ChatMessage message = adapter.messages.get(position).getMessage();
        CheckBox checkItem = holder.getBinding().checkItem;
        adapter.forwardMessage(message, position, "directForward", checkItem);
    }

    /**
     * Counts the caller's list directly, so its size must agree with the changes the adapter has
     * been notified of.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Uses the position as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row, whatever its message type, inflates the same adapter_chat_item layout.
     * onBindViewHolder decides which parts of it are visible.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        MessageItemBinding itemBinding = MessageItemBinding.bind(LayoutInflater.from(context).inflate(R.layout.adapter_chat_item, parent, false));
        return new ViewHolder(itemBinding);
    }

    /**
     * Each position is its own view type, so RecyclerView's pool gives a recycled holder only to a
     * row at the same position index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Resets selectionSeeded in either direction, so the next bind of the row at AppConfig's
     * selected position clears and reseeds selectedForwards. It then rebinds every row so
     * checkboxes and forward buttons follow the mode. Turning the mode off does not itself empty
     * selectedForwards.
     */
    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        this.selectionSeeded = false;
        notifyDataSetChanged();
    }

    /**
     * Does not notify. The highlight appears on that row's next bind.
     */
    public final void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }

    /**
     * Writes into the caller's list and rebinds only that row. The index must be inside the list,
     * or List.set throws.
     */
    public final void replaceMessage(ChatMessage filterList, int index) {
        Intrinsics.checkNotNullParameter(filterList, "filterList");
        this.messages.set(index, filterList);
        notifyItemChanged(index);
    }

    /**
     * Returns the adapter's own list, so changes made through it affect later duplicate checks and
     * the 10-entry limit.
     */
    public final List<ForwardItem> getSelectedForwards() {
        return this.selectedForwards;
    }

    public final int getHighlightPosition() {
        return this.highlightPosition;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Fills one row. After the highlight and date header it takes one of four paths: outgoing
     * reply, outgoing non-reply (block notices, then a switch on type), incoming reply, or
     * incoming non-reply with a switch on type. It then applies selection-mode state. Each path
     * shows the sections it uses and hides only some of the others, so anything it leaves alone
     * keeps the state from this holder's previous bind.
     */
    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // One try covers the whole bind, so an exception anywhere stops the row where it is.
        try {
            // The highlighted row is dimmed to alpha 0.5 with the semi_transparent colour. A clear
            // is then posted 5000 ms later on a Handler for the current thread's Looper.
            // highlightPosition is not reset, so every later bind of that position highlights
            // again and posts another clear.
            if (position == getHighlightPosition()) {
                int highlightColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.semi_transparent);
                holder.itemView.setAlpha(0.5f);
                holder.itemView.setBackgroundColor(highlightColor);
                // The posted clear is not cancelled if the holder is rebound before it runs.
                new Handler().postDelayed(() -> clearHighlight(holder), 5000L);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
            // A non-null date header shows the date separator above the row. The value goes
            // through String.valueOf before TimeFormatter parses it into the time shown.
            if (this.messages.get(position).getMessage().getDateHeader() != null) {
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                long timePart = timeFormatter.parseTimestamp(String.valueOf(this.messages.get(position).getMessage().getDateHeader()));
                TextView dateText = holder.getBinding().dateText;
                timeFormatter.setTimeText(dateText, timePart);
                holder.getBinding().dateNotificationLayout.setVisibility(View.VISIBLE);
            } else {
                holder.getBinding().dateNotificationLayout.setVisibility(View.GONE);
            }
            String senderId = this.messages.get(position).getMessage().getSenderId();
            // A message counts as outgoing when its sender id equals the user_id stored in
            // SharedPrefs. Every other message takes one of the incoming paths.
            if (Intrinsics.areEqual(senderId, new SharedPrefs(getContext()).getString("user_id", ""))) {
                // Outgoing message
                if (!StringsKt.equals(this.messages.get(position).getMessage().getReplyId(), "", false)) {
                    // The branch above treats any replyId that is not the empty string as a reply.
                    // Kotlin's String?.equals returns false for a null receiver here, so a null
                    // replyId takes this reply path too. The parent is then fetched by replyOf,
                    // which is a separate field.
                    Ref.ObjectRef<ChatMessage> parentmsg = new Ref.ObjectRef<>();
                    AppDb.Companion dbProvider = AppDb.Companion;
                    AppDb appDb = dbProvider.getDatabase(getContext());
                    Intrinsics.checkNotNull(appDb);
                    // The parent is kept in a Ref so the click lambda below can read it. If the
                    // lookup yields null, the first parentmsg.element dereference throws and the
                    // outer catch stops the bind with the row half set.
                    parentmsg.element = appDb.chatDao().getMessageById(String.valueOf(this.messages.get(position).getMessage().getReplyOf()));
                    holder.getBinding().senderReplyMessage.setVisibility(View.VISIBLE);
                    holder.getBinding().receiveLayoutView.setVisibility(View.GONE);
                    holder.getBinding().sendLayout.setVisibility(View.GONE);
                    holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                    MediaFormatter.Companion formatter = MediaFormatter.Companion;
                    String messageValue = this.messages.get(position).getMessage().getMessageValue();
                    Intrinsics.checkNotNull(messageValue);
                    String sskValue = this.messages.get(position).getMessage().getSskValue();
                    Intrinsics.checkNotNull(sskValue);
                    String content = this.messages.get(position).getMessage().getContent();
                    Intrinsics.checkNotNull(content);
                    // MediaFormatter turns the three stored fields into the text shown in the
                    // reply bubble. A null in any of them throws in checkNotNull first.
                    String fMsg = formatter.format(messageValue, sskValue, content);
                    CharSequence formatMsg = fMsg;
                    AppDb groupDb = dbProvider.getDatabase(getContext());
                    Intrinsics.checkNotNull(groupDb);
                    // Mentions are highlighted only when the group table reports this thread id as
                    // a group, using the outgoing colour string.
                    if (groupDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                        formatMsg = ChatUtils.AppSessionAccess.highlightMentions(getContext(), String.valueOf(this.messages.get(position).getMessage().getThreadId()), fMsg, "#448aff");
                    }
                    holder.getBinding().tvReplysendmessage.setText(formatMsg);
                    // Edited messages put Edited before the time. The timestamp must parse as a
                    // long, or NumberFormatException ends the bind through the outer catch.
                    if (this.messages.get(position).getMessage().isEdited()) {
                        String time = this.messages.get(position).getMessage().getTimestamp();
                        Intrinsics.checkNotNull(time);
                        holder.getBinding().tvSendreplyTime.setText(Intrinsics.stringPlus("Edited ", TimeFormatter.INSTANCE.formatTime(Long.parseLong(time))));
                    } else {
                        String time = this.messages.get(position).getMessage().getTimestamp();
                        Intrinsics.checkNotNull(time);
                        holder.getBinding().tvSendreplyTime.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(time)));
                    }
                    // The tap runs the parent search when tapped, against the list as it is then.
                    holder.getBinding().senderReplyMessage.setOnClickListener(v -> onSenderReplyClick(parentmsg, this, v));
                    // The quote preview depends on the parent's type. A null type skips the
                    // switch, since switching on a null String would throw. Types not listed leave
                    // the preview as this holder's previous bind set it.
                    String parentType = parentmsg.element.getMessage().getMessageType();
                    if (parentType != null) {
                        switch (parentType) {
                            case "TEXT": {
                                String parentValue = parentmsg.element.getMessage().getMessageValue();
                                Intrinsics.checkNotNull(parentValue);
                                String parentSsk = parentmsg.element.getMessage().getSskValue();
                                Intrinsics.checkNotNull(parentSsk);
                                String parentContent = parentmsg.element.getMessage().getContent();
                                Intrinsics.checkNotNull(parentContent);
                                String parentText = formatter.format(parentValue, parentSsk, parentContent);
                                CharSequence quotedText = parentText;
                                AppDb quoteDb = dbProvider.getDatabase(getContext());
                                Intrinsics.checkNotNull(quoteDb);
                                if (quoteDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                    quotedText = ChatUtils.AppSessionAccess.highlightMentions(getContext(), String.valueOf(this.messages.get(position).getMessage().getThreadId()), parentText, "#448aff");
                                }
                                holder.getBinding().senderQuotedText.setText(quotedText);
                                holder.getBinding().senderQuoteImage.setVisibility(View.GONE);
                                holder.getBinding().snQuoteVideoLayout.setVisibility(View.GONE);
                                break;
                            }
                            // Shows the parent's file name after removeFixedPrefix and then
                            // stripSendfileTag, behind the audio icon. For example, a parent
                            // content of /media/clip.m4a starts from the name clip.m4a before
                            // those two helpers run.
                            case "AUDIO": {
                                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_reply_audio);
                                holder.getBinding().senderQuotedText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                holder.getBinding().senderQuoteImage.setVisibility(View.VISIBLE);
                                holder.getBinding().snQuoteVideoLayout.setVisibility(View.GONE);
                                String parentContent = parentmsg.element.getMessage().getContent();
                                Intrinsics.checkNotNull(parentContent);
                                File filePhoto = new File(parentContent);
                                ChatUtils chatUtils = ChatUtils.AppSessionAccess;
                                String name = filePhoto.getName();
                                holder.getBinding().senderQuotedText.setText(Intrinsics.stringPlus("Audio - ", chatUtils.stripSendfileTag(chatUtils.removeFixedPrefix(name))));
                                break;
                            }
                            // Loads the parent's file into the small quote image, with disk
                            // caching. The text stays Photo whatever the file is.
                            case "IMAGE": {
                                holder.getBinding().senderQuotedText.setText("Photo");
                                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_photo_media_grey);
                                holder.getBinding().senderQuotedText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                holder.getBinding().senderQuoteImage.setVisibility(View.VISIBLE);
                                holder.getBinding().snQuoteVideoLayout.setVisibility(View.GONE);
                                String parentContent = parentmsg.element.getMessage().getContent();
                                Intrinsics.checkNotNull(parentContent);
                                RequestBuilder<Drawable> request = (RequestBuilder) Glide.with(getContext())
                                        .load(Uri.fromFile(new File(parentContent))).diskCacheStrategy(DiskCacheStrategy.ALL);
                                request.into(holder.getBinding().senderQuoteImage);
                                break;
                            }
                            // Loads the parent's file through Glide with animation off, into the
                            // quote video view instead of the quote image.
                            case "VIDEO": {
                                holder.getBinding().senderQuotedText.setText("Video");
                                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_video_grey);
                                holder.getBinding().senderQuotedText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                holder.getBinding().senderQuoteImage.setVisibility(View.GONE);
                                holder.getBinding().snQuoteVideoLayout.setVisibility(View.VISIBLE);
                                String parentContent = parentmsg.element.getMessage().getContent();
                                Intrinsics.checkNotNull(parentContent);
                                RequestOptions options = new RequestOptions();
                                options.dontAnimate();
                                RequestBuilder<Drawable> request = (RequestBuilder) Glide.with(getContext()).applyDefaultRequestOptions(options)
                                        .load(Uri.fromFile(new File(parentContent))).diskCacheStrategy(DiskCacheStrategy.ALL);
                                request.into(holder.getBinding().quotevideoView);
                                break;
                            }
                            case "DOCUMENT": {
                                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_reply_document);
                                holder.getBinding().senderQuotedText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                holder.getBinding().senderQuoteImage.setVisibility(View.VISIBLE);
                                holder.getBinding().snQuoteVideoLayout.setVisibility(View.GONE);
                                String parentContent = parentmsg.element.getMessage().getContent();
                                Intrinsics.checkNotNull(parentContent);
                                File filePhoto = new File(parentContent);
                                ChatUtils chatUtils = ChatUtils.AppSessionAccess;
                                String name = filePhoto.getName();
                                holder.getBinding().senderQuotedText.setText(Intrinsics.stringPlus("Document - ", chatUtils.stripSendfileTag(chatUtils.removeFixedPrefix(name))));
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // The quoted name is You when the parent is the user's own message. Otherwise
                    // it is the parent's contact name, and when AppConfig's chat type is Group
                    // that name also appears above the bubble.
                    if (Intrinsics.areEqual(parentmsg.element.getMessage().getSenderId(), new SharedPrefs(getContext()).getString("user_id", ""))) {
                        holder.getBinding().tvSenderquoteuserName.setText("You");
                    } else {
                        holder.getBinding().tvSenderquoteuserName.setText(parentmsg.element.getContact().getName());
                        if (!Intrinsics.areEqual(AppConfig.INSTANCE.getChatType(), "Group")) {
                            holder.getBinding().tvSenderChatUserName.setVisibility(View.GONE);
                        } else {
                            holder.getBinding().tvSenderChatUserName.setVisibility(View.VISIBLE);
                            holder.getBinding().tvSenderChatUserName.setText(parentmsg.element.getContact().getName());
                        }
                    }
                    // The reply bubble's tick comes from the status, compared case-sensitively.
                    // OFFLINE, DELIVER and READ each get their own icon, and any other value, null
                    // included, gets the sent icon.
                    if (StringsKt.equals(this.messages.get(position).getMessage().getStatus(), "OFFLINE", false)) {
                        holder.getBinding().statusSenderreply.setImageResource(R.drawable.ic_clocktime);
                    } else if (StringsKt.equals(this.messages.get(position).getMessage().getStatus(), "DELIVER", false)) {
                        holder.getBinding().statusSenderreply.setImageResource(R.drawable.ic_delivered_tick);
                    } else if (StringsKt.equals(this.messages.get(position).getMessage().getStatus(), "READ", false)) {
                        holder.getBinding().statusSenderreply.setImageResource(R.drawable.ic_read_blue_24dp);
                    } else {
                        holder.getBinding().statusSenderreply.setImageResource(R.drawable.ic_sent_grey_24dp);
                    }
                } else {
                    // Outgoing rows that are not replies are first checked against the block and
                    // unblock notices, matched exactly against string resources. Only the block
                    // notice gets a tap that may request an unblock.
                    String content = this.messages.get(position).getMessage().getContent();
                    if (Intrinsics.areEqual(content, getContext().getString(R.string.block_contentmsg))) {
                        holder.getBinding().blockText.setText(this.messages.get(position).getMessage().getContent());
                        holder.getBinding().blockLayout.setVisibility(View.VISIBLE);
                        holder.getBinding().receiveLayoutView.setVisibility(View.GONE);
                        holder.getBinding().sendLayoutView.setVisibility(View.GONE);
                        holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                        holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                        holder.getBinding().blockLayout.setOnClickListener(v -> requestUnblock(this, position, v));
                    } else if (Intrinsics.areEqual(content, getContext().getString(R.string.unblock_contentmsg))) {
                        holder.getBinding().blockText.setText(this.messages.get(position).getMessage().getContent());
                        holder.getBinding().blockLayout.setVisibility(View.VISIBLE);
                        holder.getBinding().receiveLayoutView.setVisibility(View.GONE);
                        holder.getBinding().sendLayoutView.setVisibility(View.GONE);
                        holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                        holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                    } else {
                        // The same status icon goes onto the text, image, voice and document
                        // status views at once, so whichever bubble the type switch shows already
                        // has it.
                        int statusIcon;
                        if (StringsKt.equals(this.messages.get(position).getMessage().getStatus(), "OFFLINE", false)) {
                            statusIcon = R.drawable.ic_clocktime;
                        } else if (StringsKt.equals(this.messages.get(position).getMessage().getStatus(), "DELIVER", false)) {
                            statusIcon = R.drawable.ic_delivered_tick;
                        } else if (StringsKt.equals(this.messages.get(position).getMessage().getStatus(), "READ", false)) {
                            statusIcon = R.drawable.ic_read_blue_24dp;
                        } else {
                            statusIcon = R.drawable.ic_sent_grey_24dp;
                        }
                        holder.getBinding().statusSender.setImageResource(statusIcon);
                        holder.getBinding().statusSenderimage.setImageResource(statusIcon);
                        holder.getBinding().vnSentStatus.setImageResource(statusIcon);
                        holder.getBinding().statusSenderdocimage.setImageResource(statusIcon);
                        String messageType = this.messages.get(position).getMessage().getMessageType();
                        if (messageType != null) {
                            switch (messageType) {
                                // Admin messages use the text bubble with no status tick, and the
                                // block layout is hidden.
                                case "ADMIN_MSG":
                                    holder.getBinding().statusSender.setVisibility(View.GONE);
                                    holder.getBinding().senderMessage.setText(this.messages.get(position).getMessage().getContent());
                                    holder.getBinding().receiveLayoutView.setVisibility(View.GONE);
                                    holder.getBinding().sendLayoutView.setVisibility(View.VISIBLE);
                                    holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().sendLayout.setVisibility(View.VISIBLE);
                                    holder.getBinding().mediaImageForward.setVisibility(View.GONE);
                                    holder.getBinding().mediaDocForward.setVisibility(View.GONE);
                                    holder.getBinding().mediaAudioForward.setVisibility(View.GONE);
                                    holder.getBinding().blockLayout.setVisibility(View.GONE);
                                    break;
                                // Group events use the block layout as the notice and hide the
                                // send and receive layouts and the reply bubbles.
                                case "GROUP_EVENT":
                                    holder.getBinding().blockText.setText(this.messages.get(position).getMessage().getContent());
                                    holder.getBinding().blockLayout.setVisibility(View.VISIBLE);
                                    holder.getBinding().receiveLayoutView.setVisibility(View.GONE);
                                    holder.getBinding().sendLayoutView.setVisibility(View.GONE);
                                    holder.getBinding().mediaImageForward.setVisibility(View.GONE);
                                    holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().mediaDocForward.setVisibility(View.GONE);
                                    holder.getBinding().mediaAudioForward.setVisibility(View.GONE);
                                    break;
                                // Text rows branch on the formatted text. The two deletion markers
                                // are shown grey and italic. The user's own deletion also gets the
                                // delete icon and the clock on all four status views. Any other
                                // text is shown as is, with mentions highlighted in group threads.
                                case "TEXT": {
                                    holder.getBinding().blockLayout.setVisibility(View.GONE);
                                    MediaFormatter.Companion formatter = MediaFormatter.Companion;
                                    String messageValue = this.messages.get(position).getMessage().getMessageValue();
                                    Intrinsics.checkNotNull(messageValue);
                                    String sskValue = this.messages.get(position).getMessage().getSskValue();
                                    Intrinsics.checkNotNull(sskValue);
                                    String messageContent = this.messages.get(position).getMessage().getContent();
                                    Intrinsics.checkNotNull(messageContent);
                                    String fMsg = formatter.format(messageValue, sskValue, messageContent);
                                    CharSequence formatMsg = fMsg;
                                    // The comparison is on the formatted text, so a deletion is
                                    // recognised only when MediaFormatter returns exactly this
                                    // marker.
                                    if (Intrinsics.areEqual(formatMsg, "You deleted this message")) {
                                        holder.getBinding().statusSender.setImageResource(R.drawable.ic_clocktime);
                                        holder.getBinding().statusSenderimage.setImageResource(R.drawable.ic_clocktime);
                                        holder.getBinding().vnSentStatus.setImageResource(R.drawable.ic_clocktime);
                                        holder.getBinding().statusSenderdocimage.setImageResource(R.drawable.ic_clocktime);
                                        holder.getBinding().senderMessage.setText(formatMsg);
                                        holder.getBinding().senderMessage.setTextColor(Color.GRAY);
                                        holder.getBinding().senderMessage.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                                        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_delete_message);
                                        holder.getBinding().senderMessage.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                    } else if (Intrinsics.areEqual(formatMsg, "This message was deleted")) {
                                        holder.getBinding().senderMessage.setText(formatMsg);
                                        holder.getBinding().senderMessage.setTextColor(Color.GRAY);
                                        holder.getBinding().senderMessage.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                                    } else {
                                        // Only ordinary text reaches the mention highlighter; the
                                        // two deletion markers never do.
                                        AppDb db = AppDb.Companion.getDatabase(getContext());
                                        Intrinsics.checkNotNull(db);
                                        if (db.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                            formatMsg = ChatUtils.AppSessionAccess.highlightMentions(getContext(), String.valueOf(this.messages.get(position).getMessage().getThreadId()), fMsg, "#448aff");
                                        }
                                        holder.getBinding().senderMessage.setText(formatMsg);
                                    }
                                    if (this.messages.get(position).getMessage().isEdited()) {
                                        String time = this.messages.get(position).getMessage().getTimestamp();
                                        Intrinsics.checkNotNull(time);
                                        holder.getBinding().tvSendTime.setText(Intrinsics.stringPlus("Edited ", TimeFormatter.INSTANCE.formatTime(Long.parseLong(time))));
                                    } else {
                                        String time = this.messages.get(position).getMessage().getTimestamp();
                                        Intrinsics.checkNotNull(time);
                                        holder.getBinding().tvSendTime.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(time)));
                                    }
                                    holder.getBinding().receiveLayoutView.setVisibility(View.GONE);
                                    holder.getBinding().sendLayoutView.setVisibility(View.VISIBLE);
                                    holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().sendLayout.setVisibility(View.VISIBLE);
                                    holder.getBinding().mediaImageForward.setVisibility(View.GONE);
                                    holder.getBinding().mediaDocForward.setVisibility(View.GONE);
                                    holder.getBinding().mediaAudioForward.setVisibility(View.GONE);
                                    break;
                                }
                                // Outgoing audio picks its icon from whether the stripped path
                                // exists on disk, not from downloadStatus. An existing file shows
                                // the audio icon and forward button, and a missing one shows the
                                // download icon. The icon tap always requests a download, and the
                                // bubble tap always opens the file viewer.
                                case "AUDIO": {
                                    AppDb db = AppDb.Companion.getDatabase(getContext());
                                    Intrinsics.checkNotNull(db);
                                    // In this type switch, forward buttons and their taps are set
                                    // only for one-to-one threads. In group threads they keep
                                    // whatever the holder had.
                                    if (!db.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                        holder.getBinding().mediaDocForward.setVisibility(View.GONE);
                                        holder.getBinding().mediaAudioForward.setVisibility(View.VISIBLE);
                                        holder.getBinding().mediaImageForward.setVisibility(View.GONE);
                                        holder.getBinding().mediaAudioForward.setOnClickListener(v -> toggleAudioCheckbox(this, position, holder, v));
                                    }
                                    holder.getBinding().receiveLayoutView.setVisibility(View.GONE);
                                    holder.getBinding().sendLayoutView.setVisibility(View.VISIBLE);
                                    holder.getBinding().sendLayout.setVisibility(View.GONE);
                                    holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().senderAttachLayout.setVisibility(View.GONE);
                                    holder.getBinding().senderVideolayout.setVisibility(View.GONE);
                                    holder.getBinding().imgSender.setVisibility(View.GONE);
                                    holder.getBinding().senderAudioTypeLayout.setVisibility(View.VISIBLE);
                                    ChatUtils chatUtils = ChatUtils.AppSessionAccess;
                                    String audioContent = this.messages.get(position).getMessage().getContent();
                                    Intrinsics.checkNotNull(audioContent);
                                    String audiofile = chatUtils.stripSendfileTag(audioContent);
                                    File filePhoto = new File(audiofile);
                                    // The existence check and both taps use the path after
                                    // stripSendfileTag, while the name shown is that path's file
                                    // name after removeFixedPrefix.
                                    if (chatUtils.fileExists(audiofile)) {
                                        holder.getBinding().mediaAudioForward.setVisibility(View.VISIBLE);
                                        holder.getBinding().vnContactImage.setImageResource(R.drawable.ic_baseline_audio_file_24);
                                    } else {
                                        holder.getBinding().mediaAudioForward.setVisibility(View.GONE);
                                        holder.getBinding().vnContactImage.setImageResource(R.drawable.ic_download);
                                    }
                                    // The tap starts a download even when the file already exists.
                                    holder.getBinding().vnContactImage.setOnClickListener(v -> startAudioDownload(holder, this, position, audiofile, v));
                                    String name = filePhoto.getName();
                                    holder.getBinding().tvsenderAudioName.setText(chatUtils.removeFixedPrefix(name));
                                    holder.getBinding().senderAudioTypeLayout.setOnClickListener(v -> openAudioFile(this, audiofile, v));
                                    String time = this.messages.get(position).getMessage().getTimestamp();
                                    Intrinsics.checkNotNull(time);
                                    holder.getBinding().vnTime.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(time)));
                                    break;
                                }
                                // Outgoing images show the caption only when it is neither null
                                // nor empty, with mentions highlighted in group threads. The
                                // bubble then loads the file if it is on disk. If it is missing,
                                // the stored thumbnail path is decoded instead and the download
                                // button is shown.
                                case "IMAGE": {
                                    ChatUtils chatUtils = ChatUtils.AppSessionAccess;
                                    String imageContent = this.messages.get(position).getMessage().getContent();
                                    Intrinsics.checkNotNull(imageContent);
                                    String realFile = chatUtils.stripSendfileTag(imageContent);
                                    // The caption test comes before the visibility changes, so a
                                    // blank caption hides the caption view even when a previous
                                    // bind showed it.
                                    if (this.messages.get(position).getMessage().getCaption() == null || Intrinsics.areEqual(this.messages.get(position).getMessage().getCaption(), "")) {
                                        holder.getBinding().senderCaption.setVisibility(View.GONE);
                                    } else {
                                        holder.getBinding().senderCaption.setVisibility(View.VISIBLE);
                                        AppDb captionDb = AppDb.Companion.getDatabase(getContext());
                                        Intrinsics.checkNotNull(captionDb);
                                        if (captionDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                            SpannableStringBuilder caption = chatUtils.highlightMentions(getContext(),
                                                    String.valueOf(this.messages.get(position).getMessage().getThreadId()),
                                                    String.valueOf(this.messages.get(position).getMessage().getCaption()), "#448aff");
                                            holder.getBinding().senderCaption.setText(caption);
                                        } else {
                                            holder.getBinding().senderCaption.setText(this.messages.get(position).getMessage().getCaption());
                                        }
                                    }
                                    String time = this.messages.get(position).getMessage().getTimestamp();
                                    Intrinsics.checkNotNull(time);
                                    holder.getBinding().tvSendercaptiontime.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(time)));
                                    holder.getBinding().receiveLayoutView.setVisibility(View.GONE);
                                    holder.getBinding().sendLayoutView.setVisibility(View.VISIBLE);
                                    holder.getBinding().sendLayout.setVisibility(View.GONE);
                                    holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().senderAttachLayout.setVisibility(View.VISIBLE);
                                    holder.getBinding().senderVideolayout.setVisibility(View.GONE);
                                    holder.getBinding().imgSender.setVisibility(View.VISIBLE);
                                    AppDb db = AppDb.Companion.getDatabase(getContext());
                                    Intrinsics.checkNotNull(db);
                                    if (!db.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                        holder.getBinding().mediaDocForward.setVisibility(View.GONE);
                                        holder.getBinding().mediaImageForward.setVisibility(View.VISIBLE);
                                        holder.getBinding().mediaAudioForward.setVisibility(View.GONE);
                                        holder.getBinding().mediaImageForward.setOnClickListener(v -> toggleImageCheckbox(this, position, holder, v));
                                    }
                                    String downloadPath;
                                    // With the file present, a tap opens a gallery of the
                                    // undeleted images and videos in the list at this bind. With
                                    // it absent, a null thumbnail throws in checkNotNull and the
                                    // outer catch ends the bind.
                                    if (chatUtils.fileExists(realFile)) {
                                        holder.getBinding().mediaImageForward.setVisibility(View.VISIBLE);
                                        holder.getBinding().ivImageSenderDownload.setVisibility(View.GONE);
                                        RequestBuilder request;
                                        if (StringsKt.endsWith(realFile, ".gif", false)) {
                                            request = (RequestBuilder) Glide.with(getContext()).asGif().load(realFile).diskCacheStrategy(DiskCacheStrategy.ALL);
                                        } else {
                                            request = (RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                                                    .load(Uri.fromFile(new File(realFile))).centerCrop()).diskCacheStrategy(DiskCacheStrategy.ALL);
                                        }
                                        request.into(holder.getBinding().imgSender);
                                        Collection<ChatMessage> mediaMessages = new ArrayList<>();
                                        for (ChatMessage item : this.messages) {
                                            if ((Intrinsics.areEqual(item.getMessage().getMessageType(), "IMAGE") || Intrinsics.areEqual(item.getMessage().getMessageType(), "VIDEO"))
                                                    && Intrinsics.areEqual(item.getMessage().isDeleted(), Boolean.FALSE)) {
                                                mediaMessages.add(item);
                                            }
                                        }
                                        List<ChatMessage> filteredMediaList = CollectionsKt.toList(mediaMessages);
                                        downloadPath = realFile;
                                        holder.getBinding().imgSender.setOnClickListener(v -> openImageViewer(filteredMediaList, this, position, realFile, holder, v));
                                    } else {
                                        downloadPath = realFile;
                                        holder.getBinding().mediaImageForward.setVisibility(View.GONE);
                                        holder.getBinding().ivImageSenderDownload.setVisibility(View.VISIBLE);
                                        String thumbnail = this.messages.get(position).getMessage().getThumbnail();
                                        Intrinsics.checkNotNull(thumbnail);
                                        holder.getBinding().imgSender.setImageBitmap(BitmapHelper.Companion.decodeFromPath(thumbnail));
                                    }
                                    // Both branches assign the same stripped path, so the download
                                    // tap always uses it.
                                    String imagePath = downloadPath;
                                    holder.getBinding().ivImageSenderDownload.setOnClickListener(v -> startImageDownload(this, position, holder, imagePath, holder, v));
                                    break;
                                }
                                // Outgoing video mirrors the image case. A file on disk gives a
                                // 120 by 120 thumbnail built from it, plus a play button that
                                // opens it. A missing file gives the decoded stored thumbnail and
                                // a download button.
                                case "VIDEO": {
                                    ChatUtils chatUtils = ChatUtils.AppSessionAccess;
                                    String videoContent = this.messages.get(position).getMessage().getContent();
                                    Intrinsics.checkNotNull(videoContent);
                                    String realFile = chatUtils.stripSendfileTag(videoContent);
                                    if (this.messages.get(position).getMessage().getCaption() == null || Intrinsics.areEqual(this.messages.get(position).getMessage().getCaption(), "")) {
                                        holder.getBinding().senderCaption.setVisibility(View.GONE);
                                    } else {
                                        holder.getBinding().senderCaption.setVisibility(View.VISIBLE);
                                        AppDb captionDb = AppDb.Companion.getDatabase(getContext());
                                        Intrinsics.checkNotNull(captionDb);
                                        if (captionDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                            SpannableStringBuilder caption = chatUtils.highlightMentions(getContext(),
                                                    String.valueOf(this.messages.get(position).getMessage().getThreadId()),
                                                    String.valueOf(this.messages.get(position).getMessage().getCaption()), "#448aff");
                                            holder.getBinding().senderCaption.setText(caption);
                                        } else {
                                            holder.getBinding().senderCaption.setText(this.messages.get(position).getMessage().getCaption());
                                        }
                                    }
                                    String time = this.messages.get(position).getMessage().getTimestamp();
                                    Intrinsics.checkNotNull(time);
                                    holder.getBinding().tvSendercaptiontime.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(time)));
                                    holder.getBinding().receiveLayoutView.setVisibility(View.GONE);
                                    holder.getBinding().sendLayoutView.setVisibility(View.VISIBLE);
                                    holder.getBinding().sendLayout.setVisibility(View.GONE);
                                    holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().senderAttachLayout.setVisibility(View.VISIBLE);
                                    holder.getBinding().senderVideolayout.setVisibility(View.VISIBLE);
                                    holder.getBinding().imgSender.setVisibility(View.GONE);
                                    AppDb db = AppDb.Companion.getDatabase(getContext());
                                    Intrinsics.checkNotNull(db);
                                    if (!db.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                        holder.getBinding().mediaAudioForward.setVisibility(View.GONE);
                                        holder.getBinding().mediaImageForward.setVisibility(View.VISIBLE);
                                        holder.getBinding().mediaDocForward.setVisibility(View.GONE);
                                        holder.getBinding().mediaImageForward.setOnClickListener(v -> toggleVideoSelection(this, position, holder, v));
                                    }
                                    Bitmap bitmap;
                                    // Play is wired only when the file exists. Otherwise play is
                                    // hidden and keeps any listener from an earlier bind.
                                    if (chatUtils.fileExists(realFile)) {
                                        holder.getBinding().videoPlay.setOnClickListener(v -> openVideoPlayer(this, realFile, v));
                                        holder.getBinding().mediaImageForward.setVisibility(View.VISIBLE);
                                        holder.getBinding().videoPlay.setVisibility(View.VISIBLE);
                                        holder.getBinding().ivVideoSenderDownload.setVisibility(View.GONE);
                                        bitmap = BitmapHelper.Companion.createThumbnail(new File(realFile), 120, 120);
                                    } else {
                                        holder.getBinding().mediaImageForward.setVisibility(View.GONE);
                                        holder.getBinding().ivVideoSenderDownload.setVisibility(View.VISIBLE);
                                        holder.getBinding().videoPlay.setVisibility(View.GONE);
                                        String thumbnail = this.messages.get(position).getMessage().getThumbnail();
                                        Intrinsics.checkNotNull(thumbnail);
                                        bitmap = BitmapHelper.Companion.decodeFromPath(thumbnail);
                                    }
                                    holder.getBinding().sendervideoView.setImageBitmap(bitmap);
                                    holder.getBinding().ivVideoSenderDownload.setOnClickListener(v -> startVideoDownload(this, position, holder, realFile, v));
                                    break;
                                }
                                // Outgoing documents show the caption when present and the
                                // stripped file name after removeFixedPrefix. The icon is chosen
                                // by file existence. The icon tap starts a download, and the name
                                // tap routes the path through the extension checks either way.
                                case "DOCUMENT": {
                                    if (this.messages.get(position).getMessage().getCaption() == null || Intrinsics.areEqual(this.messages.get(position).getMessage().getCaption(), "")) {
                                        holder.getBinding().tvsenderDoccaption.setVisibility(View.GONE);
                                    } else {
                                        holder.getBinding().tvsenderDoccaption.setVisibility(View.VISIBLE);
                                        AppDb captionDb = AppDb.Companion.getDatabase(getContext());
                                        Intrinsics.checkNotNull(captionDb);
                                        if (captionDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                            SpannableStringBuilder caption = ChatUtils.AppSessionAccess.highlightMentions(getContext(),
                                                    String.valueOf(this.messages.get(position).getMessage().getThreadId()),
                                                    String.valueOf(this.messages.get(position).getMessage().getCaption()), "#448aff");
                                            holder.getBinding().tvsenderDoccaption.setText(caption);
                                        } else {
                                            holder.getBinding().tvsenderDoccaption.setText(this.messages.get(position).getMessage().getCaption());
                                        }
                                    }
                                    String time = this.messages.get(position).getMessage().getTimestamp();
                                    Intrinsics.checkNotNull(time);
                                    holder.getBinding().tvSenderdoccaptiontime.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(time)));
                                    ChatUtils chatUtils = ChatUtils.AppSessionAccess;
                                    String docContent = this.messages.get(position).getMessage().getContent();
                                    Intrinsics.checkNotNull(docContent);
                                    String fName = chatUtils.stripSendfileTag(docContent);
                                    holder.getBinding().receiveLayoutView.setVisibility(View.GONE);
                                    holder.getBinding().sendLayoutView.setVisibility(View.VISIBLE);
                                    // The icon tap is set before the existence check, so it starts
                                    // a download whichever icon ends up shown.
                                    holder.getBinding().ivsenderDoc.setOnClickListener(v -> startDocumentDownload(holder, this, position, fName, v));
                                    AppDb db = AppDb.Companion.getDatabase(getContext());
                                    Intrinsics.checkNotNull(db);
                                    if (!db.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                        holder.getBinding().mediaImageForward.setVisibility(View.GONE);
                                        holder.getBinding().mediaDocForward.setVisibility(View.VISIBLE);
                                        holder.getBinding().mediaAudioForward.setVisibility(View.GONE);
                                        holder.getBinding().mediaDocForward.setOnClickListener(v -> toggleDocumentCheckbox(this, position, holder, v));
                                    }
                                    File filePhoto = new File(fName);
                                    // Only the icon and forward button depend on the file
                                    // existing. Both taps are already bound.
                                    if (chatUtils.fileExists(fName)) {
                                        holder.getBinding().mediaDocForward.setVisibility(View.VISIBLE);
                                        holder.getBinding().ivsenderDoc.setImageResource(R.drawable.ic_doc_black);
                                    } else {
                                        holder.getBinding().mediaDocForward.setVisibility(View.GONE);
                                        holder.getBinding().ivsenderDoc.setImageResource(R.drawable.ic_download);
                                    }
                                    String name = filePhoto.getName();
                                    holder.getBinding().tvsenderdocname.setText(chatUtils.removeFixedPrefix(name));
                                    holder.getBinding().sendLayout.setVisibility(View.GONE);
                                    holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                                    holder.getBinding().senderAttachLayout.setVisibility(View.GONE);
                                    holder.getBinding().senderVideolayout.setVisibility(View.GONE);
                                    holder.getBinding().imgSender.setVisibility(View.GONE);
                                    holder.getBinding().senderAudioTypeLayout.setVisibility(View.GONE);
                                    holder.getBinding().senderDocLayout.setVisibility(View.VISIBLE);
                                    holder.getBinding().tvsenderdocname.setOnClickListener(v -> openDocumentFromBubble(fName, this, v));
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                }
            } else if (!StringsKt.equals(this.messages.get(position).getMessage().getReplyId(), "", false)) {
                // Incoming reply
                Ref.ObjectRef<ChatMessage> parentmsg = new Ref.ObjectRef<>();
                // Incoming replies mirror the outgoing reply path on the receiver-side views. The
                // parent is fetched by replyOf, and a null lookup throws into the outer catch the
                // same way.
                AppDb.Companion dbProvider = AppDb.Companion;
                AppDb appDb = dbProvider.getDatabase(getContext());
                Intrinsics.checkNotNull(appDb);
                parentmsg.element = appDb.chatDao().getMessageById(String.valueOf(this.messages.get(position).getMessage().getReplyOf()));
                holder.getBinding().receiverReplyMessage.setVisibility(View.VISIBLE);
                holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                holder.getBinding().receiveLayout.setVisibility(View.GONE);
                holder.getBinding().sendLayout.setVisibility(View.GONE);
                MediaFormatter.Companion formatter = MediaFormatter.Companion;
                String messageValue = this.messages.get(position).getMessage().getMessageValue();
                Intrinsics.checkNotNull(messageValue);
                String sskValue = this.messages.get(position).getMessage().getSskValue();
                Intrinsics.checkNotNull(sskValue);
                String content = this.messages.get(position).getMessage().getContent();
                Intrinsics.checkNotNull(content);
                String fMsg = formatter.format(messageValue, sskValue, content);
                CharSequence formatMsg = fMsg;
                AppDb groupDb = dbProvider.getDatabase(getContext());
                Intrinsics.checkNotNull(groupDb);
                // Mentions in incoming text use the incoming colour string, distinct from the one
                // on the outgoing side.
                if (groupDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                    formatMsg = ChatUtils.AppSessionAccess.highlightMentions(getContext(), String.valueOf(this.messages.get(position).getMessage().getThreadId()), fMsg, "#1E1E26");
                }
                holder.getBinding().tvReplyreceivemessage.setText(formatMsg);
                if (this.messages.get(position).getMessage().isEdited()) {
                    String time = this.messages.get(position).getMessage().getTimestamp();
                    Intrinsics.checkNotNull(time);
                    holder.getBinding().tvReceivereplyTime.setText(Intrinsics.stringPlus("Edited ", TimeFormatter.INSTANCE.formatTime(Long.parseLong(time))));
                } else {
                    String time = this.messages.get(position).getMessage().getTimestamp();
                    Intrinsics.checkNotNull(time);
                    holder.getBinding().tvReceivereplyTime.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(time)));
                }
                holder.getBinding().receiverReplyMessage.setOnClickListener(v -> onReceiverReplyClick(parentmsg, this, v));
                String parentType = parentmsg.element.getMessage().getMessageType();
                if (parentType != null) {
                    switch (parentType) {
                        case "TEXT": {
                            String parentValue = parentmsg.element.getMessage().getMessageValue();
                            Intrinsics.checkNotNull(parentValue);
                            String parentSsk = parentmsg.element.getMessage().getSskValue();
                            Intrinsics.checkNotNull(parentSsk);
                            String parentContent = parentmsg.element.getMessage().getContent();
                            Intrinsics.checkNotNull(parentContent);
                            String parentText = formatter.format(parentValue, parentSsk, parentContent);
                            AppDb quoteDb = dbProvider.getDatabase(getContext());
                            Intrinsics.checkNotNull(quoteDb);
                            if (quoteDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                SpannableStringBuilder quotedText = ChatUtils.AppSessionAccess.highlightMentions(getContext(),
                                        String.valueOf(this.messages.get(position).getMessage().getThreadId()), parentText, "#1E1E26");
                                holder.getBinding().receiveQuotedText.setText(quotedText);
                            } else {
                                holder.getBinding().receiveQuotedText.setText(parentText);
                            }
                            holder.getBinding().receiverQuoteImage.setVisibility(View.GONE);
                            holder.getBinding().receiverQuoteVideoLayout.setVisibility(View.GONE);
                            break;
                        }
                        // Incoming audio and document quotes show the raw file name, without the
                        // prefix and tag stripping used in outgoing quotes.
                        case "AUDIO": {
                            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_reply_audio);
                            holder.getBinding().senderQuotedText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            holder.getBinding().receiverQuoteImage.setVisibility(View.VISIBLE);
                            holder.getBinding().receiverQuoteVideoLayout.setVisibility(View.GONE);
                            String parentContent = parentmsg.element.getMessage().getContent();
                            Intrinsics.checkNotNull(parentContent);
                            File filePhoto = new File(parentContent);
                            holder.getBinding().receiveQuotedText.setText(Intrinsics.stringPlus("Audio - ", filePhoto.getName()));
                            break;
                        }
                        case "IMAGE": {
                            holder.getBinding().receiveQuotedText.setText("Photo");
                            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_photo_media_grey);
                            holder.getBinding().senderQuotedText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            holder.getBinding().receiverQuoteImage.setVisibility(View.VISIBLE);
                            holder.getBinding().receiverQuoteVideoLayout.setVisibility(View.GONE);
                            String parentContent = parentmsg.element.getMessage().getContent();
                            Intrinsics.checkNotNull(parentContent);
                            RequestBuilder<Drawable> request = (RequestBuilder) Glide.with(getContext())
                                    .load(Uri.fromFile(new File(parentContent))).diskCacheStrategy(DiskCacheStrategy.ALL);
                            request.into(holder.getBinding().receiverQuoteImage);
                            break;
                        }
                        case "VIDEO": {
                            holder.getBinding().receiveQuotedText.setText("Video");
                            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_video_grey);
                            holder.getBinding().senderQuotedText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            holder.getBinding().receiverQuoteImage.setVisibility(View.GONE);
                            holder.getBinding().receiverQuoteVideoLayout.setVisibility(View.VISIBLE);
                            String parentContent = parentmsg.element.getMessage().getContent();
                            Intrinsics.checkNotNull(parentContent);
                            RequestOptions options = new RequestOptions();
                            options.dontAnimate();
                            RequestBuilder<Drawable> request = (RequestBuilder) Glide.with(getContext()).applyDefaultRequestOptions(options)
                                    .load(Uri.fromFile(new File(parentContent))).diskCacheStrategy(DiskCacheStrategy.ALL);
                            request.into(holder.getBinding().rvquotevideoView);
                            break;
                        }
                        case "DOCUMENT": {
                            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_reply_document);
                            holder.getBinding().senderQuotedText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            holder.getBinding().receiverQuoteImage.setVisibility(View.VISIBLE);
                            holder.getBinding().receiverQuoteVideoLayout.setVisibility(View.GONE);
                            String parentContent = parentmsg.element.getMessage().getContent();
                            Intrinsics.checkNotNull(parentContent);
                            File filePhoto = new File(parentContent);
                            holder.getBinding().receiveQuotedText.setText(Intrinsics.stringPlus("Document - ", filePhoto.getName()));
                            break;
                        }
                        default:
                            break;
                    }
                }
                // In Group chats the name above the bubble comes from re-reading this message
                // through the message table and taking its contact. If that lookup yields null,
                // the dereference throws into the outer catch.
                if (Intrinsics.areEqual(parentmsg.element.getMessage().getSenderId(), new SharedPrefs(getContext()).getString("user_id", ""))) {
                    holder.getBinding().tvReceiverquoteuserName.setText("You");
                } else {
                    holder.getBinding().tvReceiverquoteuserName.setText(parentmsg.element.getContact().getName());
                    if (Intrinsics.areEqual(AppConfig.INSTANCE.getChatType(), "Group")) {
                        AppDb nameDb = dbProvider.getDatabase(getContext());
                        Intrinsics.checkNotNull(nameDb);
                        ChatMessage ownMessage = nameDb.getMessageDao().getMessageById(this.messages.get(position).getMessage().getMessageId());
                        holder.getBinding().tvReceiveChatUserName.setVisibility(View.VISIBLE);
                        holder.getBinding().tvReceiveChatUserName.setText(ownMessage.getContact().getName());
                    } else {
                        holder.getBinding().tvReceiveChatUserName.setVisibility(View.GONE);
                    }
                }
            } else {
                // Incoming message
                String messageType = this.messages.get(position).getMessage().getMessageType();
                // Incoming messages that are not replies switch on type. A null type, or one not
                // listed, leaves every section as this holder's previous bind left it.
                if (messageType != null) {
                    switch (messageType) {
                        // Group events show the notice in the block layout and hide the bubbles,
                        // the receiver forward buttons and the audio bubble.
                        case "GROUP_EVENT":
                            holder.getBinding().blockText.setText(this.messages.get(position).getMessage().getContent());
                            holder.getBinding().blockLayout.setVisibility(View.VISIBLE);
                            holder.getBinding().receiveLayoutView.setVisibility(View.GONE);
                            holder.getBinding().sendLayoutView.setVisibility(View.GONE);
                            holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                            holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                            holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                            holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                            holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
                            holder.getBinding().receiverAudioLayout.setVisibility(View.GONE);
                            break;
                        // Incoming text shows both deletion markers in white italic, and adds the
                        // delete icon for the user's own deletion. Other text in group threads
                        // gets highlighted mentions and the sender's name, read through the
                        // message table and coloured by user id with setUserNameColor. One-to-one
                        // rows hide the name.
                        case "TEXT": {
                            MediaFormatter.Companion formatter = MediaFormatter.Companion;
                            String messageValue = this.messages.get(position).getMessage().getMessageValue();
                            Intrinsics.checkNotNull(messageValue);
                            String sskValue = this.messages.get(position).getMessage().getSskValue();
                            Intrinsics.checkNotNull(sskValue);
                            String content = this.messages.get(position).getMessage().getContent();
                            Intrinsics.checkNotNull(content);
                            String fMsg = formatter.format(messageValue, sskValue, content);
                            // The two markers are tested in the opposite order from the outgoing
                            // side. Only the user's own deletion gets the icon.
                            if (Intrinsics.areEqual(fMsg, "This message was deleted")) {
                                holder.getBinding().receiverMessage.setText(fMsg);
                                holder.getBinding().receiverMessage.setTextColor(Color.WHITE);
                                holder.getBinding().receiverMessage.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                            } else if (Intrinsics.areEqual(fMsg, "You deleted this message")) {
                                holder.getBinding().receiverMessage.setText(fMsg);
                                holder.getBinding().receiverMessage.setTextColor(Color.WHITE);
                                holder.getBinding().receiverMessage.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_delete_message);
                                holder.getBinding().receiverMessage.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            } else {
                                AppDb.Companion dbProvider = AppDb.Companion;
                                AppDb db = dbProvider.getDatabase(getContext());
                                Intrinsics.checkNotNull(db);
                                if (db.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                    ChatUtils chatUtils = ChatUtils.AppSessionAccess;
                                    SpannableStringBuilder msg = chatUtils.highlightMentions(getContext(),
                                            String.valueOf(this.messages.get(position).getMessage().getThreadId()), fMsg, "#1E1E26");
                                    holder.getBinding().receiverMessage.setText(msg);
                                    AppDb nameDb = dbProvider.getDatabase(getContext());
                                    Intrinsics.checkNotNull(nameDb);
                                    ChatMessage groupMessage = nameDb.getMessageDao().getMessageById(this.messages.get(position).getMessage().getMessageId());
                                    holder.getBinding().tvReceiveruserName.setVisibility(View.VISIBLE);
                                    holder.getBinding().tvReceiveruserName.setText(groupMessage.getContact().getName());
                                    TextView userName = holder.getBinding().tvReceiveruserName;
                                    chatUtils.setUserNameColor(userName, groupMessage.getContact().getUserId());
                                } else {
                                    holder.getBinding().receiverMessage.setText(fMsg);
                                    holder.getBinding().tvReceiveruserName.setVisibility(View.GONE);
                                }
                            }
                            if (this.messages.get(position).getMessage().isEdited()) {
                                String time = this.messages.get(position).getMessage().getTimestamp();
                                Intrinsics.checkNotNull(time);
                                holder.getBinding().tvReceiveTime.setText(Intrinsics.stringPlus("Edited ", TimeFormatter.INSTANCE.formatTime(Long.parseLong(time))));
                            } else {
                                String time = this.messages.get(position).getMessage().getTimestamp();
                                Intrinsics.checkNotNull(time);
                                holder.getBinding().tvReceiveTime.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(time)));
                            }
                            holder.getBinding().receiveLayoutView.setVisibility(View.VISIBLE);
                            holder.getBinding().sendLayoutView.setVisibility(View.GONE);
                            holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                            holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                            holder.getBinding().receiverAttachLayout.setVisibility(View.GONE);
                            holder.getBinding().receiveLayout.setVisibility(View.VISIBLE);
                            holder.getBinding().receiverAudioTypeLayout.setVisibility(View.GONE);
                            holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                            holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                            holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
                            break;
                        }
                        // Incoming audio relies on downloadStatus being Yes rather than on the
                        // file. Yes gives the audio icon and a bubble tap that opens the path.
                        // Anything else gives the download icon, with no new bubble tap set. The
                        // icon tap always requests a download.
                        case "AUDIO": {
                            holder.getBinding().receiveLayoutView.setVisibility(View.VISIBLE);
                            holder.getBinding().sendLayoutView.setVisibility(View.GONE);
                            holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                            holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                            holder.getBinding().receiverAttachLayout.setVisibility(View.GONE);
                            holder.getBinding().receiverDocLayout.setVisibility(View.GONE);
                            holder.getBinding().receiveLayout.setVisibility(View.GONE);
                            holder.getBinding().imgRec.setVisibility(View.GONE);
                            holder.getBinding().rvVideolayout.setVisibility(View.GONE);
                            holder.getBinding().receiverAudioLayout.setVisibility(View.VISIBLE);
                            AppDb db = AppDb.Companion.getDatabase(getContext());
                            Intrinsics.checkNotNull(db);
                            if (!db.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.VISIBLE);
                                holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaAudioForwardReceiver.setOnClickListener(v -> forwardReceivedAudio(this, position, holder, v));
                            }
                            String audioPath = this.messages.get(position).getMessage().getContent();
                            Intrinsics.checkNotNull(audioPath);
                            File filePhoto = new File(audioPath);
                            holder.getBinding().tvreceiverAudioName.setText(filePhoto.getName());
                            String time = this.messages.get(position).getMessage().getTimestamp();
                            Intrinsics.checkNotNull(time);
                            holder.getBinding().receiverTime.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(time)));
                            // The check is an exact match on Yes, so null or any other status
                            // counts as not downloaded.
                            if (Intrinsics.areEqual(this.messages.get(position).getMessage().getDownloadStatus(), "Yes")) {
                                holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.VISIBLE);
                                holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().receiverContactImage.setImageResource(R.drawable.ic_baseline_audio_file_24);
                                holder.getBinding().receiverAudioTypeLayout.setOnClickListener(v -> openAudioViewer(this, audioPath, v));
                            } else {
                                holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().receiverContactImage.setVisibility(View.VISIBLE);
                                holder.getBinding().receiverContactImage.setImageResource(R.drawable.ic_download);
                            }
                            // Bound in both states, so tapping the icon of an audio message that
                            // is already downloaded requests the download again.
                            holder.getBinding().receiverContactImage.setOnClickListener(v -> startReceivedAudioDownload(this, position, holder, audioPath, v));
                            break;
                        }
                        // Incoming images show the sender name in groups and the caption when
                        // present. If downloadStatus is Yes, they load the file and open a gallery
                        // on tap. Otherwise they show the decoded stored thumbnail and the
                        // download button.
                        case "IMAGE": {
                            AppDb.Companion dbProvider = AppDb.Companion;
                            AppDb db = dbProvider.getDatabase(getContext());
                            Intrinsics.checkNotNull(db);
                            if (db.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                AppDb nameDb = dbProvider.getDatabase(getContext());
                                Intrinsics.checkNotNull(nameDb);
                                ChatMessage groupMessage = nameDb.getMessageDao().getMessageById(this.messages.get(position).getMessage().getMessageId());
                                holder.getBinding().tvReceiverImageGroupName.setVisibility(View.VISIBLE);
                                holder.getBinding().tvReceiverImageGroupName.setText(groupMessage.getContact().getName());
                                ChatUtils chatUtils = ChatUtils.AppSessionAccess;
                                TextView groupName = holder.getBinding().tvReceiverImageGroupName;
                                chatUtils.setUserNameColor(groupName, groupMessage.getContact().getUserId());
                            } else {
                                holder.getBinding().tvReceiverImageGroupName.setVisibility(View.GONE);
                            }
                            if (this.messages.get(position).getMessage().getCaption() == null || Intrinsics.areEqual(this.messages.get(position).getMessage().getCaption(), "")) {
                                holder.getBinding().receiverImageCaption.setVisibility(View.GONE);
                            } else {
                                holder.getBinding().receiverImageCaption.setVisibility(View.VISIBLE);
                                AppDb captionDb = dbProvider.getDatabase(getContext());
                                Intrinsics.checkNotNull(captionDb);
                                if (captionDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                    SpannableStringBuilder caption = ChatUtils.AppSessionAccess.highlightMentions(getContext(),
                                            String.valueOf(this.messages.get(position).getMessage().getThreadId()),
                                            String.valueOf(this.messages.get(position).getMessage().getCaption()), "#1E1E26");
                                    holder.getBinding().receiverImageCaption.setText(caption);
                                } else {
                                    holder.getBinding().receiverImageCaption.setText(this.messages.get(position).getMessage().getCaption());
                                }
                            }
                            String time = this.messages.get(position).getMessage().getTimestamp();
                            Intrinsics.checkNotNull(time);
                            holder.getBinding().tvReccaptiontime.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(time)));
                            holder.getBinding().receiveLayoutView.setVisibility(View.VISIBLE);
                            holder.getBinding().sendLayoutView.setVisibility(View.GONE);
                            holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                            holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                            holder.getBinding().receiverAudioLayout.setVisibility(View.GONE);
                            holder.getBinding().receiverAttachLayout.setVisibility(View.VISIBLE);
                            holder.getBinding().receiveLayout.setVisibility(View.GONE);
                            AppDb forwardDb = dbProvider.getDatabase(getContext());
                            Intrinsics.checkNotNull(forwardDb);
                            if (!forwardDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                holder.getBinding().receiverImageDownload.setVisibility(View.GONE);
                                holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaImageForwardReceiver.setVisibility(View.VISIBLE);
                                holder.getBinding().mediaImageForwardReceiver.setOnClickListener(v -> forwardReceivedImage(this, position, holder, v));
                            }
                            String imagePath = this.messages.get(position).getMessage().getContent();
                            Intrinsics.checkNotNull(imagePath);
                            holder.getBinding().imgRec.setVisibility(View.VISIBLE);
                            // The download state is read from the stored flag, unlike outgoing
                            // images, which check the file on disk.
                            if (Intrinsics.areEqual(this.messages.get(position).getMessage().getDownloadStatus(), "Yes")) {
                                holder.getBinding().receiverImageDownload.setVisibility(View.GONE);
                                AppDb downloadDb = dbProvider.getDatabase(getContext());
                                Intrinsics.checkNotNull(downloadDb);
                                if (!downloadDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                    holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                                    holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                                    holder.getBinding().mediaImageForwardReceiver.setVisibility(View.VISIBLE);
                                }
                                RequestBuilder request;
                                if (StringsKt.endsWith(imagePath, ".gif", false)) {
                                    request = (RequestBuilder) Glide.with(getContext()).asGif().load(imagePath).diskCacheStrategy(DiskCacheStrategy.ALL);
                                } else {
                                    request = (RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                                            .load(Uri.fromFile(new File(imagePath))).centerCrop()).diskCacheStrategy(DiskCacheStrategy.ALL);
                                }
                                request.into(holder.getBinding().imgRec);
                                // This is the same undeleted image-and-video snapshot as on the
                                // outgoing side, taken only when the image is downloaded.
                                Collection<ChatMessage> mediaMessages = new ArrayList<>();
                                for (ChatMessage item : this.messages) {
                                    if ((Intrinsics.areEqual(item.getMessage().getMessageType(), "IMAGE") || Intrinsics.areEqual(item.getMessage().getMessageType(), "VIDEO"))
                                            && Intrinsics.areEqual(item.getMessage().isDeleted(), Boolean.FALSE)) {
                                        mediaMessages.add(item);
                                    }
                                }
                                List<ChatMessage> filteredMediaList = CollectionsKt.toList(mediaMessages);
                                holder.getBinding().imgRec.setOnClickListener(v -> openImageGallery(filteredMediaList, this, position, imagePath, v));
                            } else {
                                holder.getBinding().receiverImageDownload.setVisibility(View.VISIBLE);
                                holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
                                String thumbnail = this.messages.get(position).getMessage().getThumbnail();
                                Intrinsics.checkNotNull(thumbnail);
                                holder.getBinding().imgRec.setImageBitmap(BitmapHelper.Companion.decodeFromPath(thumbnail));
                            }
                            // The download tap is bound in both states, but the button is shown
                            // only in the not-downloaded branch.
                            holder.getBinding().receiverImageDownload.setOnClickListener(v -> startReceivedImageDownload(holder, this, position, imagePath, v));
                            holder.getBinding().rvVideolayout.setVisibility(View.GONE);
                            break;
                        }
                        // Incoming video follows the image case with one more state. A video that
                        // is not downloaded and has no thumbnail shows the error marker next to
                        // the download button. One that has a thumbnail decodes it into the video
                        // view.
                        case "VIDEO": {
                            AppDb.Companion dbProvider = AppDb.Companion;
                            AppDb db = dbProvider.getDatabase(getContext());
                            Intrinsics.checkNotNull(db);
                            if (db.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                AppDb nameDb = dbProvider.getDatabase(getContext());
                                Intrinsics.checkNotNull(nameDb);
                                ChatMessage groupMessage = nameDb.getMessageDao().getMessageById(this.messages.get(position).getMessage().getMessageId());
                                holder.getBinding().tvReceiverImageGroupName.setVisibility(View.VISIBLE);
                                holder.getBinding().tvReceiverImageGroupName.setText(groupMessage.getContact().getName());
                                ChatUtils chatUtils = ChatUtils.AppSessionAccess;
                                TextView groupName = holder.getBinding().tvReceiverImageGroupName;
                                chatUtils.setUserNameColor(groupName, groupMessage.getContact().getUserId());
                            } else {
                                holder.getBinding().tvReceiverImageGroupName.setVisibility(View.GONE);
                            }
                            if (this.messages.get(position).getMessage().getCaption() == null || Intrinsics.areEqual(this.messages.get(position).getMessage().getCaption(), "")) {
                                holder.getBinding().receiverImageCaption.setVisibility(View.GONE);
                            } else {
                                holder.getBinding().receiverImageCaption.setVisibility(View.VISIBLE);
                                AppDb captionDb = dbProvider.getDatabase(getContext());
                                Intrinsics.checkNotNull(captionDb);
                                if (captionDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                    SpannableStringBuilder caption = ChatUtils.AppSessionAccess.highlightMentions(getContext(),
                                            String.valueOf(this.messages.get(position).getMessage().getThreadId()),
                                            String.valueOf(this.messages.get(position).getMessage().getCaption()), "#1E1E26");
                                    holder.getBinding().receiverImageCaption.setText(caption);
                                } else {
                                    holder.getBinding().receiverImageCaption.setText(this.messages.get(position).getMessage().getCaption());
                                }
                            }
                            String time = this.messages.get(position).getMessage().getTimestamp();
                            Intrinsics.checkNotNull(time);
                            holder.getBinding().tvReccaptiontime.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(time)));
                            holder.getBinding().receiveLayoutView.setVisibility(View.VISIBLE);
                            holder.getBinding().sendLayoutView.setVisibility(View.GONE);
                            holder.getBinding().imgRec.setVisibility(View.GONE);
                            holder.getBinding().receiverAudioLayout.setVisibility(View.GONE);
                            holder.getBinding().rvVideolayout.setVisibility(View.VISIBLE);
                            holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                            holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                            holder.getBinding().receiverAttachLayout.setVisibility(View.VISIBLE);
                            AppDb forwardDb = dbProvider.getDatabase(getContext());
                            Intrinsics.checkNotNull(forwardDb);
                            if (!forwardDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaImageForwardReceiver.setVisibility(View.VISIBLE);
                                holder.getBinding().mediaImageForwardReceiver.setOnClickListener(v -> toggleVideoCheckbox(this, position, holder, v));
                            }
                            holder.getBinding().receiveLayout.setVisibility(View.GONE);
                            String videoPath = this.messages.get(position).getMessage().getContent();
                            Intrinsics.checkNotNull(videoPath);
                            // When downloadStatus is Yes, the play button is shown and a frame of
                            // the file is loaded through Glide. Both forward visibilities here are
                            // set whether or not the thread is a group.
                            if (Intrinsics.areEqual(this.messages.get(position).getMessage().getDownloadStatus(), "Yes")) {
                                holder.getBinding().receiverVideoDownload.setVisibility(View.GONE);
                                holder.getBinding().senderVideoPlay.setVisibility(View.VISIBLE);
                                holder.getBinding().videoRecError.setVisibility(View.GONE);
                                holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaImageForwardReceiver.setVisibility(View.VISIBLE);
                                ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                                        .load(Uri.fromFile(new File(videoPath))).centerCrop()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.getBinding().rvvideoView);
                            } else {
                                holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
                                // A null thumbnail takes the error branch instead of reaching
                                // checkNotNull, so this type does not throw on a missing
                                // thumbnail.
                                if (this.messages.get(position).getMessage().getThumbnail() != null) {
                                    holder.getBinding().senderVideoPlay.setVisibility(View.GONE);
                                    holder.getBinding().videoRecError.setVisibility(View.GONE);
                                    holder.getBinding().receiverVideoDownload.setVisibility(View.VISIBLE);
                                    String thumbnail = this.messages.get(position).getMessage().getThumbnail();
                                    Intrinsics.checkNotNull(thumbnail);
                                    holder.getBinding().rvvideoView.setImageBitmap(BitmapHelper.Companion.decodeFromPath(thumbnail));
                                } else {
                                    holder.getBinding().senderVideoPlay.setVisibility(View.GONE);
                                    holder.getBinding().videoRecError.setVisibility(View.VISIBLE);
                                    holder.getBinding().receiverVideoDownload.setVisibility(View.VISIBLE);
                                }
                            }
                            // The download tap carries the path read at this bind, while play
                            // reads the row again when tapped.
                            holder.getBinding().receiverVideoDownload.setOnClickListener(v -> startReceivedVideoDownload(holder, this, position, videoPath, v));
                            // Play opens the row's path as it stands at the tap, the saved file's once downloaded.
                            holder.getBinding().senderVideoPlay.setOnClickListener(v -> openVideoPlayerAlt(this, this.messages.get(position).getMessage().getContent(), v));
                            break;
                        }
                        // Incoming documents show the sender name in groups, the raw file name and
                        // the caption when present. The name tap is wired to open the document
                        // only when downloadStatus is Yes. Otherwise the download button is shown.
                        case "DOCUMENT": {
                            AppDb.Companion dbProvider = AppDb.Companion;
                            AppDb db = dbProvider.getDatabase(getContext());
                            Intrinsics.checkNotNull(db);
                            if (db.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                AppDb nameDb = dbProvider.getDatabase(getContext());
                                Intrinsics.checkNotNull(nameDb);
                                ChatMessage groupMessage = nameDb.getMessageDao().getMessageById(this.messages.get(position).getMessage().getMessageId());
                                holder.getBinding().tvReceiverDocGroupName.setVisibility(View.VISIBLE);
                                holder.getBinding().tvReceiverDocGroupName.setText(groupMessage.getContact().getName());
                                ChatUtils chatUtils = ChatUtils.AppSessionAccess;
                                TextView groupName = holder.getBinding().tvReceiverDocGroupName;
                                chatUtils.setUserNameColor(groupName, groupMessage.getContact().getUserId());
                            } else {
                                holder.getBinding().tvReceiverDocGroupName.setVisibility(View.GONE);
                            }
                            if (this.messages.get(position).getMessage().getCaption() == null || Intrinsics.areEqual(this.messages.get(position).getMessage().getCaption(), "")) {
                                holder.getBinding().tvreceiverDoccaption.setVisibility(View.GONE);
                            } else {
                                holder.getBinding().tvreceiverDoccaption.setVisibility(View.VISIBLE);
                                AppDb captionDb = dbProvider.getDatabase(getContext());
                                Intrinsics.checkNotNull(captionDb);
                                if (captionDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                    SpannableStringBuilder caption = ChatUtils.AppSessionAccess.highlightMentions(getContext(),
                                            String.valueOf(this.messages.get(position).getMessage().getThreadId()),
                                            String.valueOf(this.messages.get(position).getMessage().getCaption()), "#1E1E26");
                                    holder.getBinding().tvreceiverDoccaption.setText(caption);
                                } else {
                                    holder.getBinding().tvreceiverDoccaption.setText(this.messages.get(position).getMessage().getCaption());
                                }
                            }
                            String docPath = this.messages.get(position).getMessage().getContent();
                            Intrinsics.checkNotNull(docPath);
                            File filePhoto = new File(docPath);
                            holder.getBinding().tvreceiverdocname.setText(filePhoto.getName());
                            String time = this.messages.get(position).getMessage().getTimestamp();
                            Intrinsics.checkNotNull(time);
                            holder.getBinding().tvReceiverdoccaptiontime.setText(TimeFormatter.INSTANCE.formatTime(Long.parseLong(time)));
                            holder.getBinding().receiveLayoutView.setVisibility(View.VISIBLE);
                            holder.getBinding().sendLayoutView.setVisibility(View.GONE);
                            holder.getBinding().receiverReplyMessage.setVisibility(View.GONE);
                            holder.getBinding().senderReplyMessage.setVisibility(View.GONE);
                            holder.getBinding().receiverAttachLayout.setVisibility(View.GONE);
                            holder.getBinding().receiverDocLayout.setVisibility(View.VISIBLE);
                            holder.getBinding().receiverAudioLayout.setVisibility(View.GONE);
                            holder.getBinding().receiveLayout.setVisibility(View.GONE);
                            holder.getBinding().imgRec.setVisibility(View.GONE);
                            holder.getBinding().rvVideolayout.setVisibility(View.GONE);
                            AppDb forwardDb = dbProvider.getDatabase(getContext());
                            Intrinsics.checkNotNull(forwardDb);
                            if (!forwardDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaDocForwardReceiver.setVisibility(View.VISIBLE);
                                holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaDocForwardReceiver.setOnClickListener(v -> forwardReceivedDocument(this, position, holder, v));
                            }
                            // Only the stored flag decides the state, again matched exactly
                            // against Yes.
                            if (Intrinsics.areEqual(this.messages.get(position).getMessage().getDownloadStatus(), "Yes")) {
                                holder.getBinding().receiverImageDownload.setVisibility(View.GONE);
                                AppDb downloadDb = dbProvider.getDatabase(getContext());
                                Intrinsics.checkNotNull(downloadDb);
                                if (!downloadDb.getGroupDao().isGroupThread(String.valueOf(this.messages.get(position).getMessage().getThreadId()))) {
                                    holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                                    holder.getBinding().mediaDocForwardReceiver.setVisibility(View.VISIBLE);
                                    holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
                                }
                                holder.getBinding().tvreceiverdocname.setOnClickListener(v -> openDocumentForDisplay(docPath, this, v));
                            } else {
                                holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
                                holder.getBinding().receiverDocDownload.setVisibility(View.VISIBLE);
                            }
                            holder.getBinding().receiverDocDownload.setOnClickListener(v -> startReceivedDocumentDownload(holder, this, position, docPath, v));
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            // Selection mode hides all six forward buttons and turns off long press. Media rows
            // whose downloadStatus is exactly No get no checkbox. Every other row gets one,
            // including text rows and media rows with a null status.
            if (this.selectionMode) {
                holder.itemView.setLongClickable(false);
                holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
                holder.getBinding().mediaImageForward.setVisibility(View.GONE);
                holder.getBinding().mediaDocForward.setVisibility(View.GONE);
                holder.getBinding().mediaAudioForward.setVisibility(View.GONE);
                String messageType = this.messages.get(position).getMessage().getMessageType();
                // Only the four media types are tested here, so text, admin and group-event rows
                // always get a checkbox in selection mode.
                if (Intrinsics.areEqual(this.messages.get(position).getMessage().getDownloadStatus(), "No") && (Intrinsics.areEqual(messageType, "IMAGE") || Intrinsics.areEqual(messageType, "AUDIO")
                        || Intrinsics.areEqual(messageType, "VIDEO") || Intrinsics.areEqual(messageType, "DOCUMENT"))) {
                    holder.getBinding().checkItem.setVisibility(View.GONE);
                } else {
                    holder.getBinding().checkItem.setVisibility(View.VISIBLE);
                    AppConfig config = AppConfig.INSTANCE;
                    Integer selectedPosition = config.getSelectedPosition();
                    // The row at AppConfig's selected position is the one that started selection.
                    // Its first bind after setSelectionMode empties selectedForwards and seeds the
                    // list with only this message. Later rebinds keep the selection made since.
                    if (selectedPosition != null && position == selectedPosition.intValue()) {
                        holder.getBinding().checkItem.setChecked(true);
                        // On the first bind the list is cleared, so the duplicate check below finds
                        // no earlier entry and the seed item is added.
                        if (!this.selectionSeeded) {
                            getSelectedForwards().clear();
                            this.selectionSeeded = true;
                        }
                        Integer idPosition = config.getSelectedPosition();
                        Intrinsics.checkNotNull(idPosition);
                        // Inside this block position equals the selected position, so each of
                        // these reads takes its field from this same row.
                        String messageId = this.messages.get(idPosition).getMessage().getMessageId();
                        Integer threadPosition = config.getSelectedPosition();
                        Intrinsics.checkNotNull(threadPosition);
                        String threadId = this.messages.get(threadPosition).getMessage().getThreadId();
                        Intrinsics.checkNotNull(threadId);
                        Integer replyPosition = config.getSelectedPosition();
                        Intrinsics.checkNotNull(replyPosition);
                        String replyId = this.messages.get(replyPosition).getMessage().getReplyId();
                        Integer typePosition = config.getSelectedPosition();
                        Intrinsics.checkNotNull(typePosition);
                        String selectedType = this.messages.get(typePosition).getMessage().getMessageType();
                        Intrinsics.checkNotNull(selectedType);
                        Integer contentPosition = config.getSelectedPosition();
                        Intrinsics.checkNotNull(contentPosition);
                        String content = this.messages.get(contentPosition).getMessage().getContent();
                        Intrinsics.checkNotNull(content);
                        Integer valuePosition = config.getSelectedPosition();
                        Intrinsics.checkNotNull(valuePosition);
                        String messageValue = this.messages.get(valuePosition).getMessage().getMessageValue();
                        Intrinsics.checkNotNull(messageValue);
                        Integer sskPosition = config.getSelectedPosition();
                        Intrinsics.checkNotNull(sskPosition);
                        String sskValue = this.messages.get(sskPosition).getMessage().getSskValue();
                        Intrinsics.checkNotNull(sskValue);
                        // The ForwardItem holds the same seven fields that onForwardChecked uses,
                        // so both paths build the same entry for a message.
                        ForwardItem forwardItem = new ForwardItem(messageId, threadId, replyId, selectedType, content, messageValue, sskValue);
                        boolean alreadySelected = false;
                        for (ForwardItem item : getSelectedForwards()) {
                            if (Intrinsics.areEqual(item.getMessageId(), forwardItem.getMessageId())) {
                                alreadySelected = true;
                                break;
                            }
                        }
                        if (!alreadySelected) {
                            getSelectedForwards().add(forwardItem);
                        }
                        ActionListener actionListener = listener;
                        Integer changedPosition = AppConfig.INSTANCE.getSelectedPosition();
                        Intrinsics.checkNotNull(changedPosition);
                        // The listener is told about the seed on every bind of that row while in
                        // selection mode, not only the first.
                        actionListener.onSelectionChanged(changedPosition, true, "Forward", getSelectedForwards());
                    }
                }
                // The listener is attached after the seed row's setChecked(true), so that
                // programmatic tick does not run onForwardChecked through this new listener.
                holder.getBinding().checkItem.setOnCheckedChangeListener((buttonView, isChecked) -> onForwardChecked(this, position, holder, buttonView, isChecked));
            } else {
                // Outside selection mode, long press goes to onBlockedLongClick. Both branches
                // hide all six forward buttons, so after a bind that completes none is visible.
                // Some download tap handlers show one again later.
                holder.getBinding().mediaAudioForwardReceiver.setVisibility(View.GONE);
                holder.getBinding().mediaDocForwardReceiver.setVisibility(View.GONE);
                holder.getBinding().mediaImageForwardReceiver.setVisibility(View.GONE);
                holder.getBinding().mediaImageForward.setVisibility(View.GONE);
                holder.getBinding().mediaDocForward.setVisibility(View.GONE);
                holder.getBinding().mediaAudioForward.setVisibility(View.GONE);
                holder.itemView.setLongClickable(true);
                // Clearing a ticked checkbox here fires the listener left by the selection-mode
                // bind. That listener removes the message from selectedForwards and reports the
                // change.
                holder.getBinding().checkItem.setChecked(false);
                holder.getBinding().checkItem.setVisibility(View.GONE);
                holder.itemView.setOnLongClickListener(v -> onBlockedLongClick(this, v));
            }
        } catch (Exception e) {
            // Any exception in the bind, such as a null field reaching checkNotNull or a timestamp
            // that is not a number, is printed and dropped. The row keeps whatever was set before
            // the exception.
            e.printStackTrace();
        }
    }

    /**
     * Holds the generated binding for adapter_chat_item, so every helper reaches the row's views
     * through getBinding().
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private MessageItemBinding binding;

        /**
         * super must run first, so a null binding fails in getRoot() before checkNotNullParameter
         * is reached.
         */
        public ViewHolder(MessageItemBinding bind) {
            super(bind.getRoot());
            Intrinsics.checkNotNullParameter(bind, "bind");
            this.binding = bind;
        }

        public final MessageItemBinding getBinding() {
            return this.binding;
        }
    }
}
