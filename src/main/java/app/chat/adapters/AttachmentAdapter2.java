/*
 * Binds chat message attachments to thumbnail rows, showing no more than six. Each row branches on
 * the message type: images and videos get a Glide thumbnail loaded from the media path after
 * ChatUtils.stripSendfileTag removes its tag, and any other type hides the row's container.
 * Tapping an image row sends the whole attachment list to FullImageActivity as JSON, with the
 * tapped position. Tapping a video's play icon sends the stripped path to VideoViewActivity. Both
 * launches use the context passed to the constructor.
 */
package app.chat.adapters;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvino.R;
import com.torvino.view.FullImageActivity;
import com.torvino.view.chat.VideoViewActivity;

import app.databinding.AttachmentItemBinding;

import entity.ChatMessage;

import listeners.ActionListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;

public final class AttachmentAdapter2 extends RecyclerView.Adapter<AttachmentAdapter2.AttachmentViewHolder> {
    /**
     * Used for inflation, for Glide loads and for both startActivity calls.
     */
    private Context context;

    private final ActionListener listener;
    private List<ChatMessage>attachments;

    public AttachmentAdapter2(Context mContext, List<ChatMessage> attchmentlist, ActionListener listner) {
        this.context = mContext;
        this.attachments = attchmentlist;
        this.listener = listner;
    }

    // Opens the full-screen viewer with every attachment, starting at the tapped one
    private static final void openFullImage(AttachmentAdapter2 adapter, int position, View it) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        JSONArray array = new JSONArray();
        try {

            // Serialises every attachment, not only the six that are displayed, so the viewer gets
            // the full list in list order.
            for (ChatMessage message:adapter.attachments)
            {
                JSONObject item = new JSONObject();

                item.put("messageId", message.getMessageId());
                item.put("type", message.getType());
                item.put("messageValue", message.getMessageValue());
                item.put("sskValue", message.getSskValue());
                item.put("threadId", message.getThreadId());

                array.put(item);
            }
            jsonObject.put("jsonArray", array);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(adapter.context, FullImageActivity.class);
        intent.putExtra("jsonObject",jsonObject.toString());
        // With attachments A, B and C, tapping B sends 1, which indexes B in jsonArray because the
        // array keeps list order.
        intent.putExtra("setSelection",position);
        adapter.context.startActivity(intent);
    }

    private static final void playVideo(AttachmentAdapter2 adapter, String decryption, View it) {
        Intent intent = new Intent(adapter.context, VideoViewActivity.class);
        // The path is already stripped by onBindViewHolder; it is passed under the key videoPath
        // unchanged.
        intent.putExtra("videoPath", decryption);
        adapter.context.startActivity(intent);
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        try {

            // The comparison is exact and tolerates null: a null or lowercase type matches neither
            // branch and hides the container.
            String type =this.attachments.get(position).getType();
            if (Intrinsics.areEqual(type, "IMAGE"))
            {
                // Visibility is set in every branch because a holder bound for one type can be
                // rebound for another.
                holder.getBinding().container.setVisibility(View.VISIBLE);
                holder.getBinding().playIcon.setVisibility(View.GONE);

                String mediaPath = this.attachments.get(position).getMediaPath();
                // A null media path throws here; the catch below only logs it, so the row keeps
                // whatever the holder showed before.
                Intrinsics.checkNotNull(mediaPath);
                String imageUrl= ChatUtils.INSTANCE.stripSendfileTag(mediaPath);

                Glide.with(getContext()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.getBinding().thumbnail);

                // The lambda captures the position at bind time and passes it to openFullImage as
                // the viewer's starting index.
                holder.getBinding().getRoot().setOnClickListener(v -> openFullImage(this, position, v));

            }
            else if (Intrinsics.areEqual(type, "VIDEO"))
            {
                holder.getBinding().container.setVisibility(View.VISIBLE);
                holder.getBinding().playIcon.setVisibility(View.VISIBLE);
                // Clears an image row's tap handler left on a reused holder, so on a video row
                // only the play icon responds.
                holder.getBinding().getRoot().setOnClickListener(null);

                // Centre crop is applied as default options for this load only.
                RequestOptions options= new RequestOptions();
                options.centerCrop();

                String mediaPath = this.attachments.get(position).getMediaPath();
                Intrinsics.checkNotNull(mediaPath);
                String decryption = ChatUtils.INSTANCE.stripSendfileTag(mediaPath);

                Glide.with(getContext()).applyDefaultRequestOptions(options).load(decryption).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.getBinding().thumbnail);
                holder.getBinding().playIcon.setOnClickListener(v -> playVideo(this,decryption, v));
            }
            else
            {
                holder.getBinding().container.setVisibility(View.GONE);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AttachmentItemBinding bind= AttachmentItemBinding.bind(LayoutInflater.from(this.context).inflate(R.layout.adapter_media_links_docs_list_item, parent, false));
        return new AttachmentViewHolder(bind);
    }

    // Shows at most six attachments
    @Override
    public int getItemCount() {
        // A list of nine attachments shows six rows, and a list of two shows two.
        return Math.min(this.attachments.size(),6);

    }

    public final class AttachmentViewHolder extends RecyclerView.ViewHolder {
        private AttachmentItemBinding binding;



        public AttachmentViewHolder(AttachmentItemBinding bind) {
            super(bind.getRoot());
            this.binding = bind;
        }

        public final AttachmentItemBinding getBinding() {
            return this.binding;
        }
    }

}
