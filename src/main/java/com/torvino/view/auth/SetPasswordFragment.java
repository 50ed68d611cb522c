/*
 * Runs the set-password screen: it validates two matching password fields, sends the password with
 * the stored phone number and bearer token, then writes the returned account data into
 * SharedPrefs. A tap on the submit button checks connectivity, then runs validateInputs and
 * submitPassword, in that order. The validated password is kept in a field that submitPassword
 * reads. Server errors come in on the view model's error event, are mapped to a message in
 * handleServerResponse, and are shown in a MessageDialog. A successful reply may clear local Room
 * data before the screen shows a dialog or a message, depending on a removed-by-admin flag.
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

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.torvino.database.AppDb;
import com.torvino.network.response.LoginData;

import app.databinding.SetPasswordBinding;
import app.auth.AuthViewModel;
import app.auth2.AuthRepository;
import app.dialogs.MessageDialog;
import api.request.RequestSetPassword;
import api.ApiServices;
import kotlin.Pair;
import androidx.navigation.fragment.NavHostFragment;
import viewmodel.ViewModelFactory;
import viewmodel.Event;
import viewmodel.ContactsViewModel;
import app.chat.util.MessageSender;
import app.chat.util.NetworkUtils;
import app.chat.util.SharedPrefs;
import base.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class SetPasswordFragment extends BaseFragment {
    /**
     * Set in onCreateView from the inflater's context; getAppContext throws if it is read before
     * that.
     */
    public Context appContext;
    private  SetPasswordBinding binding;
    private AuthViewModel viewModel;

    /**
     * Trimmed text from the password field, written by validateInputs and read by submitPassword
     * when it builds the request and decides the "authcode" flag.
     */
    private String password = "";
    private String confirmPassword = "";
    private final String logTag = "PasswordFragment";


    /**
     * Emptied by clearViewCache from onDestroyView; nothing in this class adds to it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // setupViewModel has to run before observeViewModel, because observeViewModel throws an
        // uninitialized-property exception while viewModel is still null.
        this.setupViewModel();
        this.observeViewModel();
        this.getBinding().toolbar.setNavigationOnClickListener((view1) -> {
            onBackClicked(this, view1);
        });
        this.setupSubmitClick();
    }

    /**
     * Returns the context stored in onCreateView, or throws if onCreateView has not run yet.
     */
    public final Context getAppContext() {
        Context context = this.appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        return context;
    }

    public final void setAppContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.appContext = context;
    }

    private final void setupViewModel() {
        // The factory gets an AuthRepository built on the ApiServices class, and the provider
        // scopes the AuthViewModel to this fragment.
        ViewModelProvider provider = new ViewModelProvider(this, new ViewModelFactory(new AuthRepository(ApiServices.class)));
        viewModel = provider.get(AuthViewModel.class);
    }
    private final void setupSubmitClick() {
        this.getBinding().passwordFab.setOnClickListener((view) -> {
            onSubmitClicked(this, view);
        });
    }

    /**
     * Runs only after validateInputs has passed, so password holds the trimmed value of two
     * matching fields of at least 6 characters.
     */
    private final void submitPassword() {
        showProgress();
        hideKeyboard();
        // A missing "phone" preference falls back to an empty string, and the request is still
        // sent.
        String phoneNumber = new SharedPrefs(getAppContext()).getString("phone", "");
        RequestSetPassword requestPassword = new RequestSetPassword(phoneNumber, password);
        // The stored access token is sent with a "Bearer " prefix; if none is stored the header is
        // just "Bearer ".
        String token="Bearer "+new SharedPrefs(getAppContext()).getString("acesstoken","");
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // The observer is bound to the hosting activity's lifecycle rather than the fragment
        // view's. Only replies with isSuccess equal to TRUE are handled here; a FALSE or null
        // isSuccess leaves the progress hidden and does nothing else.
        viewModel.doSetPassword(token, requestPassword).observe(requireActivity(), response -> {
            try {
                hideKeyboard();
                hideProgress();
                if (Objects.equals(response.isSuccess(), Boolean.TRUE)) {
                    String token1 = response.getToken();
                    LoginData id = response.getData();
                    String newId = id != null ? id.getId() : null;

                    // If the returned user id differs from the stored "user_id" (empty when none
                    // is stored), every Room table is cleared before the new account's values are
                    // saved.
                    if (!Objects.equals(newId, new SharedPrefs(requireActivity()).getString("user_id", ""))) {
                        AppDb.Companion companion = AppDb.Companion;
                        AppDb roomDatabase = companion.getDatabase(requireActivity());
                        Objects.requireNonNull(roomDatabase);
                        roomDatabase.clearAllTables();
                    }
                    // Marks that a password has been set, whenever the field used for the request
                    // is not empty.
                    if ((!Objects.equals(password, ""))) {
                        Context context1 = getAppContext();
                        new SharedPrefs(context1).putString("authcode", "Yes");
                    }
                    // Each value below is written through a new SharedPrefs instance. Nullable
                    // fields of the returned data are stored as null when the data object is
                    // missing.
                    Context context = getAppContext();
                    new SharedPrefs(context).putString("acesstoken", token1);
                    Context context2 = getAppContext();
                    SharedPrefs sharedPrefs = new SharedPrefs(context2);
                    LoginData id1 = response.getData();
                    String phoneNumber4 = id1 != null ? id1.getId() : null;
                    sharedPrefs.putString("user_id", phoneNumber4);
                    Context context4 = getAppContext();
                    SharedPrefs sharedPrefs12 = new SharedPrefs(context4);
                    LoginData phoneNumber6 = response.getData();
                    String phoneNumber8 = phoneNumber6 != null ? phoneNumber6.getPhoneNumber() : null;
                    sharedPrefs12.putString("phone", phoneNumber8);

                    Context context41 = getAppContext();
                    SharedPrefs sharedPrefs13 = new SharedPrefs(context41);
                    LoginData status = response.getData();
                    String status2 = status != null ? status.getStatus() : null;
                    sharedPrefs13.putString("status", status2);

                    Context context42 = getAppContext();
                    SharedPrefs sharedPrefs14 = new SharedPrefs(context42);
                    LoginData isBlockedByAdmin = response.getData();
                    // String.valueOf of the nullable flag, so a missing data object is stored as
                    // the text "null", not as a null value.
                    String isBlockedByAdmin2 = String.valueOf(isBlockedByAdmin != null ? isBlockedByAdmin.isBlockedByAdmin() : null);
                    sharedPrefs14.putString("isBlockedByAdmin", isBlockedByAdmin2);

                    Context context5 = getAppContext();
                    SharedPrefs sharedPrefs1 = new SharedPrefs(context5);
                    sharedPrefs1.putString("video_call_status", "Yes");
                    Context context6 = getAppContext();
                    SharedPrefs sharedPrefs2 = new SharedPrefs(context6);
                    LoginData namm = response.getData();
                    String full_name2 = namm != null ? namm.getName() : null;
                    sharedPrefs2.putString("full_name", full_name2);
                    Context context7 = getAppContext();
                    SharedPrefs sharedPrefs3 = new SharedPrefs(context7);
                    LoginData profilePic = response.getData();
                    String profilePic2 = profilePic != null ? profilePic.getProfilePicture() : null;
                    sharedPrefs3.putString("profile_pic", profilePic2);

                    Context context8 = getAppContext();
                    SharedPrefs sharedPrefs4 = new SharedPrefs(context8);
                    LoginData about = response.getData();
                    String about2 = about != null ? about.getAbout() : null;
                    sharedPrefs4.putString("about", about2);

                    LoginData isClearDataBy = response.getData();
                    // Only an explicit TRUE clears data. The user and message tables are emptied
                    // through their DAOs, and each step fetches the database again.
                    boolean clearData = isClearDataBy != null && Objects.equals(isClearDataBy.isDataClearedByAdmin(), Boolean.TRUE);
                    if (clearData) {
                        AppDb.Companion companion = AppDb.Companion;
                        AppDb db = companion.getDatabase(getAppContext());
                        Objects.requireNonNull(db);
                        db.getUserDao().deleteAll();
                        db = companion.getDatabase(getAppContext());
                        Objects.requireNonNull(db);
                        db.getMessageDao().deleteAll();
                    }

                    LoginData Role = response.getData();
                    boolean Role1 = Role != null;
                    boolean isRemovedByAdmin = false;
                    // isRemovedByAdmin becomes true only when the data exists and its flag equals
                    // false. A true or null flag, or missing data, leaves it false and leads to
                    // the else branch.
                    if (Role1) {
                        isRemovedByAdmin = Objects.equals(Role.isRemovedByAdmin(), false);
                    }
                    if (isRemovedByAdmin) {
                        String message141 = response.getMessage();
                        String unblockedDate = message141;
                        Intrinsics.checkNotNull(unblockedDate);

                        // Shows the server's message in a dialog the user cannot cancel; its OK
                        // button navigates up. checkNotNull throws if the message is null.
                        showRemovedDialog(unblockedDate);
                    } else {
                        String unblockedDate11 = getString(com.torvino.R.string.you_removed_by_admin);
                        Intrinsics.checkNotNullExpressionValue(unblockedDate11, "getString(R.string.you_removed_by_admin)");
                        showMessage(unblockedDate11);
                    }

                }
            } catch (Exception e) {

            }

        });
    }



    /**
     * Error events are handled by handleServerResponse and loading events by onStatusChanged. Both
     * are observed against the activity's lifecycle.
     */
    private final void observeViewModel() {
        ContactsViewModel contactsViewModel = this.viewModel;
        if (contactsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        (contactsViewModel.getLoadingEvent()).observe(this.requireActivity(), (status) -> {
            onStatusChanged(status);
        });
        ContactsViewModel contactsViewModel1 = this.viewModel;
        if (contactsViewModel1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        (contactsViewModel1.getErrorEvent()).observe(this.requireActivity(), (res) -> {
            handleServerResponse(this, res);
        });
    }
    /**
     * The event content is a Triple of status code, message and a Boolean. Progress and keyboard
     * are hidden before a message is shown, and a null content does nothing.
     */
    private final void handleServerResponse(SetPasswordFragment fragment, Event result) {
        Triple status = (Triple)result.getContent();
        if (status != null) {
            int statusCode = ((Number)status.component1()).intValue();
            String message = (String)status.component2();
            ((Boolean)status.component3()).booleanValue();
            MessageSender.log("Server Response --- " + statusCode + "   Message ---- " + message);
            fragment.hideKeyboard();
            fragment.hideProgress();
            // Only 400 and 429 show the server's own message; any other code, for example 500,
            // shows the generic server_alert string.
            if (statusCode != 400 && statusCode != 429) {
                String serverAlert = fragment.getResources().getString(com.torvino.R.string.server_alert);
                Intrinsics.checkNotNullExpressionValue(serverAlert, "resources.getString(R.string.server_alert)");
                fragment.showMessage(serverAlert);
            } else {
                fragment.showMessage(message);
            }
        }
    }
    /**
     * The dialog is made non-cancelable and not dismissable by an outside touch, so its OK button
     * (onDialogOk) is the only way out, and that navigates up.
     */
    private final void showRemovedDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> {
                    onDialogOk(this, dialog, which);
                });
        Dialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * A connectivity status of 0 shows the alert_internet message. Any other status runs
     * validation, and the request is sent only if validation passes.
     */
    private static final void onSubmitClicked(SetPasswordFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        if (networkUtils.getConnectivityStatus(activity) != 0) {
            if (fragment.validateInputs()) {
                fragment.submitPassword();
            }
        } else {
            String alert = fragment.getResources().getString(com.torvino.R.string.alert_internet);
            Intrinsics.checkNotNullExpressionValue(alert, "resources.getString(R.string.alert_internet)");
            fragment.showMessage(alert);
        }

    }

    private static void onStatusChanged(Event result) {
        Pair status = (Pair)result.getContentIfNotHandled();
    }

    private final void showMessage(String message) {
        new MessageDialog(message).show(this.getParentFragmentManager(), MessageDialog.class.getSimpleName());
    }
    /**
     * Dismisses the removed dialog and pops this screen off the navigation back stack.
     */
    private final void onDialogOk(SetPasswordFragment fragment, DialogInterface dialog, int which) {
        dialog.dismiss();
        NavHostFragment.findNavController(fragment).navigateUp();
    }

    private static final void onBackClicked(SetPasswordFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        NavHostFragment.findNavController(fragment).navigateUp();
    }

    /**
     * Checks run in order and the first failure is shown: empty password, password under 6
     * characters, empty confirm field, confirm under 6 characters, then a mismatch. For example
     * "abc12" (5 characters) falls through to the length message; "secret1" with "secret2" gives
     * "Password Doesn't match".
     */
    private final boolean validateInputs() {
       String errorMessage;
       validation: {
           // Both fields are trimmed and saved to the fields before any check, so "  secret1 " is
           // stored and compared as "secret1".
           password = StringsKt.trim(this.getBinding().passwordEdit.getText().toString()).toString();;
           confirmPassword = StringsKt.trim(this.getBinding().confirmPasswordEdit.getText().toString()).toString();
           if (TextUtils.isEmpty(this.password)) {
               errorMessage = Intrinsics.stringPlus("Enter ", "Password");
           } else {
               if (this.password.length() >= 6) {
                   if (TextUtils.isEmpty(this.confirmPassword)) {
                       errorMessage = Intrinsics.stringPlus("Enter ", "Confirm Password");
                   } else {
                       if (this.confirmPassword.length() >= 6) {
                           if (!Intrinsics.areEqual(this.password, this.confirmPassword)) {
                               errorMessage = Intrinsics.stringPlus("Password ", "Doesn't match");
                           } else {
                               return true;
                           }
                       } else {
                           errorMessage = "Password should be at least 6 characters long.";
                           // Leaves the labeled block so that the shared showMessage after it
                           // reports the short confirm password.
                           break validation;
                       }
                   }

                   // Reached for an empty confirm field or a mismatch, both of which set
                   // errorMessage without leaving the block.
                   this.showMessage(errorMessage);
                   return false;
               }

               // Reached when the password is not empty but shorter than 6 characters.
               errorMessage = "Password should be at least 6 characters long.";
           }
       }

       this.showMessage(errorMessage);
       return false;
    }

    /**
     * Throws if called before onCreateView has assigned the binding.
     */
    private final SetPasswordBinding getBinding() {
        SetPasswordBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Context context = inflater.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "inflater.context");
        // The context stored here is the one read later through getAppContext by submitPassword.
        this.setAppContext(context);
        this.binding = SetPasswordBinding.inflate(inflater, container, false);
        return this.getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
