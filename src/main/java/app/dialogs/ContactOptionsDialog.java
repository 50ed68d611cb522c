/*
 * Shows a contact's quick-action popup as an AlertDialog. onCreateDialog inflates the layout
 * binding, picks the avatar from the local database and preferences, fills in the name, and wires
 * five buttons. Each button's tap forwards the dialog's stored contact fields to a
 * ContactActionListener and then closes the dialog. The listener is held in a field set through
 * setListener and must be in place before the dialog starts, because onStart dismisses without it
 * and every tap handler requires it. The binding created in onCreateDialog is later returned by
 * onCreateView, and both it and the listener are dropped in onDetach.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;
import contacts.ContactNameResolver;
import app.databinding.ContactDialogBinding;
import relation.GroupMemberEntity;

import kotlin.jvm.internal.Intrinsics;

import com.torvino.database.AppDb;
import com.torvino.utils.ConstentKeys;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.BaseRequestOptions;

public final class ContactOptionsDialog extends DialogFragment {
    /**
     * Receives every button action. It is null until setListener is called and is reset to null in
     * onDetach; each tap handler throws through requireNonNull if it is still null.
     */
    private ContactActionListener listener;
    /**
     * Created in onCreateDialog and read by onCreateView, which the DialogFragment lifecycle calls
     * afterwards; reset to null in onDetach.
     */
    private ContactDialogBinding binding;
    private String userId;
    private String displayName;
    private String phoneNumber;
    private String contactNumber;
    private String contactId;
    private String groupName;
    private Boolean isAdmin;
    private Boolean isVerified;
    private String avatarUrl;
    /**
     * Never null, because the constructor checks it; it is only handed on to onOpenChat.
     */
    private final List<GroupMemberEntity> members;
    /**
     * Public map that clearViewCache empties when the fragment's view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private String extraInfo;

    /**
     * No-argument form, which the framework needs to recreate a fragment. Every contact field is
     * null and the member list is empty, and with no listener set, onStart closes such a dialog.
     */
    public ContactOptionsDialog() {
        this(null, null, null, null, null, null, null, null, null, new ArrayList<>(), null);
    }

    public ContactOptionsDialog(
            String userId, String displayName, String phoneNumber,
            String contactNumber, String contactId, String groupName,
            Boolean isAdmin, Boolean isVerified, String avatarUrl,
            List<GroupMemberEntity> arrayusers, String extraInfo
    ) {
        super();
        // Only the member list is null-checked. The other values may be null, and String.valueOf
        // turns them into the text "null" wherever a database lookup needs a string.
        Intrinsics.checkNotNullParameter(arrayusers, "arrayusers");
        this.userId = userId;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.contactNumber = contactNumber;
        this.contactId = contactId;
        this.groupName = groupName;
        this.isAdmin = isAdmin;
        this.isVerified = isVerified;
        this.avatarUrl = avatarUrl;
        this.members = arrayusers;
        this.extraInfo = extraInfo;
    }


    /**
     * Sizes the given fragment's dialog window to a share of the full screen width, taken from the
     * system display metrics, and leaves the height as wrap content (-2). For example, a
     * 1080-pixel-wide screen and 85 give 1080 × 0.85 = 918 pixels. Does nothing if the dialog or
     * its window does not exist yet.
     */
    public final void setWidthPercent(final DialogFragment fragment, final int percentage) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        Rect rect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        // Float division keeps the fraction, so 85 becomes 0.85 rather than 0; the result is
        // truncated to an int when applied.
        float width = (float) rect.width() * ((float) percentage / 100);
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout((int) width, -2);
            }
        }
    }



    public void clearViewCache() {
        this.viewCache.clear();
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The dialog already exists by this point, so getDialog() returns a window to size;
        // earlier, the helper would find no dialog and change nothing.
        setWidthPercent(this, 85);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the references to the host's callbacks and to the inflated layout.
        this.listener = null;
        this.binding = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /** Recreated by the system without its contact and listener, the dialog closes instead of showing empty. */
    @Override
    public void onStart() {
        super.onStart();
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = this.getDialog();
        Intrinsics.checkNotNull(dialog);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        // Gravity value 1 is Gravity.CENTER_HORIZONTAL, so the window is centred horizontally on
        // screen.
        window.setGravity(1);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Returns the root already inflated in onCreateDialog instead of inflating again, so the
        // views that received the avatar, name and click handlers are the ones shown. checkNotNull
        // throws if onCreateDialog did not run first.
        ContactDialogBinding bnds = binding;
        Intrinsics.checkNotNull(bnds);
        return bnds.getRoot();
    }


    /**
     * Builds the dialog in four steps: inflate the binding and set it as the AlertDialog's view,
     * show or hide the video call button, choose the avatar, then set the name and the click
     * handlers.
     */
    @Override
    @SuppressLint("NewApi")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "requireActivity().layoutInflater");
        ContactDialogBinding inflate = ContactDialogBinding.inflate(layoutInflater);
        binding = inflate;
        Intrinsics.checkNotNull(inflate);
        builder.setView(inflate.getRoot());

        ContactDialogBinding contactDialogBinding = binding;
        Intrinsics.checkNotNull(contactDialogBinding);

        SharedPrefs preferenceManager = new SharedPrefs(requireActivity());
        // The video call button is hidden (visibility 8, GONE) only when the stored preference is
        // exactly "No". A missing value reads as "" and leaves it visible (0).
        if (Intrinsics.areEqual(preferenceManager.getString("video_call_status", "")
                , "No")) {
            contactDialogBinding.videoCallButton.setVisibility(8);
        } else {
            contactDialogBinding.videoCallButton.setVisibility(0);
        }

        ChatUtils chatutils = ChatUtils.INSTANCE;

        AppDb localDatabase = AppDb.Companion.getInstance(requireActivity());
        Intrinsics.checkNotNull(localDatabase);

        ContactNameResolver.Companion cc = ContactNameResolver.Companion;
        ConstentKeys.Companion appConfig = ConstentKeys.Companion;
        // Every avatar outcome leaves this block. Either it sets a drawable or the initials
        // directly and breaks out of label209, or it reaches the end, where the built Glide
        // request is loaded into profileImage.
        label209:
        {
            BaseRequestOptions<?> requestOptions;
            // String.valueOf turns a null contactId into "null" for the lookup. Group threads load
            // the picture named by the resolver from the image path, with the group icon as
            // placeholder and error image.
            if (localDatabase.messageDao().isGroupThread(String.valueOf(contactId))) {
                String imagePath = chatutils.getImagePath();
                // No picture name for this group: use the default group icon
                if (Intrinsics.areEqual(imagePath, Intrinsics.stringPlus(imagePath, cc.resolve(String.valueOf(userId))))) {
                    contactDialogBinding.profileImage.setImageResource(com.torvino.R.drawable.ic_group_white_24dp);
                    break label209;
                }
                GlideUrl imageLoader = new GlideUrl(
                        Intrinsics.stringPlus(chatutils.getImagePath(), cc.resolve(String.valueOf(userId))),
                        new LazyHeaders.Builder().addHeader("User-Agent", appConfig.getUserAgent()).build()
                );
                // The request is only configured here, and loading happens after the block via
                // into(profileImage). DiskCacheStrategy.ALL keeps both the original and the
                // transformed image on disk.
                requestOptions = ((RequestBuilder<?>) ((RequestBuilder<?>) ((RequestBuilder<?>) Glide.with(requireActivity())
                        .load(imageLoader).placeholder(com.torvino.R.drawable.ic_group_white_24dp)).dontAnimate()).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .error(com.torvino.R.drawable.ic_group_white_24dp);
            } else {
                AppDb localDatabase1 = AppDb.Companion.getInstance(requireActivity());
                Intrinsics.checkNotNull(localDatabase1);

                // A non-null result means the contact number maps to a stored user. A null result
                // takes the branch that checks the status stored for phoneNumber instead.
                String registeredUserId = localDatabase1
                        .userDao().getUserIdByPhone(String.valueOf(contactNumber));
                BaseRequestOptions<?> avatarRequest;
                // Breaking out of label3 leads to the initials view, and breaking out of label2
                // finishes a Glide request with the profile placeholder; the remaining cases set a
                // drawable and leave the whole block.
                label2:
                {
                    label3:
                    {
                        // For a stored user, ic_profile replaces the picture when the user is
                        // blocked, when displayName equals the resolved contact number, or when
                        // the resolver gives no picture name. A userId equal to the admin profile
                        // with a non-empty name shows initials instead.
                        if (registeredUserId != null) {
                            if (!localDatabase.userDao().isBlocked(registeredUserId)) {
                                if (!Intrinsics.areEqual(displayName, cc.resolve(contactNumber))) {
                                    // StringsKt.equals with false compares case-sensitively and
                                    // treats two nulls as equal.
                                    if (StringsKt.equals(userId, appConfig.getAdminProfile(), false)
                                            && !Intrinsics.areEqual(displayName, "")) {
                                        break label3;
                                    }
                                    // Visibility is switched before the picture-name check, so an
                                    // empty picture name still ends with profileImage visible and
                                    // showing ic_profile.
                                    contactDialogBinding.profileImage.setVisibility(0);
                                    contactDialogBinding.contactNameText.setVisibility(8);
                                    if (!Intrinsics.areEqual(chatutils.getImagePath(),
                                            Intrinsics.stringPlus(chatutils.getImagePath(), cc.resolve(String.valueOf(userId))))) {
                                        GlideUrl loader = new GlideUrl(
                                                Intrinsics.stringPlus(chatutils.getImagePath(), cc.resolve(String.valueOf(userId))),
                                                new LazyHeaders.Builder().addHeader("User-Agent", appConfig.getUserAgent()).build()
                                        );
                                        avatarRequest = Glide.with(requireActivity()).load(loader);
                                        break label2;
                                    }
                                }
                            }
                            contactDialogBinding.profileImage.setImageResource(com.torvino.R.drawable.ic_profile);
                            break label209;
                        }
                        // Without a stored user id, a status of "Yes" for phoneNumber gets
                        // ic_userprofile and no network load.
                        if (Intrinsics.areEqual(localDatabase.userDao()
                                .getStatusByPhone(String.valueOf(phoneNumber)), "Yes")) {
                            contactDialogBinding.profileImage.setImageResource(com.torvino.R.drawable.ic_userprofile);
                            break label209;
                        }
                        // Any userId other than the admin profile, or an empty displayName, loads
                        // the resolved picture URL; the admin profile with a name falls through to
                        // the initials.
                        if (!StringsKt.equals(userId, appConfig.getAdminProfile(), false)
                                || Intrinsics.areEqual(displayName, "")) {
                            contactDialogBinding.profileImage.setVisibility(0);
                            contactDialogBinding.contactNameText.setVisibility(8);
                            GlideUrl loader = new GlideUrl(
                                    Intrinsics.stringPlus(chatutils.getImagePath(), cc.resolve(String.valueOf(userId))),
                                    new LazyHeaders.Builder().addHeader("User-Agent", appConfig.getUserAgent()).build()
                            );
                            avatarRequest = Glide.with(requireActivity()).load(loader);
                            break label2;
                        }
                    }
                    // Show the contact's initials instead of a picture
                    contactDialogBinding.profileImage.setVisibility(8);
                    contactDialogBinding.contactNameText.setVisibility(0);
                    // getInitials receives displayName through String.valueOf, so a null name is
                    // passed as "null"; ChatUtils then sets the text's background from
                    // phoneNumber.
                    contactDialogBinding.contactNameText
                            .setText(chatutils.getInitials(String.valueOf(displayName)));
                    TextView textView = contactDialogBinding.contactNameText;
                    Intrinsics.checkNotNullExpressionValue(textView, "binding!!.contactNameText");
                    chatutils.setUserAvatarBackground(textView, String.valueOf(phoneNumber));
                    break label209;
                }
                // Both the stored-user and the unstored-user picture loads share these options,
                // with ic_profile as placeholder and error image.
                requestOptions = ((RequestBuilder<?>) ((RequestBuilder<?>) ((RequestBuilder<?>) avatarRequest
                        .placeholder(com.torvino.R.drawable.ic_profile)).dontAnimate()).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .error(com.torvino.R.drawable.ic_profile);
            }
            ((RequestBuilder<?>) requestOptions).into(contactDialogBinding.profileImage);
        }


        // displayName is shown unless it is exactly empty, in which case the resolved contact
        // number is used; a null displayName takes the first branch.
        if (!Intrinsics.areEqual(displayName, "")) {
            TextView textView = contactDialogBinding.nameText;
            textView.setText(displayName);
        } else {
            TextView textView = contactDialogBinding.nameText;
            textView.setText(cc.resolve(contactNumber));
        }

        // The buttons send different listener callbacks: the avatar goes to onViewPhoto,
        // detailsButton to onViewProfile, callButton to onAudioCall, videoCallButton to
        // onVideoCall and messageButton to onOpenChat.
        contactDialogBinding.profileImage.setOnClickListener(view -> onAudioCallClicked(this, view));
        contactDialogBinding.detailsButton.setOnClickListener(view -> onVideoCallClicked(this, view));
        contactDialogBinding.callButton.setOnClickListener(view -> onChatClicked(this, view));
        contactDialogBinding.videoCallButton.setOnClickListener(view -> onGroupChatClicked(this, view));
        contactDialogBinding.messageButton.setOnClickListener(view -> onAddMembersClicked(this, view));


        AlertDialog alertDialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(alertDialog, "builder.create()");
        return alertDialog;
    }

    /**
     * Forwards every stored field, including the member list, to onOpenChat and then closes,
     * without consulting the database.
     */
    private static final void onAddMembersClicked(ContactOptionsDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");

        ContactActionListener listener = dialog.listener;
        Objects.requireNonNull(listener);

        listener.onOpenChat(dialog.userId, dialog.displayName, dialog.phoneNumber,
                dialog.contactNumber, dialog.contactId, dialog.groupName, dialog.isAdmin, dialog.isVerified, dialog.avatarUrl, dialog.members);
        dialog.dismiss();
    }

    /**
     * Checks the thread's removed flag first. If the user is no longer a participant, a message
     * dialog appears and this dialog stays open; otherwise onAudioCall is called and the dialog
     * closes.
     */
    private static final void onChatClicked(ContactOptionsDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");

        AppDb database = AppDb.Companion.getInstance(dialog.requireActivity());
        Objects.requireNonNull(database);

        if (database.messageDao().isRemoved(String.valueOf(dialog.contactId))) {
            dialog.showMessage("You can't call to this group because\nyou're no longer a participant");
        } else {
            ContactActionListener listener = dialog.listener;
            Objects.requireNonNull(listener);

            listener.onAudioCall(dialog.phoneNumber, dialog.contactId, dialog.contactNumber, dialog.isAdmin, dialog.displayName);
            dialog.dismiss();
        }
    }

    /**
     * Same removal check as the audio path, but forwards to onVideoCall; String.valueOf makes a
     * null contactId look up "null".
     */
    private static final void onGroupChatClicked(ContactOptionsDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");

        AppDb database = AppDb.Companion.getInstance(dialog.requireActivity());
        Objects.requireNonNull(database);

        if (database.messageDao().isRemoved(String.valueOf(dialog.contactId))) {
            dialog.showMessage("You can't call to this group because\nyou're no longer a participant");
        } else {
            ContactActionListener listener = dialog.listener;
            Objects.requireNonNull(listener);

            listener.onVideoCall(dialog.phoneNumber, dialog.contactId, dialog.contactNumber, dialog.isAdmin, dialog.displayName);
            dialog.dismiss();
        }
    }

    /**
     * Passes phoneNumber through String.valueOf, so the listener gets "null" rather than null when
     * it is missing.
     */
    private static final void onAudioCallClicked(ContactOptionsDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");

        ContactActionListener listener = dialog.listener;
        Objects.requireNonNull(listener);

        listener.onViewPhoto(dialog.userId, dialog.isVerified, dialog.contactId, dialog.isAdmin, String.valueOf(dialog.phoneNumber));
        dialog.dismiss();
    }

    /**
     * Sends the profile fields to onViewProfile and closes; the member list and avatarUrl are not
     * passed.
     */
    private static final void onVideoCallClicked(ContactOptionsDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");

        ContactActionListener listener = dialog.listener;
        Objects.requireNonNull(listener);

        listener.onViewProfile(dialog.userId, dialog.displayName, dialog.phoneNumber,
                dialog.contactNumber, dialog.groupName, dialog.isVerified, dialog.contactId, dialog.isAdmin);
        dialog.dismiss();
    }

    private final void showMessage(String message) {
        // Shown on the child fragment manager, so the message belongs to this dialog; the tag is
        // the class's simple name.
        new MessageDialog(message).show(getChildFragmentManager(), MessageDialog.class.getSimpleName());
    }

    /**
     * Must be called before the dialog starts, because onStart dismisses a dialog that has no
     * listener.
     */
    public final void setListener(ContactActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the host implements for the five actions. The arguments are the dialog's stored
     * fields as given to the constructor, and any of them except the member list may be null.
     */
    public interface ContactActionListener {
        void onAudioCall(String phoneNumber, String contactId,
               String contactNumber, Boolean isAdmin, String displayName);

        void onVideoCall(String phoneNumber, String contactId,
               String contactNumber, Boolean isAdmin, String displayName);

        void onViewPhoto(String userId, Boolean isVerified, String contactId,
               Boolean isAdmin, String phoneNumber);

        void onOpenChat(String userId, String displayName, String phoneNumber,
               String contactNumber, String contactId, String groupName,
               Boolean isAdmin, Boolean isVerified, String avatarUrl,
               List<GroupMemberEntity> contactList);

        void onViewProfile(String userId, String displayName, String phoneNumber,
               String contactNumber, String groupName, Boolean isVerified,
               String contactId, Boolean isAdmin);
    }
}
