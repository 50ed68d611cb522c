/*
 * Handles the second PIN entry, where the user retypes the PIN passed in the "matchpin" extra. A
 * match stores the encoded PIN, marks the PIN as enabled and moves on. With a connection, a user
 * whose "logout_status" preference equals their "user_id" goes straight to contact loading; anyone
 * else triggers a backup check, and a positive result opens the restore screen. The pinConfirmed
 * flag stops the delayed handler from acting twice and is reset on each failure path so the user
 * can try again. Error events from the view model also reset the screen and open contact loading.
 */
package com.torvino.view.pin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import com.torvino.view.auth.RestoreBackupActivity;
import com.torvino.view.contacts.ContactLoadingActivity;

import databinding.ActivityConfirmPinBinding;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

import app.chat.util.AppConfig;
import app.chat.util.NetworkUtils;
import app.chat.util.SharedPrefs;

import app.auth.AuthViewModel;
import app.auth2.AuthRepository;
import api.ApiServices;
import response.ResponseCheckBackupFile;

import viewmodel.ContactsViewModel;
import viewmodel.Event;
import viewmodel.ViewModelFactory;

import contacts.ContactNameResolver;

import base.BaseActivity;

public final class ConfirmPINActivity extends BaseActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public ActivityConfirmPinBinding binding;
    /**
     * Set to true once a matching PIN is being processed. It is reset to false on a mismatch, when
     * offline and on an error event.
     */
    private boolean pinConfirmed;
    private String matchPin = "";
    private AuthViewModel viewModel;
    private final String logTag = "ContactsTag";

    /**
     * Sends the stored access token with a "Bearer " prefix, and the observer is bound to this
     * activity's lifecycle.
     */
    private final void requestBackupRestore() {
        String str2 = "Bearer " + new SharedPrefs(this).getString("acesstoken", "");
        AuthViewModel authViewModel = this.viewModel;
        if (authViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            authViewModel = null;
        }
        authViewModel.doCheckBackupFile(str2).observe(this, response -> onBackupResponse(this, response));
    }

    /**
     * A TRUE status opens RestoreBackupActivity, while a false or null status stops here with the
     * progress hidden. Any exception while reading the response, including from a null response,
     * only hides the progress bar.
     */
    private static final void onBackupResponse(ConfirmPINActivity activity, ResponseCheckBackupFile response) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        try {
            activity.hideProgress();
            activity.getBinding().progressBar.setVisibility(8);
            if (Intrinsics.areEqual(response.getStatus(), Boolean.TRUE)) {
                activity.launchActivity(activity, RestoreBackupActivity.class, null);
                return;
            }
        } catch (Exception unused) {
            activity.getBinding().progressBar.setVisibility(8);
        }
    }

    private static final void onPinTextChanged(final ConfirmPINActivity activity, final String str) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Waits 200 ms on the main thread before checking. The check uses the text captured when
        // the change happened.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Only a complete four-character entry is checked, and only while no earlier entry
                // is being handled. For example, "123" does nothing and "1234" is compared with
                // matchPin.
                if (!activity.pinConfirmed && str.length() == 4) {
                    if (Intrinsics.areEqual(activity.matchPin, str)) {
                        activity.setPinConfirmed(true);
                        AppConfig.INSTANCE.setPinEnabled("Yes");
                        SharedPrefs sharedPrefs = new SharedPrefs(activity);
                        ContactNameResolver.Companion companion = ContactNameResolver.Companion;
                        String str2 = str;
                        Intrinsics.checkNotNullExpressionValue(str2, "text");
                        // Only the encoded form of the PIN is saved, under "newmpin".
                        sharedPrefs.putString("newmpin", companion.encode(str2));
                        // A connection type of 0 is treated as offline and falls through to the
                        // internet alert.
                        if (NetworkUtils.INSTANCE.getConnectionType(activity) != 0) {
                            if (Intrinsics.areEqual(new SharedPrefs(activity).getString("logout_status", ""), new SharedPrefs(activity).getString("user_id", ""))) {
                                activity.launchActivity(activity, ContactLoadingActivity.class, null);
                                return;
                            }
                            activity.getBinding().progressBar.setVisibility(0);
                            activity.requestBackupRestore();
                            return;
                        }
                        activity.showMessage(activity.getResources().getString(com.torvino.R.string.alert_internet));
                        // Resetting the flag lets the user retype the PIN once a connection is
                        // back.
                        activity.setPinConfirmed(false);
                        return;
                    }
                    // On a mismatch the field is cleared, so the next four characters are checked
                    // afresh.
                    activity.getBinding().pinView.clearText();
                    activity.showMessage("PIN Doesn't Match");
                    activity.setPinConfirmed(false);
                }
            }
        }, 200L);
    }

    private final void observeViewModel() {
        ContactsViewModel contactsViewModel = this.viewModel;
        ContactsViewModel contactsViewModel2 = null;
        if (contactsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            contactsViewModel = null;
        }
        // Both observers are tied to this activity's lifecycle and must be registered after
        // onCreate has created viewModel.
        contactsViewModel.getLoadingEvent().observe(this, resource -> onSetupStatus(this, resource));
        ContactsViewModel contactsViewModel3 = this.viewModel;
        if (contactsViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        } else {
            contactsViewModel2 = contactsViewModel3;
        }
        contactsViewModel2.getErrorEvent().observe(this, resource -> onPinSetupResult(this, resource));
    }

    private static final void onSetupStatus(ConfirmPINActivity activity, Event resource) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // getContentIfNotHandled may return null, and in that case nothing is logged.
        Pair status = (Pair) resource.getContentIfNotHandled();
        if (status != null) {
            Log.d(activity.logTag, Intrinsics.stringPlus("setupObserver: ", status.getFirst()));
        }
    }

    private static final void onPinSetupResult(ConfirmPINActivity activity, Event resource) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Triple setupResult = (Triple) resource.getContentIfNotHandled();
        if (setupResult != null) {
            // The integer part is logged. Whatever the triple holds, the screen is then reset and
            // contact loading is launched.
            int intValue = ((Number) setupResult.component1()).intValue();
            String str = (String) setupResult.component2();
            ((Boolean) setupResult.component3()).booleanValue();
            Log.d(activity.logTag, Intrinsics.stringPlus("setupObserver: ", Integer.valueOf(intValue)));
            activity.hideProgress();
            activity.getBinding().pinView.clearText();
            activity.getBinding().progressBar.setVisibility(8);
            activity.setPinConfirmed(false);
            activity.launchActivity(activity, ContactLoadingActivity.class, null);
        }
    }


    public final ActivityConfirmPinBinding getBinding() {
        ActivityConfirmPinBinding activityConfirmPinBinding = this.binding;
        if (activityConfirmPinBinding != null) {
            return activityConfirmPinBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(ActivityConfirmPinBinding activityConfirmPinBinding) {
        Intrinsics.checkNotNullParameter(activityConfirmPinBinding, "<set-?>");
        this.binding = activityConfirmPinBinding;
    }

    public final void setPinConfirmed(boolean z) {
        this.pinConfirmed = z;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also closes the activities below this one in the task, so back leaves the
        // flow instead of returning to PIN creation.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityConfirmPinBinding inflate = ActivityConfirmPinBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        setBinding(inflate);
        setContentView(getBinding().getRoot());
        // The view model is built through ViewModelFactory with an AuthRepository, and it must
        // exist before observeViewModel runs.
        AuthRepository authNetworkRepo = new AuthRepository(ApiServices.class);
        this.viewModel = (AuthViewModel) new ViewModelProvider(this, new ViewModelFactory(authNetworkRepo)).get(AuthViewModel.class);
        observeViewModel();
        Bundle extras = getIntent().getExtras();
        // Extras are required: without them checkNotNull throws and the activity fails to start. A
        // missing "matchpin" key gives an empty string, which no four-character entry can match.
        Intrinsics.checkNotNull(extras);
        String string = extras.getString("matchpin", "");
        Intrinsics.checkNotNullExpressionValue(string, "bundle!!.getString(\"matchpin\",\"\")");
        this.matchPin = string;
        getBinding().pinView.setKeyTextColor(getResources().getColor(com.torvino.R.color.white));
        getBinding().pinView.setOnTextChangeListener(pin -> onPinTextChanged((ConfirmPINActivity)this, (String)pin));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared app state string when this screen is destroyed.
        AppConfig.INSTANCE.setAppState("");
    }

}
