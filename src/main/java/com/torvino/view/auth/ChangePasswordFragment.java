/*
 * Lets a signed-in user change the password: three fields are trimmed and validated, then
 * AuthViewModel.doChangePassword is called with a bearer token and the stored phone, and the
 * LiveData it returns drives the result handling. On success, the response token and user data
 * overwrite the session keys in SharedPrefs, local Room data may be cleared, and a dialog or
 * message is shown. onViewCreated must run initViewModel before observeViewModel and before any
 * submit, because both read the viewModel field. Loading and error events from that view model are
 * observed with the activity as lifecycle owner.
 */
package com.torvino.view.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.room.RoomDatabase;

import api.ApiServices;

import base.BaseFragment;

import com.torvino.R;
import com.torvino.database.AppDb;

import viewmodel.ContactsViewModel;
import viewmodel.Event;
import viewmodel.ViewModelFactory;

import app.databinding.ChangePasswordBinding;

import app.dialogs.MessageDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Triple;
import kotlin.text.StringsKt;

import response.ResponseLogin;

import app.auth2.AuthRepository;

import api.request.RequestChangePassword;

import app.chat.util.MessageSender;
import app.chat.util.NetworkUtils;
import app.chat.util.SharedPrefs;

import app.auth.AuthViewModel;

public final class ChangePasswordFragment extends BaseFragment {
    private final String tag;
    public Context hostContext;
    private AuthViewModel viewModel;
    private ChangePasswordBinding binding;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Filled by validateInputs with trimmed text; submitPasswordChange and handlePasswordResponse
     * read these fields later, so validation has to run first in the same click.
     */
    private String oldPassword = "";
    private String newPassword = "";
    private String confirmPassword = "";

    public ChangePasswordFragment() {
        this.tag = "ChangePasswordFragment";
    }

    private final void bindSubmitButton() {
        this.getBinding().fabChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ChangePasswordFragment.this.onSubmitClick(it);
            }
        });
    }

    private final void onSubmitClick(View it) {
        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        FragmentActivity activity = this.requireActivity();
        // A status of 0 takes the internet alert path; any other value goes on to validation and,
        // if that passes, the request.
        if (networkUtils.getConnectivityStatus(activity) != 0) {
            if (this.validateInputs()) {
                this.submitPasswordChange();
            }
        } else {
            String alert = this.getResources().getString(R.string.alert_internet);
            this.showMessage(alert);
        }
    }

    private final void submitPasswordChange() {
        // Progress stays visible until handlePasswordResponse or onErrorEvent hides it, whichever
        // path the request takes.
        this.showProgress();
        this.hideKeyboard();
        RequestChangePassword request =
                new RequestChangePassword((new SharedPrefs(this.getHostContext())).getString("phone", ""), oldPassword, newPassword);
        // A missing "acesstoken" yields the header "Bearer " with nothing after it.
        String token = "Bearer " + (new SharedPrefs(this.getHostContext())).getString("acesstoken", "");
        AuthViewModel authViewModel = this.viewModel;
        ChangePasswordFragment fragment = this;
        // Each submit creates a new request LiveData and observes it with the activity as owner;
        // the observer hands the ResponseLogin to the static handler.
        authViewModel.doChangePassword(token, request).observe(this.requireActivity(), response -> handlePasswordResponse(fragment, response));
    }

    private final void observeViewModel() {
        // The AuthViewModel field is assigned to a ContactsViewModel variable, so the loading and
        // error events come from that supertype.
        ContactsViewModel baseViewModel = this.viewModel;
        baseViewModel.getLoadingEvent().observe(this.requireActivity(), result -> onResultEvent(result));
        baseViewModel = this.viewModel;
        ChangePasswordFragment fragment = this;
        baseViewModel.getErrorEvent().observe(this.requireActivity(), result -> onErrorEvent(fragment, result));
    }

    private final ChangePasswordBinding getBinding() {
        return this.binding;
    }

    private final void initViewModel() {
        // Scoped to this fragment through ViewModelProvider(this); the factory builds it with an
        // AuthRepository over the ApiServices class.
        this.viewModel = new ViewModelProvider(this, new ViewModelFactory(new AuthRepository(ApiServices.class)))
                .get(AuthViewModel.class);
    }

    private final void showMessage(String message) {
        // Shown on the parent fragment manager, tagged with MessageDialog's simple class name.
        MessageDialog msg = new MessageDialog(message);
        msg.show(this.getParentFragmentManager(), MessageDialog.class.getSimpleName());
    }

    private final void showRemovedDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
        ChangePasswordFragment fragment = this;
        builder.setMessage(message).setPositiveButton("OK", (dialogInterface, which) -> onRemovedDialogOk(fragment, dialogInterface, which));
        Dialog dialog = builder.create();
        dialog.show();
        // Not cancelable, so the only way out is OK, which dismisses the dialog and then calls navigateUp
        // on the nav controller.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private static final void onRemovedDialogOk(ChangePasswordFragment fragment, DialogInterface dialog, int id) {
        dialog.dismiss();
        NavHostFragment.findNavController(fragment).navigateUp();
    }

    private final boolean validateInputs() {
        // Trimming means "  abc123  " is validated and sent as "abc123".
        String trimmed = StringsKt.trim((CharSequence) this.getBinding().editOldPassword.getText().toString()).toString();
        this.oldPassword = trimmed;
        trimmed = StringsKt.trim((CharSequence) this.getBinding().editNewPassword.getText().toString()).toString();
        this.newPassword = trimmed;
        trimmed = StringsKt.trim((CharSequence) this.getBinding().editConfirmNewPassword.getText().toString()).toString();
        this.confirmPassword = trimmed;
        // Checks run in order and the first failure shows its message and returns false. For
        // example, new "abcdef" with confirm "abc" fails the confirm-length check before the match
        // check is reached, and new "abcde" fails on length whatever confirm holds.
        if (TextUtils.isEmpty(this.oldPassword)) {
            this.showMessage("Enter Old Password");
            return false;
        } else if (TextUtils.isEmpty(this.newPassword)) {
            this.showMessage("Enter New Password");
            return false;
        } else if (this.newPassword.length() < 6) {
            this.showMessage("New Password should be at least 6 characters long.");
            return false;
        } else if (TextUtils.isEmpty(this.confirmPassword)) {
            this.showMessage("Enter Confirm New Password");
            return false;
        } else if (this.confirmPassword.length() < 6) {
            this.showMessage("Confirm New Password should be at least 6 characters long.");
            return false;
        } else if (!Objects.equals(this.newPassword, this.confirmPassword)) {
            this.showMessage("New Password Doesn't match");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        this.setHostContext(context);
        this.binding = ChangePasswordBinding.inflate(inflater, container, false);
        return this.getBinding().getRoot();
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViewModel();
        this.observeViewModel();
        ChangePasswordFragment fragment = this;
        this.getBinding().toolbar.setNavigationOnClickListener(it -> onToolbarNavigationClick(fragment, it));
        this.bindSubmitButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    private static final void handlePasswordResponse(ChangePasswordFragment fragment, ResponseLogin response) {
        try {
            fragment.hideKeyboard();
            fragment.hideProgress();
            // A null or false isSuccess skips every write below, although progress and keyboard
            // have already been hidden.
            if (Objects.equals(response.isSuccess(), Boolean.TRUE)) {

                String token = response.getToken();
                String userId = (response.getData() == null) ? null : response.getData().getId();

                // Another account logged in: wipe the local database.
                if (!Objects.equals(userId, new SharedPrefs(fragment.requireActivity()).getString("user_id", ""))) {
                    RoomDatabase roomDb = AppDb.Companion.getInstance(fragment.requireActivity());
                    roomDb.clearAllTables();
                }

                // After a passing validation newPassword has at least 6 characters, so "authcode"
                // is set to "Yes". The session writes that follow replace each key in turn; with
                // no data object the user fields receive null, and "isBlockedByAdmin" becomes the
                // text "null" through String.valueOf.
                if (!Objects.equals(fragment.newPassword, "")) {
                    (new SharedPrefs(fragment.getHostContext())).putString("authcode", "Yes");
                }

                (new SharedPrefs(fragment.getHostContext()))
                        .putString("acesstoken", token);

                (new SharedPrefs(fragment.getHostContext()))
                        .putString("user_id", response.getData() == null ? null : response.getData().getId());

                (new SharedPrefs(fragment.getHostContext()))
                        .putString("phone", response.getData() == null ? null : response.getData().getPhoneNumber());

                (new SharedPrefs(fragment.getHostContext()))
                        .putString("status", response.getData() == null ? null : response.getData().getStatus());

                (new SharedPrefs(fragment.getHostContext()))
                        .putString("isBlockedByAdmin", String.valueOf(response.getData() == null ? null : response.getData().isBlockedByAdmin()));

                (new SharedPrefs(fragment.getHostContext()))
                        .putString("video_call_status", "Yes");

                (new SharedPrefs(fragment.getHostContext()))
                        .putString("full_name", response.getData() == null ? null : response.getData().getName());

                (new SharedPrefs(fragment.getHostContext()))
                        .putString("profile_pic", response.getData() == null ? null : response.getData().getProfilePicture());

                (new SharedPrefs(fragment.getHostContext()))
                        .putString("about", response.getData() == null ? null : response.getData().getAbout());

                // Only an explicit Boolean.TRUE clears chats and message threads; null data or a
                // null flag leaves them.
                if (response.getData() != null ? Objects.equals(response.getData().isDataClearedByAdmin(), Boolean.TRUE) : false) {

                    AppDb db = AppDb.Companion.getInstance(fragment.getHostContext());
                    db.chatDao().deleteAll();

                    db = AppDb.Companion.getInstance(fragment.getHostContext());
                    db.messageDao().deleteAllThreads();
                }

                // An explicit FALSE shows the server message in the non-cancelable dialog, whose
                // OK navigates up; null data or a TRUE or null flag shows the you_removed_by_admin
                // string and the screen stays.
                if (response.getData() != null ? Objects.equals(response.getData().isRemovedByAdmin(), Boolean.FALSE) : false) {

                    String message = response.getMessage();
                    fragment.showRemovedDialog(message);
                } else {
                    String message = fragment.getString(R.string.you_removed_by_admin);
                    fragment.showMessage(message);
                }
            }

        } catch (Exception e) {
        }
    }

    private static final void onResultEvent(final Event result) {
        // Only consumes the event; its content is not used here.
        result.getContent();
    }

    private static final void onErrorEvent(ChangePasswordFragment fragment, final Event result) {
        // The content is read as a Triple of status code, message and flag; null content skips
        // everything, including hiding progress.
        Triple triple = (Triple) result.getContent();
        if (triple != null) {
            int serverResponse = ((Number) triple.getFirst()).intValue();
            String message = (String) triple.getSecond();
            boolean removedByAdmin = (Boolean) triple.getThird();

            MessageSender.log("Server Response --- " + serverResponse + "   Message ---- " + message);

            fragment.hideKeyboard();
            fragment.hideProgress();
            // 400 and 429 show the server's own message; any other code, such as 500, shows the
            // generic server_alert string.
            if (serverResponse == 400 || serverResponse == 429) {
                fragment.showMessage(message);
            } else {
                String alert = fragment.getResources().getString(R.string.server_alert);
                fragment.showMessage(alert);
            }
        }
    }

    private static final void onToolbarNavigationClick(ChangePasswordFragment fragment, View it) {
        // Same navigateUp as the removed-dialog OK handler, from the toolbar's navigation icon.
        NavHostFragment.findNavController(fragment).navigateUp();
    }

    public final Context getHostContext() {
        return this.hostContext;
    }

    public final void setHostContext(Context context) {
        this.hostContext = context;
    }
}
