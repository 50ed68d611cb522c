/*
 * Shows and edits the signed-in user's profile (name, about text, phone, password entry and
 * profile photo), reading every displayed value from SharedPrefs. onCreateView stores the context
 * and binding; onViewCreated then requests location, starts the FCM token fetch, fills the views,
 * creates the AuthViewModel, and wires the buttons and error observers, each step relying on
 * earlier ones. Name and about edits pass through EditDialog, a blocked-by-admin check and a
 * network check before updateProfile, whose response is written back to SharedPrefs and shown
 * again. A new photo goes from the picker through onPause and onActivityResult to the upload, then
 * to updateProfileDetails with the returned file path. Logout closes the socket, clears prefs and
 * opens AuthActivity.
 */
package com.torvino.view.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import api.ApiServices;
import app.auth.AuthViewModel;
import base.BaseFragment;
import app.databinding.ViewProfileBinding;
import dialogs.EditDialog;
import app.dialogs.MessageDialog;
import dialogs.PhotoOptionsDialog;
import contacts.ContactNameResolver;
import app.auth2.AuthRepository;
import api.request.RequestUpdateProfile;
import api.request.RequestUpdatedProfilePic;
import response.ResponseLogout;
import response.ResponseUpdateProfile;
import response.ResponseUploadFile;
import app.socket2.SocketHandler;
import app.chat.util.ChatUtils;
import app.chat.util.ContentUriHelper;
import utils.LocationHelper;
import app.chat.util.MessageSender;
import app.chat.util.NetworkUtils;
import app.chat.util.SharedPrefs;
import viewmodel.Event;
import viewmodel.ViewModelFactory;

import com.torvino.R;
import com.torvino.network.response.Data;
import com.torvino.network.response.DataFile;
import com.torvino.services.SocketReconnectionService;
import com.torvino.utils.ConstentKeys;
import com.torvino.view.auth.AuthActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Most handlers are static methods that take the fragment as this$0 and reach its state through
 * it. The public static helpers near the end forward to private methods for the anonymous
 * listeners.
 */
public final class ViewProfileFragment extends BaseFragment {
    /**
     * Cached about text, loaded in populateViews and replaced after each successful name or about
     * update. editAbout compares new text against it, and editName and updateProfileDetails send
     * it along with their changes.
     */
    private String about = "";
    private final int cameraRequestCode = 1;
    /**
     * Last picked image file and its multipart form part, both set in handlePickedImage just
     * before the upload starts.
     */
    private File currentFile;
    private final int galleryRequestCode = 2;
    private MultipartBody.Part filePart;
    private ViewProfileBinding binding;
    /**
     * Passed to PhotoOptionsDialog. It is recomputed from the stored profile_pic each time
     * showPhotoOptions runs, so the true default only matters until then.
     */
    private boolean hasProfilePhoto = true;
    /**
     * Bundle keys under which openProfilePicture passes the stored photo path and the screen title
     * to the picture screen.
     */
    private final String photoArgKey = "profilePhoto";
    private final String nameArgKey = "display_name";
    /**
     * Filled asynchronously by onFcmTokenFetched. While it is still empty, updateProfile and
     * updateProfileDetails fall back to the stored firebasetoken.
     */
    private String fcmToken = "";
    /**
     * Set to "Yes" just before the camera or gallery opens, so onPause marks the app as left and
     * shows the progress bar. Cleared on cancel, on upload failure and after a successful photo
     * update.
     */
    private String appState = "";
    /**
     * Created in populateViews. observeViewModel and every request method throw
     * UninitializedPropertyAccessException if they run before it is set.
     */
    private AuthViewModel profileViewModel;
    /**
     * Latitude and longitude joined by a comma in the location callback; for example, 12.5 and
     * 77.3 give "12.5,77.3". It stays empty if no fix has arrived before a request is sent.
     */
    private String location = "";
    private final String logTag = "ViewProfileFragment";
    /**
     * Emptied by clearViewCache, which onDestroyView calls.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Set from the inflater's context in onCreateView; getMContext throws if it is read earlier.
     */
    public Context mContext;
    /**
     * Set by populateViews from the resolved stored phone value, just before the phone view reads
     * it.
     */
    public String phoneNumber;

    /**
     * Opens the image picker for gallery images with cropping and compression; the chosen image
     * comes back through onActivityResult. Any exception while launching is swallowed.
     */
    private void launchGallery() {
        try {
            ImagePicker.Companion.with(this).crop().galleryOnly().compress(200).start();
        } catch (Exception unused) {
        }
    }

    /**
     * Same picker flow as launchGallery, but limited to the camera.
     */
    private void launchCamera() {
        try {
            ImagePicker.Companion.with(this).crop().cameraOnly().compress(200).start();
        } catch (Exception unused) {
        }
    }

    /**
     * Reads the binding, so it runs in onCreateView only after inflation. Wires the password row,
     * the toolbar back arrow, the name row and the about row.
     */
    private void setupClickListeners() {
        getBinding().textViewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPasswordScreen(ViewProfileFragment.this, view);
            }
        });
        getBinding().toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked(ViewProfileFragment.this, view);
            }
        });
        getBinding().nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editName(ViewProfileFragment.this, view);
            }
        });
        getBinding().aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editAbout(ViewProfileFragment.this, view);
            }
        });
    }

    private static final void openPasswordScreen(ViewProfileFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // populateViews set this row text from the stored authcode. "Set Password" means no
        // password exists yet and opens the set-password screen; any other text, such as "Change
        // Password", opens the change-password screen.
        boolean edit = Intrinsics.areEqual(this$0.getBinding().textViewPassword.getText(), "Set Password");

        View requireView = this$0.requireView();
        Intrinsics.checkNotNullExpressionValue(requireView, "requireView()");
        NavController findNavController2 = Navigation.findNavController(requireView);

        if (edit) {
            findNavController2.navigate(R.id.action_profileFragment_to_setPasswordFragment);
        } else {
            findNavController2.navigate(R.id.action_profileFragment_to_changePasswordFragment);
        }
    }

    private static final void onBackClicked(ViewProfileFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Hands off to the activity's back handling, so the back stack decides where the user
        // lands.
        this$0.requireActivity().onBackPressed();
    }

    /**
     * Name editor. On save it checks the admin block flag, then the network, and then sends the
     * new name.
     */
    private static final void editName(final ViewProfileFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The dialog is prefilled with the name currently on screen, which can be the "Add Name"
        // placeholder.
        EditDialog editDialog = new EditDialog(this$0.getBinding().profileName.getText().toString(), 0);
        editDialog.showNow(this$0.getParentFragmentManager(), EditDialog.class.getSimpleName());
        editDialog.setOnSaveListener(new EditDialog.Listener() {
            @Override
            public void onSave(String profileDescription) {
                Context mContext = this$0.getMContext();
                // Boolean.parseBoolean is true only for "true" in any case, so a missing flag
                // (read as "") never blocks.
                if (Boolean.parseBoolean(new SharedPrefs(mContext).getString("isBlockedByAdmin", ""))) {
                    ViewProfileFragment viewProfileFragment = this$0;
                    String string = viewProfileFragment.getString(R.string.you_have_been_blocked_by_admin);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.you_have_been_blocked_by_admin)");
                    ViewProfileFragment.showFragmentMessage(viewProfileFragment, string);
                    return;
                }

                NetworkUtils networkUtils = NetworkUtils.INSTANCE;
                Context requireContext = this$0.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                // A network type of 0 falls through to the internet alert; any other value sends
                // the update.
                if (networkUtils.getNetworkType(requireContext) != 0) {
                    // The about text sent with the new name is the stored value, read in
                    // populateViews and refreshed after each saved profile update.
                    ViewProfileFragment.updateProfileFor(this$0, profileDescription, this$0.getAbout());
                    return;
                }
                ViewProfileFragment viewProfileFragment2 = this$0;
                String string2 = viewProfileFragment2.getResources().getString(R.string.alert_internet);
                Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(R.string.alert_internet)");
                ViewProfileFragment.showFragmentMessage(viewProfileFragment2, string2);
            }
        });
    }

    /**
     * About editor with the same block and network checks as editName. The new text is always sent
     * together with the stored full_name.
     */
    private static final void editAbout(final ViewProfileFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Prefilled with the about text currently on screen.
        EditDialog aboutDialog = new EditDialog(this$0.getBinding().profileStatus.getText().toString(), 1);
        aboutDialog.showNow(this$0.getParentFragmentManager(), EditDialog.class.getSimpleName());
        aboutDialog.setOnSaveListener(new EditDialog.Listener() {
            @Override
            public void onSave(String s) {
                Context mContext = this$0.getMContext();
                SharedPrefs pref = new SharedPrefs(mContext);
                String string = pref.getString("isBlockedByAdmin", "");
                if (Boolean.parseBoolean(string)) {
                    ViewProfileFragment viewProfileFragment = this$0;
                    String string2 = viewProfileFragment.getString(R.string.you_have_been_blocked_by_admin);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.you_have_been_blocked_by_admin)");
                    ViewProfileFragment.showFragmentMessage(viewProfileFragment, string2);
                    return;
                }
                NetworkUtils networkUtils = NetworkUtils.INSTANCE;
                Context requireContext = this$0.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                if (networkUtils.getNetworkType(requireContext) != 0) {
                    // Kotlin contains with ignoreCase false. It is true when the new text includes
                    // the cached about text as a substring; for example, "hello there" contains
                    // "hello". An empty cached value makes it true for any input.
                    if (!StringsKt.contains(s, this$0.getAbout(), false)) {
                        ViewProfileFragment viewProfileFragment2 = this$0;
                        SharedPrefs shared = new SharedPrefs(viewProfileFragment2.getMContext());
                        String nameText = shared.getString("full_name", "");
                        // The name sent is the stored full_name rather than the on-screen text, so
                        // the "Add Name" placeholder is never submitted.
                        ViewProfileFragment.updateProfileFor(viewProfileFragment2, nameText, s);

                    } else {
                        ViewProfileFragment viewProfileFragment2 = this$0;
                        ViewProfileFragment.updateProfileFor(viewProfileFragment2, new SharedPrefs(viewProfileFragment2.getMContext()).getString("full_name", ""), s);
                    }
                    return;
                }
                ViewProfileFragment viewProfileFragment3 = this$0;
                String string4 = viewProfileFragment3.getResources().getString(R.string.alert_internet);
                Intrinsics.checkNotNullExpressionValue(string4, "resources.getString(R.string.alert_internet)");
                ViewProfileFragment.showFragmentMessage(viewProfileFragment3, string4);
            }
        });
    }

    private final void handlePickedImage(Uri imageUri) {
        // The picked image is turned into a file and uploaded only on API 28 and above. On older
        // versions, the preview set in onActivityResult is all that happens.
        if (Build.VERSION.SDK_INT >= 28) {
            // The handler here only prints IOException traces. Any other exception propagates to
            // the catch in onActivityResult, which ignores it.
            try {
                // Nothing below declares IOException; this keeps the handler legal in Java
                if (false) {
                    throw new IOException();
                }
                ContentUriHelper contentUriHelper = new ContentUriHelper(requireActivity());
                Intrinsics.checkNotNull(imageUri);
                // ContentUriHelper maps the picked content URI to a file path, and the request
                // body reads the file from that path.
                File file = new File(contentUriHelper.getPath(imageUri));
                currentFile = file;
                MultipartBody.Part createFormData = MultipartBody.Part.Companion.createFormData("file", file.getName(), RequestBody.Companion.create(currentFile, MediaType.Companion.parse("image/*")));
                filePart = createFormData;
                Intrinsics.checkNotNull(createFormData);
                uploadProfileImage(createFormData);
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        }
    }

    /**
     * Throws UninitializedPropertyAccessException until onCreateView has inflated the binding; the
     * null assignment after the throw is never reached.
     */
    private final ViewProfileBinding getBinding() {
        ViewProfileBinding viewProfileBinding = this.binding;
        if (viewProfileBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
            viewProfileBinding = null;
        }
        return viewProfileBinding;
    }

    /**
     * Completion handler for the FCM token task. It only writes the token field, with no UI work.
     */
    private static final void onFcmTokenFetched(ViewProfileFragment this$0, Task task) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        // On failure the field keeps its previous value, which is empty unless an earlier fetch
        // succeeded.
        if (!task.isSuccessful()) {
            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
            return;
        }
        Object result = task.getResult();
        Intrinsics.checkNotNullExpressionValue(result, "task.result");
        this$0.fcmToken = (String) result;
    }

    /**
     * Starts an asynchronous token fetch and returns the field as it is now, before the listener
     * has run. The first call therefore returns the empty initial value, and later readers pick up
     * the token once it lands.
     */
    public final String fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                onFcmTokenFetched(ViewProfileFragment.this, task);
            }
        });
        return this.fcmToken;
    }

    private final void showLogoutDialog() {
        // Builds the logout confirmation popup with a transparent background, no title (window
        // feature 1 is FEATURE_NO_TITLE) and the popup_logout layout.
        Dialog infoLogoutDialog = new Dialog(requireActivity());
        Window window = infoLogoutDialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));
        infoLogoutDialog.requestWindowFeature(1);
        infoLogoutDialog.setContentView(R.layout.popup_logout);
        final TextView logoutCancelBtn = infoLogoutDialog.findViewById(R.id.btn_no);
        final TextView logoutOkBtn = infoLogoutDialog.findViewById(R.id.btn_ok);
        logoutCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogoutCancelled(ViewProfileFragment.this, infoLogoutDialog, view);
            }
        });
        logoutOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogoutConfirmed(ViewProfileFragment.this, view);
            }
        });
        // The blur goes on the activity's window. The dialog draws in its own window, so the popup
        // itself stays sharp.
        applyBlurEffect();
        Window window2 = infoLogoutDialog.getWindow();
        Intrinsics.checkNotNull(window2);
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the popup spans the screen
        // width.
        window2.setLayout(-1, -2);
        // Neither back nor an outside tap closes the popup, so only its buttons leave it; only the
        // cancel path removes the blur.
        infoLogoutDialog.setCancelable(false);
        infoLogoutDialog.setCanceledOnTouchOutside(false);
        infoLogoutDialog.show();
    }

    private static final void onLogoutConfirmed(ViewProfileFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        Context requireContext = this$0.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // With no network (type 0), the internet alert shows and the popup stays open.
        if (networkUtils.getNetworkType(requireContext) != 0) {
            this$0.logout();
            return;
        }
        String string = this$0.getResources().getString(R.string.alert_internet);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.alert_internet)");
        this$0.showMessage(string);
    }

    private static final void onLogoutCancelled(ViewProfileFragment this$0, Dialog infoLogoutDialog, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(infoLogoutDialog, "$infoLogoutDialog");
        // The blur is removed before dismissing, so the screen underneath is clear again once the
        // popup is gone.
        this$0.removeBlurEffect();
        infoLogoutDialog.dismiss();
    }

    @SuppressLint({"NewApi"})
    private final void applyBlurEffect() {
        // RenderEffect exists only from API 31, so older devices get no blur. The blur radius is
        // 20 px on both axes, with CLAMP at the edges.
        if (Build.VERSION.SDK_INT < 31) {
            return;
        }
        Window window = requireActivity().getWindow();
        RenderEffect blurEffect = RenderEffect.createBlurEffect(
                20f, 20f, Shader.TileMode.CLAMP
        );
        window.getDecorView().setRenderEffect(blurEffect);
    }

    @SuppressLint({"NewApi"})
    private final void removeBlurEffect() {
        if (Build.VERSION.SDK_INT >= 31) {
            // Passing null clears the render effect set by applyBlurEffect.
            requireActivity().getWindow().getDecorView().setRenderEffect(null);
        }
    }

    /**
     * Shown instead of the logout popup when the stored authcode is not "Yes". It offers to set a
     * password first or to log out anyway, and uses the same window setup as showLogoutDialog.
     */
    private final void showCreatePasswordDialog() {
        Dialog infoCreatePasswordDialog = new Dialog(requireActivity());
        Window window = infoCreatePasswordDialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));
        infoCreatePasswordDialog.requestWindowFeature(1);
        infoCreatePasswordDialog.setContentView(R.layout.popup_createpassword);
        TextView setPasswordBtn = infoCreatePasswordDialog.findViewById(R.id.btnSetPassword);
        final TextView continueLogoutBtn = infoCreatePasswordDialog.findViewById(R.id.btnContinueLogout);
        setPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCreatePasswordClicked(ViewProfileFragment.this, infoCreatePasswordDialog, view);
            }
        });
        continueLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onContinueLogoutClicked(ViewProfileFragment.this, view);
            }
        });
        applyBlurEffect();
        Window window2 = infoCreatePasswordDialog.getWindow();
        Intrinsics.checkNotNull(window2);
        window2.setLayout(-1, -2);
        infoCreatePasswordDialog.setCancelable(false);
        infoCreatePasswordDialog.setCanceledOnTouchOutside(false);
        infoCreatePasswordDialog.show();
    }

    private static final void onCreatePasswordClicked(ViewProfileFragment this$0, Dialog infoCreatePasswordDialog, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(infoCreatePasswordDialog, "$infoCreatePasswordDialog");
        this$0.removeBlurEffect();
        infoCreatePasswordDialog.dismiss();
        View requireView = this$0.requireView();
        Intrinsics.checkNotNullExpressionValue(requireView, "requireView()");
        // Opens the same set-password screen that the password row opens when no password is set.
        Navigation.findNavController(requireView).navigate(R.id.action_profileFragment_to_setPasswordFragment);
    }

    /**
     * Logs out with the same network check as the logout popup's OK button.
     */
    private static final void onContinueLogoutClicked(ViewProfileFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        Context requireContext = this$0.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        if (networkUtils.getNetworkType(requireContext) != 0) {
            this$0.logout();
            return;
        }
        String string = this$0.getResources().getString(R.string.alert_internet);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.alert_internet)");
        this$0.showMessage(string);
    }

    private final void logout() {
        showProgress();
        hideLoading();
        AuthViewModel authViewModel = this.profileViewModel;
        if (authViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            authViewModel = null;
        }
        // Sends the stored acesstoken with a "Bearer " prefix; for example, "abc" becomes "Bearer
        // abc". The LiveData is observed with the activity as lifecycle owner, so the callback
        // follows the activity's lifecycle rather than this view's.
        authViewModel.logout(Intrinsics.stringPlus("Bearer ", new SharedPrefs(getMContext()).getString("acesstoken", ""))).observe(requireActivity(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                onLoggedOut(ViewProfileFragment.this, (ResponseLogout) obj);
            }
        });
    }

    private static final void onLoggedOut(ViewProfileFragment this$0, ResponseLogout logoutResponse) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Any exception in this handler, such as one from a null response, is caught and ignored,
        // leaving the screen unchanged.
        try {
            // Only a status equal to Boolean.TRUE counts as success. False or null shows the
            // server's message instead, and a null message is shown as "null".
            if (Intrinsics.areEqual(logoutResponse.getStatus(), Boolean.TRUE)) {
                this$0.hideLoading();
                this$0.hideLoading();
                // Success ends the session in this order: close the socket, wipe SharedPrefs, stop
                // the reconnection service, then open AuthActivity.
                SocketHandler.Companion.getInstance().closeSocket();
                new SharedPrefs(this$0.requireActivity()).clear();
                Activity activity = this$0.requireActivity();
                activity.stopService(new Intent(this$0.requireActivity(), SocketReconnectionService.class));
                this$0.launchActivity(this$0.requireActivity(), AuthActivity.class, null);
                this$0.showToast(this$0.getResources().getString(R.string.logoutmsg));
                return;
            }
            this$0.showMessage(String.valueOf(logoutResponse.getMessage()));
        } catch (Exception ex) {
        }
    }

    /**
     * Subscribes to the view model's loading and error events. It must run after populateViews has
     * created profileViewModel.
     */
    private final void observeViewModel() {
        AuthViewModel authViewModel = this.profileViewModel;
        AuthViewModel authViewModel2 = null;
        if (authViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            authViewModel = null;
        }
        authViewModel.getLoadingEvent().observe(requireActivity(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                onStatusObserved((Event) obj);
            }
        });
        AuthViewModel authViewModel3 = this.profileViewModel;
        if (authViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        } else {
            authViewModel2 = authViewModel3;
        }
        // Error events are turned into user-facing messages by onUpdateResult.
        authViewModel2.getErrorEvent().observe(requireActivity(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                onUpdateResult(ViewProfileFragment.this, (Event) obj);
            }
        });
    }

    private static final void onStatusObserved(Event resource) {
        // Takes the event's content and discards it, so loading events cause no visible change on
        // this screen.
        resource.getContentIfNotHandled();
    }

    private static final void onUpdateResult(ViewProfileFragment this$0, Event resource) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The content is a Triple of status code, message and a flag; a null result skips
        // everything.
        Triple triple = (Triple) resource.getContentIfNotHandled();
        if (triple != null) {
            int intValue = ((Number) triple.getFirst()).intValue();
            String str = (String) triple.getSecond();
            ((Boolean) triple.getThird()).booleanValue();
            // Loading and the progress bar are hidden for every error before the message is
            // chosen.
            this$0.hideLoading();
            this$0.hideLoading();
            this$0.getBinding().progressBar.setVisibility(8);
            // 400 (bad request) and 429 (too many requests) show the server's own message, and 401
            // shows the unauthorized text. Any other code, for example 500, shows the generic
            // server alert.
            if (intValue == 400 || intValue == 429) {
                this$0.showMessage(str);
            } else if (intValue != 401) {
                String string = this$0.getResources().getString(R.string.server_alert);
                Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.server_alert)");
                this$0.showMessage(string);
            } else {
                String string2 = this$0.getString(R.string.unauthorized_user);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.unauthorized_user)");
                this$0.showMessage(string2);
            }
        }
    }

    @SuppressLint({"NewApi"})
    private final void setupButtons() {
        // The logout row confirms first: a stored authcode of "Yes" opens the logout popup, and
        // anything else opens the create-password popup.
        getBinding().textViewLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPhotoClicked(ViewProfileFragment.this, view);
            }
        });
        getBinding().profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfilePicture(ViewProfileFragment.this, view);
            }
        });
        getBinding().addProfilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoOptions(ViewProfileFragment.this, view);
            }
        });
    }

    private static final void onPhotoClicked(ViewProfileFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (Intrinsics.areEqual(new SharedPrefs(this$0.getMContext()).getString("authcode", ""), "Yes")) {
            this$0.showLogoutDialog();
        } else {
            this$0.showCreatePasswordDialog();
        }
    }

    private static final void openProfilePicture(ViewProfileFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Bundle args = new Bundle();
        // Passes the raw stored profile_pic value and the localized title under the keys the
        // picture screen reads.
        args.putString(this$0.photoArgKey, new SharedPrefs(this$0.requireActivity()).getString("profile_pic", ""));
        args.putString(this$0.nameArgKey, this$0.getString(R.string.profile_photo));
        View requireView = this$0.requireView();
        Intrinsics.checkNotNullExpressionValue(requireView, "requireView()");
        Navigation.findNavController(requireView).navigate(R.id.action_profileFragment_to_viewProfilePictureFragment2, args);
    }

    private static final void showPhotoOptions(final ViewProfileFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Decides whether a photo exists. A resolved value of "RemoveProfile" or an empty stored
        // value means none; any other stored value means one is set.
        if (Intrinsics.areEqual(ContactNameResolver.Companion.resolve(new SharedPrefs(this$0.requireActivity()).getString("profile_pic", "")), "RemoveProfile")) {
            this$0.hasProfilePhoto = false;
        } else if (Intrinsics.areEqual(new SharedPrefs(this$0.requireActivity()).getString("profile_pic", ""), "")) {
            this$0.hasProfilePhoto = false;
        } else {
            if (!Intrinsics.areEqual(new SharedPrefs(this$0.requireActivity()).getString("profile_pic", ""), "")) {
                this$0.hasProfilePhoto = true;
            }
        }
        String blockedByAdmin = new SharedPrefs(this$0.getMContext()).getString("isBlockedByAdmin", "");
        // The block check runs after hasProfilePhoto is updated but before the dialog opens, so a
        // blocked user sees only the message.
        if (Boolean.parseBoolean(blockedByAdmin)) {
            String string = this$0.getString(R.string.you_have_been_blocked_by_admin);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.you_have_been_blocked_by_admin)");
            this$0.showMessage(string);
            return;
        }

        boolean z2 = this$0.hasProfilePhoto;
        String user = "user";
        // The dialog receives the photo flag and the "user" label. Its three callbacks start the
        // camera, start the gallery, or remove the photo.
        PhotoOptionsDialog optionsDialog = new PhotoOptionsDialog(z2, user);
        optionsDialog.showNow(this$0.getParentFragmentManager(), PhotoOptionsDialog.class.getSimpleName());
        optionsDialog.setListener(new PhotoOptionsDialog.Listener() {
            @Override
            public void onCameraClick() {
                // Setting appState before the launch lets onPause record the trip out of the app
                // while the picker is open.
                this$0.setAppState("Yes");
                ViewProfileFragment.startCamera(this$0);
            }

            @Override
            public void onGalleryClick() {
                this$0.setAppState("Yes");
                ViewProfileFragment.startGallery(this$0);
            }

            @SuppressLint("NewApi")
            @Override
            public void onRemoveClick() {
                // Removal opens no picker, so appState is cleared and onPause will not show the
                // progress bar.
                this$0.setAppState("");
                NetworkUtils networkUtils = NetworkUtils.INSTANCE;
                FragmentActivity requireActivity = this$0.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                if (networkUtils.getNetworkType(requireActivity) != 0) {
                    // The encoded "RemoveProfile" marker is sent as the new image path, through
                    // the same update call that a successful upload uses.
                    ViewProfileFragment.updateProfileDetailsFor(this$0, ContactNameResolver.Companion.encode("RemoveProfile"));
                    return;
                }
                String string2 = this$0.getResources().getString(R.string.alert_internet);
                Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(R.string.alert_internet)");
                ViewProfileFragment.showFragmentMessage(this$0, string2);
            }
        });
    }

    /**
     * Fills the screen from SharedPrefs and creates the view model. observeViewModel and every
     * request method depend on that view model, so this runs before them in onViewCreated.
     */
    private final void populateViews() {
        this.about = new SharedPrefs(getMContext()).getString("about", "");
        // The view model comes from ViewModelFactory with an AuthRepository over ApiServices and
        // is scoped to this fragment.
        this.profileViewModel = (AuthViewModel) new ViewModelProvider(this, new ViewModelFactory(new AuthRepository(ApiServices.class))).get(AuthViewModel.class);
        TextView textView = getBinding().profileName;
        CharSequence string = new SharedPrefs(getMContext()).getString("full_name", "");
        boolean z = false;
        // A null or empty full_name shows "Add Name" instead; any non-empty stored name is shown
        // as is.
        if (string != null && string.length() != 0) {
            z = true;
        }
        if (!z) {
            string = "Add Name";
        }
        textView.setText(string);
        getBinding().profileStatus.setText(new SharedPrefs(getMContext()).getString("about", ""));
        // The stored phone is passed through ContactNameResolver.resolve before it is shown.
        setPhoneNumber(ContactNameResolver.Companion.resolve(new SharedPrefs(getMContext()).getString("phone", "")));
        getBinding().profilePhoneNo.setText(getPhoneNumber());
        // The row text set here also decides which screen openPasswordScreen opens.
        if (Intrinsics.areEqual(new SharedPrefs(getMContext()).getString("authcode", ""), "Yes")) {
            getBinding().textViewPassword.setText("Change Password");
        } else {
            getBinding().textViewPassword.setText("Set Password");
        }
        // Exceptions from image loading are swallowed, so the text fields above still show.
        try {
            loadProfileImage();
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    private final void loadProfileImage() {
        String baseUrl = ChatUtils.INSTANCE.getImagePath();
        ContactNameResolver.Companion companion = ContactNameResolver.Companion;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // The URL is ChatUtils' image path followed by the resolved profile_pic. With an empty
        // stored value only the base path remains, and a failed load shows the error drawable.
        String urlImage = Intrinsics.stringPlus(baseUrl, companion.resolve(new SharedPrefs(requireContext).getString("profile_pic", "")));
        // Every image request carries the User-Agent header from ConstentKeys.
        LazyHeaders headers = new LazyHeaders.Builder().addHeader("User-Agent", ConstentKeys.INSTANCE.getUserAgent()).build();
        GlideUrl imageRequest = new GlideUrl(urlImage, headers);
        // ic_profile serves as both placeholder and error image. DiskCacheStrategy.ALL caches both
        // source and transformed images, and dontAnimate swaps the image in without a transition.
        Glide.with(requireActivity()).load(imageRequest).error(R.drawable.ic_profile).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_profile).into(getBinding().profilePicture);
    }

    private final void showMessage(String msgInfo) {
        new MessageDialog(msgInfo).show(getParentFragmentManager(), MessageDialog.class.getSimpleName());
    }

    /**
     * Sends the full profile for a name or about edit. The token is the fetched FCM token when
     * non-empty, otherwise the stored firebasetoken. The image path is the stored profile_pic, so
     * the current photo is kept.
     */
    private final void updateProfile(String fullName, String aboutText) {
        showProgress();
        hideLoading();
        String token;
        if (!Intrinsics.areEqual(this.fcmToken, "")) {
            token = this.fcmToken;
        } else {
            SharedPrefs requireActivity = new SharedPrefs(requireActivity());
            token = requireActivity.getString("firebasetoken", "");
        }
        String platform = "android";
        String imagePathUrl = new SharedPrefs(requireActivity()).getString("profile_pic", "");
        // Both texts must be non-null; a null throws NullPointerException before any request is
        // built.
        Intrinsics.checkNotNull(fullName);
        Intrinsics.checkNotNull(aboutText);
        // Argument order is image path, name, about, token, platform "android", then the location
        // string, which may still be empty.
        RequestUpdateProfile requestUpdateProfile = new RequestUpdateProfile(imagePathUrl, fullName, aboutText, token, platform, this.location);
        AuthViewModel authViewModel = this.profileViewModel;
        if (authViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            authViewModel = null;
        }
        authViewModel.doUpdateProfile(Intrinsics.stringPlus("Bearer ", new SharedPrefs(getMContext()).getString("acesstoken", "")), requestUpdateProfile).observe(requireActivity(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                onProfileUpdated(ViewProfileFragment.this, (ResponseUpdateProfile) obj);
            }
        });
    }

    private static final void onProfileUpdated(ViewProfileFragment this$0, ResponseUpdateProfile profileResponse) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        try {
            // On success, eight keys are rewritten from the response data. If data is null each
            // key is stored as null, and isDeleted becomes the text "null" through String.valueOf.
            if (Intrinsics.areEqual(profileResponse.getStatus(), Boolean.TRUE)) {
                this$0.hideLoading();
                this$0.hideLoading();
                SharedPrefs sharedPrefs = new SharedPrefs(this$0.getMContext());
                Data data = profileResponse.getData();
                sharedPrefs.putString("user_id", data == null ? null : data.getId());
                SharedPrefs sharedPrefs2 = new SharedPrefs(this$0.getMContext());
                Data data2 = profileResponse.getData();
                sharedPrefs2.putString("full_name", data2 == null ? null : data2.getName());
                SharedPrefs sharedPrefs3 = new SharedPrefs(this$0.getMContext());
                Data data3 = profileResponse.getData();
                sharedPrefs3.putString("profile_pic", data3 == null ? null : data3.getProfilePicture());
                SharedPrefs sharedPrefs4 = new SharedPrefs(this$0.getMContext());
                Data data4 = profileResponse.getData();
                sharedPrefs4.putString("about", data4 == null ? null : data4.getAbout());
                SharedPrefs sharedPrefs5 = new SharedPrefs(this$0.getMContext());
                Data data5 = profileResponse.getData();
                sharedPrefs5.putString("last_seen", data5 == null ? null : data5.getLastSeen());
                SharedPrefs sharedPrefs6 = new SharedPrefs(this$0.getMContext());
                Data data6 = profileResponse.getData();
                sharedPrefs6.putString("phone", data6 == null ? null : data6.getPhoneNumber());
                SharedPrefs sharedPrefs7 = new SharedPrefs(this$0.getMContext());
                Data data7 = profileResponse.getData();
                sharedPrefs7.putString("status", data7 == null ? null : data7.getStatus());
                SharedPrefs sharedPrefs8 = new SharedPrefs(this$0.getMContext());
                Data data8 = profileResponse.getData();
                Boolean isDeleted = data8 == null ? null : data8.isDeleted();
                sharedPrefs8.putString("isDeleted", String.valueOf(isDeleted));

                // The views and the cached about are refreshed from the values just stored, so the
                // next name edit sends the updated about text.
                this$0.getBinding().profileName.setText(new SharedPrefs(this$0.getMContext()).getString("full_name", ""));
                this$0.getBinding().profileStatus.setText(new SharedPrefs(this$0.getMContext()).getString("about", ""));
                this$0.about = new SharedPrefs(this$0.getMContext()).getString("about", "");
                this$0.showToast(profileResponse.getMessage());
                return;
            }
            this$0.showMessage(String.valueOf(profileResponse.getMessage()));
        } catch (Exception ex) {
        }
    }

    @SuppressLint("NewApi")
    private final void updateProfileDetails(String imagePath) {
        showProgress();
        String token;
        if (!Intrinsics.areEqual(this.fcmToken, "")) {
            token = this.fcmToken;
        } else {
            token = new SharedPrefs(requireActivity()).getString("firebasetoken", "");
        }
        RequestUpdatedProfilePic requestUpdateProfile = new RequestUpdatedProfilePic(imagePath, this.about, token, "android", this.location);
        // The same request object is also passed to MessageSender.send before the HTTP call.
        MessageSender.send(requestUpdateProfile);
        AuthViewModel authViewModel = this.profileViewModel;
        if (authViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            authViewModel = null;
        }
        authViewModel.doUpdateProfilePic(Intrinsics.stringPlus("Bearer ", new SharedPrefs(getMContext()).getString("acesstoken", "")), requestUpdateProfile).observe(requireActivity(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                onProfileDetailsUpdated(ViewProfileFragment.this, (ResponseUpdateProfile) obj);
            }
        });
    }

    /**
     * On success this stores the same eight keys as onProfileUpdated but leaves the name and about
     * views alone. Instead it reloads the photo and clears appState in both the field and the
     * prefs.
     */
    private static final void onProfileDetailsUpdated(ViewProfileFragment this$0, ResponseUpdateProfile profileResponse) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        try {
            if (Intrinsics.areEqual(profileResponse.getStatus(), Boolean.TRUE)) {
                this$0.hideLoading();
                this$0.getBinding().progressBar.setVisibility(8);
                SharedPrefs sharedPrefs = new SharedPrefs(this$0.getMContext());
                Data data = profileResponse.getData();
                sharedPrefs.putString("user_id", data == null ? null : data.getId());
                SharedPrefs sharedPrefs2 = new SharedPrefs(this$0.getMContext());
                Data data2 = profileResponse.getData();
                sharedPrefs2.putString("full_name", data2 == null ? null : data2.getName());
                SharedPrefs sharedPrefs3 = new SharedPrefs(this$0.getMContext());
                Data data3 = profileResponse.getData();
                sharedPrefs3.putString("profile_pic", data3 == null ? null : data3.getProfilePicture());
                SharedPrefs sharedPrefs4 = new SharedPrefs(this$0.getMContext());
                Data data4 = profileResponse.getData();
                sharedPrefs4.putString("about", data4 == null ? null : data4.getAbout());
                SharedPrefs sharedPrefs5 = new SharedPrefs(this$0.getMContext());
                Data data5 = profileResponse.getData();
                sharedPrefs5.putString("last_seen", data5 == null ? null : data5.getLastSeen());
                SharedPrefs sharedPrefs6 = new SharedPrefs(this$0.getMContext());
                Data data6 = profileResponse.getData();
                sharedPrefs6.putString("phone", data6 == null ? null : data6.getPhoneNumber());
                SharedPrefs sharedPrefs7 = new SharedPrefs(this$0.getMContext());
                Data data7 = profileResponse.getData();
                sharedPrefs7.putString("status", data7 == null ? null : data7.getStatus());
                SharedPrefs sharedPrefs8 = new SharedPrefs(this$0.getMContext());
                Data data8 = profileResponse.getData();
                Boolean isDeleted = data8 == null ? null : data8.isDeleted();
                sharedPrefs8.putString("isDeleted", String.valueOf(isDeleted));
                this$0.showToast(profileResponse.getMessage());
                // Rebuilds the image URL from the profile_pic value stored just above.
                this$0.loadProfileImage();
                this$0.appState = "";
                new SharedPrefs(this$0.requireActivity()).putString("appState", "");
                return;
            }
            this$0.showMessage(String.valueOf(profileResponse.getMessage()));
        } catch (Exception ex) {
        }
    }

    @SuppressLint({"NewApi"})
    private final void uploadProfileImage(MultipartBody.Part filePart) {
        showProgress();
        hideLoading();
        AuthViewModel authViewModel = this.profileViewModel;
        if (authViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            authViewModel = null;
        }
        authViewModel.uploadFile(Intrinsics.stringPlus("Bearer ", new SharedPrefs(requireActivity()).getString("acesstoken", "")), filePart).observe(requireActivity(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                onImageUploaded(ViewProfileFragment.this, (ResponseUploadFile) obj);
            }
        });
    }

    private static final void onImageUploaded(ViewProfileFragment this$0, ResponseUploadFile uploadResponse) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        try {
            // Loading is hidden whatever the status. A non-TRUE status or a null data shows the
            // server alert, hides the progress bar and ends the picker flow.
            this$0.hideLoading();
            this$0.hideLoading();
            if (Intrinsics.areEqual(uploadResponse.getStatus(), Boolean.TRUE) && uploadResponse.getData() != null) {
                DataFile data = uploadResponse.getData();
                Intrinsics.checkNotNull(data);
                // The returned file path becomes the new profile image path; String.valueOf turns
                // a null path into "null".
                this$0.updateProfileDetails(String.valueOf(data.getFile()));
                return;
            }
            this$0.getBinding().progressBar.setVisibility(8);
            this$0.appState = "";
            this$0.showMessage(this$0.getString(R.string.server_alert));
        } catch (Exception ex) {
        }
    }

    /**
     * These public static forwarders let the dialog listeners reach the private launch, message
     * and update methods.
     */
    public static final void startGallery(ViewProfileFragment viewProfileFragment) {
        viewProfileFragment.launchGallery();
    }

    public static final void startCamera(ViewProfileFragment viewProfileFragment) {
        viewProfileFragment.launchCamera();
    }

    public static final void showFragmentMessage(ViewProfileFragment viewProfileFragment, String message) {
        viewProfileFragment.showMessage(message);
    }

    public static final void updateProfileFor(ViewProfileFragment viewProfileFragment, String fullName, String aboutText) {
        viewProfileFragment.updateProfile(fullName, aboutText);
    }

    public static final void updateProfileDetailsFor(ViewProfileFragment viewProfileFragment, String imagePath) {
        viewProfileFragment.updateProfileDetails(imagePath);
    }

    @Override
    public void onPause() {
        // While the picker is open (appState "Yes"), the prefs record "outOfTheApp" and the
        // progress bar shows until a cancel or an upload result hides it.
        if (Intrinsics.areEqual(this.appState, "Yes")) {
            new SharedPrefs(requireActivity()).putString("appState", "outOfTheApp");
            getBinding().progressBar.setVisibility(0);
        }
        super.onPause();
    }

    public final String getAbout() {
        return this.about;
    }

    public final Context getMContext() {
        // Returns the context set in onCreateView; before then it throws, so the null return is
        // never reached.
        Context context = this.mContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        return null;
    }

    public final String getPhoneNumber() {
        // Returns the number set by populateViews; before then it throws, so the null return is
        // never reached.
        String number = this.phoneNumber;
        if (number != null) {
            return number;
        }
        Intrinsics.throwUninitializedPropertyAccessException("phonenumber");
        return null;
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Location is requested first. The callback fires whenever a fix is ready and only updates
        // the location field read by later requests.
        LocationHelper locationHelper = LocationHelper.INSTANCE;
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        locationHelper.requestLocation(requireActivity, (latitude, longitude) -> {
            Log.d("Location---", "Latitude: " + latitude + ", Longitude: " + longitude);
            setLocation(latitude + "," + longitude);
            // The callback is a Kotlin function type, so it has to return Unit.
            return Unit.INSTANCE;
        });
        // The token fetch starts early so that fcmToken may already be filled when the user saves
        // an edit.
        fetchFcmToken();
        // populateViews must run before observeViewModel, which reads the view model populateViews
        // creates.
        populateViews();
        setupButtons();
        observeViewModel();
    }

    public final void setAppState(String appState) {
        this.appState = appState;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setMContext(Context context) {
        this.mContext = context;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // -1 is Activity.RESULT_OK; any other code means a cancel or a picker error.
            if (resultCode != -1) {
                String message;
                // 64 is the image picker's error result
                if (resultCode != 64) {
                    // A cancel hides the progress bar that onPause showed and clears appState in
                    // both prefs and field before the "Task Cancelled" toast.
                    getBinding().progressBar.setVisibility(8);
                    new SharedPrefs(requireActivity()).putString("appState", "");
                    this.appState = "";
                    message = "Task Cancelled";
                } else {
                    this.appState = "";
                    // The picker's error text, read from the result intent, becomes the toast.
                    message = ImagePicker.Companion.getError(intent);
                }
                showToast(message);
                return;
            }
            // On success the stored appState is cleared, the picked image is previewed straight
            // from its URI, and the URI is then handed on for upload.
            new SharedPrefs(requireActivity()).putString("appState", "");
            Uri uri = intent == null ? null : intent.getData();
            // A missing URI throws here, and the surrounding catch ends the flow silently.
            Intrinsics.checkNotNull(uri);
            getBinding().profilePicture.setImageURI(uri);
            handlePickedImage(uri);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The inflater's context is kept as mContext before anything reads it.
        Context context = inflater.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "inflater.context");
        setMContext(context);
        // Inflated without attaching to the container, as a view returned from onCreateView must
        // be. The click listeners are wired only after this assignment, because they read the
        // binding.
        this.binding = ViewProfileBinding.inflate(inflater, viewGroup, false);
        setupClickListeners();
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache once the fragment's view is gone.
        clearViewCache();
    }
}
