/*
 * Builds a message-info screen for one chat message from the fragment arguments and the local
 * database. onViewCreated reads message, messageId, userId, threadId and messageType from the
 * arguments. For one-to-one threads it shows delivered and read times, then renders the body by
 * message type, then fills lists of users the database reports as having received and read the
 * message. Database queries return their results directly to onViewCreated, and every step runs
 * once when the view is created. The context saved in onCreateView is used for database,
 * preferences and Glide calls, so onCreateView must run first.
 */
package com.torvino.view.groupChat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import com.torvino.database.AppDb;

import databinding.FragmentViewMessageUserListBinding;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.navigation.fragment.NavHostFragment;

import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;
import app.chat.util.TimeFormatter;

import app.chat.adapters.DeliveredUsersAdapter;
import app.chat.adapters.ReadUserAdapter;

import entity.ContactEntity2;

import base.BaseFragment;

public final class ViewMessageUserListFragment extends BaseFragment {
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Replaced by the database result in onViewCreated, and this list is handed to the adapter for
     * rvDelivered.
     */
    private List<ContactEntity2> deliveredUsers = new ArrayList();
    private String messageContent;
    private String messageId;
    private List<ContactEntity2> readByUsers;
    private String threadId;
    private String userId;
    private FragmentViewMessageUserListBinding binding;
    public Context mContext;

    /**
     * The string fields start as empty strings so they are non-null before the arguments are read.
     */
    public ViewMessageUserListFragment() {
        List<ContactEntity2> arrayList = new ArrayList();
        this.readByUsers = arrayList;
        this.userId = "";
        this.messageId = "";
        this.threadId = "";
    }

    private final FragmentViewMessageUserListBinding getBinding() {
        FragmentViewMessageUserListBinding fragmentViewMessageUserListBinding = this.binding;
        Intrinsics.checkNotNull(fragmentViewMessageUserListBinding);
        return fragmentViewMessageUserListBinding;
    }

    /**
     * Static click handler that pops back through the NavController that hosts this fragment.
     */
    private static final void navigateBack(ViewMessageUserListFragment activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        NavHostFragment.findNavController(activity).navigateUp();
    }

    @Override // base.BaseFragment
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        getBinding().toolbar.setTitle("Message info");
        // Each argument goes through String.valueOf, so a missing key becomes the four-character
        // text "null" rather than a null field. getArguments must be non-null, or checkNotNull
        // throws.
        Bundle bundle2 = getArguments();
        Intrinsics.checkNotNull(bundle2);
        this.messageContent = String.valueOf(bundle2.getString("message"));
        Bundle bundle3 = getArguments();
        Intrinsics.checkNotNull(bundle3);
        this.messageId = String.valueOf(bundle3.getString("messageId"));
        Bundle bundle4 = getArguments();
        Intrinsics.checkNotNull(bundle4);
        this.userId = String.valueOf(bundle4.getString("userId"));
        Bundle bundle5 = getArguments();
        Intrinsics.checkNotNull(bundle5);
        this.threadId = String.valueOf(bundle5.getString("threadId"));
        getBinding().toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view2) {
                ViewMessageUserListFragment.navigateBack(ViewMessageUserListFragment.this, view2);
            }
        });
        AppDb.Companion companion = AppDb.Companion;

        // Group threads hide the time block (8 is View.GONE), so delivered and read times appear
        // only for one-to-one threads.
        if (companion.getInstance(getAppContext()).threadDao().isGroupThread(String.valueOf(this.threadId))) {
            getBinding().layoutMessageTime.setVisibility(8);
        } else {
            FragmentActivity activity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            AppDb appDatabase = companion.getInstance(activity);
            Intrinsics.checkNotNull(appDatabase);
            // Both timestamps come back as longs, and 0 means no time is recorded for that stage.
            long countOfRows = appDatabase.chatDao().getDeliveredTime(this.messageId);
            FragmentActivity activity2 = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity2, "requireActivity()");
            AppDb appDatabase2 = companion.getInstance(activity2);
            Intrinsics.checkNotNull(appDatabase2);
            long lastId = appDatabase2.chatDao().getReadTime(this.messageId);

            // Comparing the decimal string with "0" is the same as testing the long for zero. A
            // value of 0 shows "-", and any other value is passed to TimeFormatter.
            if (!Intrinsics.areEqual(String.valueOf(countOfRows), "0")) {
                getBinding().tvDeliveredTime.setText(TimeFormatter.INSTANCE.formatTime(countOfRows));
            } else {
                getBinding().tvDeliveredTime.setText("-");
            }
            if (!Intrinsics.areEqual(String.valueOf(lastId), "0")) {
                getBinding().tvReadTime.setText(TimeFormatter.INSTANCE.formatTime(lastId));
            } else {
                getBinding().tvReadTime.setText("-");
            }
            getBinding().layoutMessageTime.setVisibility(0);
        }

        Bundle bundle6 = getArguments();
        Intrinsics.checkNotNull(bundle6);
        // An absent or unrecognised messageType leaves every body layout as the layout file
        // defines it.
        String string = bundle6.getString("messageType");
        if (string != null) {
            switch (string) {
                case "TEXT":
                    // In group threads the text goes through highlightMentions with the thread id
                    // and colour #448aff, and the returned spans are set as the text. Other
                    // threads show the raw text.
                    if (companion.getInstance(getAppContext()).threadDao().isGroupThread(String.valueOf(this.threadId))) {
                        SpannableStringBuilder highlightedText = ChatUtils.AppSessionAccess.highlightMentions(getAppContext(), String.valueOf(this.threadId), String.valueOf(this.messageContent), "#448aff");
                        getBinding().tvMessage.setText(highlightedText);
                    } else {
                        getBinding().tvMessage.setText(this.messageContent);
                    }
                    getBinding().layoutMedia.setVisibility(8);
                    getBinding().layoutText.setVisibility(0);
                    break;
                case "AUDIO": {
                    getBinding().layoutMedia.setVisibility(8);
                    getBinding().layoutText.setVisibility(8);
                    getBinding().layoutFile.setVisibility(0);
                    getBinding().ivFileIcon.setImageResource(com.torvino.R.drawable.ic_baseline_audio_file_24);
                    // For file messages, messageContent holds a local file path, and only the
                    // file's name, not its directories, is shown.
                    File file = new File(this.messageContent);
                    // Ownership is decided by comparing the message's userId with the "user_id"
                    // preference. The trimmed branch relies on the name having at least 14
                    // characters, or substring throws.
                    if (Intrinsics.areEqual(this.userId, new SharedPrefs(getAppContext()).getString("user_id", ""))) {
                        // Own files are shown without the first 14 characters of the stored name
                        TextView textView = getBinding().tvFileName;
                        String name = file.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "filePhoto.name");
                        String substring = name.substring(14);
                        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                        textView.setText(substring);
                    } else {
                        getBinding().tvFileName.setText(file.getName());
                    }
                    break;
                }
                case "IMAGE":
                    // Images load from the local path into ivImage at a requested size of 180 by
                    // 220, and DiskCacheStrategy.ALL keeps them in Glide's disk cache.
                    getBinding().layoutMedia.setVisibility(0);
                    getBinding().layoutText.setVisibility(8);
                    getBinding().layoutVideo.setVisibility(8);
                    getBinding().ivImage.setVisibility(0);
                    com.bumptech.glide.Glide.with(getAppContext()).load(Uri.fromFile(new File(this.messageContent))).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).override(180, 220).into(getBinding().ivImage);
                    break;
                case "VIDEO":
                    getBinding().layoutMedia.setVisibility(0);
                    getBinding().layoutText.setVisibility(8);
                    getBinding().layoutVideo.setVisibility(0);
                    getBinding().ivPlay.setVisibility(0);
                    getBinding().ivImage.setVisibility(8);
                    // Videos show a centre-cropped frame from the file in ivVideoThumbnail with
                    // the play icon visible, and the plain image view is hidden.
                    RequestOptions options = new RequestOptions();
                    options.centerCrop();
                    com.bumptech.glide.Glide.with(getAppContext()).applyDefaultRequestOptions(options).load(Uri.fromFile(new File(this.messageContent))).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(getBinding().ivVideoThumbnail);
                    break;
                case "DOCUMENT": {
                    // Works the same as the AUDIO case except for the document icon, including the
                    // 14-character trim on the current user's own files.
                    getBinding().layoutMedia.setVisibility(8);
                    getBinding().layoutText.setVisibility(8);
                    getBinding().layoutFile.setVisibility(0);
                    getBinding().ivFileIcon.setImageResource(com.torvino.R.drawable.ic_document);
                    File file2 = new File(this.messageContent);
                    if (Intrinsics.areEqual(this.userId, new SharedPrefs(getAppContext()).getString("user_id", ""))) {
                        TextView textView2 = getBinding().tvFileName;
                        String name2 = file2.getName();
                        Intrinsics.checkNotNullExpressionValue(name2, "filePhoto.name");
                        String substring2 = name2.substring(14);
                        Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String).substring(startIndex)");
                        textView2.setText(substring2);
                    } else {
                        getBinding().tvFileName.setText(file2.getName());
                    }
                    break;
                }
                default:
                    break;
            }
        }

        Context requireContext2 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
        AppDb appDatabase3 = companion.getInstance(requireContext2);
        Intrinsics.checkNotNull(appDatabase3);
        // The message id is read from the arguments again rather than from the messageId field,
        // and both pass through String.valueOf, so they give the same text.
        this.deliveredUsers = TypeIntrinsics.asMutableList(appDatabase3.chatDao().getDeliveredUsers(String.valueOf(getArguments().getString("messageId"))));

        // An empty result hides the whole delivered section. Otherwise a vertical list is attached
        // with nested scrolling off, so it moves with its scrolling parent.
        if (this.deliveredUsers.size() > 0) {
            getBinding().layoutDelivered.setVisibility(0);
            RecyclerView recyclerView = getBinding().rvDelivered;
            Intrinsics.checkNotNull(recyclerView);
            // A fixed size lets the RecyclerView skip measuring itself again when adapter contents
            // change.
            recyclerView.setHasFixedSize(true);
            getBinding().rvDelivered.setNestedScrollingEnabled(false);
            RecyclerView recyclerView2 = getBinding().rvDelivered;
            Intrinsics.checkNotNull(recyclerView2);
            recyclerView2.setLayoutManager(new LinearLayoutManager(requireContext()));
            Context requireContext3 = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext()");
            DeliveredUsersAdapter readUserAdapter = new DeliveredUsersAdapter(requireContext3, this.deliveredUsers, String.valueOf(getArguments().getString("messageId")));
            RecyclerView recyclerView3 = getBinding().rvDelivered;
            Intrinsics.checkNotNull(recyclerView3);
            recyclerView3.setAdapter(readUserAdapter);
        } else {
            getBinding().layoutDelivered.setVisibility(8);
        }

        Context requireContext4 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext4, "requireContext()");
        AppDb appDatabase4 = companion.getInstance(requireContext4);
        Intrinsics.checkNotNull(appDatabase4);
        this.readByUsers = TypeIntrinsics.asMutableList(appDatabase4.chatDao().getReadUsers(String.valueOf(getArguments().getString("messageId"))));

        // When read-by users exist, the header reads "Read by" and the method returns once the
        // list is attached. With none, the read section is hidden and the header is set to "Seen
        // by".
        if (this.readByUsers.size() > 0) {
            getBinding().tvReadHeader.setText("Read by");
            getBinding().layoutRead.setVisibility(0);
            RecyclerView recyclerView4 = getBinding().rvRead;
            Intrinsics.checkNotNull(recyclerView4);
            recyclerView4.setHasFixedSize(true);
            getBinding().rvRead.setNestedScrollingEnabled(false);
            RecyclerView recyclerView5 = getBinding().rvRead;
            Intrinsics.checkNotNull(recyclerView5);
            recyclerView5.setLayoutManager(new LinearLayoutManager(requireContext()));
            Context requireContext5 = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext5, "requireContext()");
            // The read list uses ReadUserAdapter with the same context, list and message id
            // arguments as the delivered list.
            ReadUserAdapter deliveredUsersAdapter = new ReadUserAdapter(requireContext5, this.readByUsers, String.valueOf(getArguments().getString("messageId")));
            RecyclerView recyclerView6 = getBinding().rvRead;
            Intrinsics.checkNotNull(recyclerView6);
            recyclerView6.setAdapter(deliveredUsersAdapter);
            return;
        }
        getBinding().layoutRead.setVisibility(8);
        getBinding().tvReadHeader.setText("Seen by");
    }

    /**
     * Throws UninitializedPropertyAccessException until onCreateView has stored the inflater's
     * context through setAppContext.
     */
    public final Context getAppContext() {
        Context context = this.mContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        return null;
    }

    public final void setAppContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Context context = inflater.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "inflater.context");
        // The context is stored before inflation so onViewCreated's database, preferences and
        // Glide calls can reach it through getAppContext.
        setAppContext(context);
        this.binding = FragmentViewMessageUserListBinding.inflate(inflater, viewGroup, false);
        return getBinding().getRoot();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }


}
