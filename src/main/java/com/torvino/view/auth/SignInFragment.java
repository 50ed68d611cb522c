/*
 * Runs the sign-in screen: it validates a number and password, gathers device details, and posts a
 * login request. When the view is created it starts a location request, an FCM token fetch and key
 * generation, and each resume starts a background fetch of the public IP. Each of these fills a
 * field asynchronously, and submitLogin reads whatever value those fields hold when the login
 * button is pressed. A successful reply is saved into SharedPrefs and may clear Room data before
 * CreatePINActivity is launched. Server errors arrive on the view model's error event and are
 * shown in a MessageDialog.
 */
package com.torvino.view.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.Task;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.torvino.database.AppDb;
import com.torvino.network.response.LoginData;
import com.torvino.utils.ConstentKeys;
import com.torvino.view.pin.CreatePINActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import app.databinding.SignInBinding;
import api.request.RequestLogin;
import app.auth.AuthViewModel;
import app.auth2.AuthRepository;
import app.dialogs.MessageDialog;
import api.ApiServices;
import contacts.ContactNameResolver;
import kotlin.Pair;
import androidx.navigation.fragment.NavHostFragment;
import viewmodel.ViewModelFactory;
import viewmodel.Event;
import app.chat.util.ChatUtils;
import utils.LocationHelper;
import app.chat.util.MessageSender;
import app.chat.util.NetworkUtils;
import app.chat.util.SharedPrefs;
import base.BaseFragment;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class SignInFragment extends BaseFragment {



    private SignInBinding binding;
    public Context appContext;
    private  final String logTag = "LoginFragment";


    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    private AuthViewModel viewModel ;
    /**
     * Trimmed number text, including the hyphen added by the text watcher; validateInputs writes
     * it and submitLogin encodes it.
     */
    private String torvinoNumber = "";
    private  String password ="";
    /**
     * Stays empty until the background IP fetch has delivered a result on the UI thread. If the
     * response body is null it holds the fallback text instead.
     */
    private String publicIp ="";
    /**
     * Empty until the location callback supplies a "latitude,longitude" string.
     */
    private String location ="";
    /**
     * Empty until the FCM token task completes successfully; a failed task leaves it unchanged.
     */
    private String fcmToken = "";



    private final void showMessage(String message) {
        MessageDialog dialog = new MessageDialog(message);
        dialog.show(this.getParentFragmentManager(), dialog.getClass().getSimpleName());
    }


    /**
     * The number must be exactly 11 characters after trimming. Because the watcher inserts a
     * hyphen after the first two characters, "12-34567890" passes, while eleven typed digits
     * become 12 characters and fail.
     */
    private final boolean validateInputs() {
        torvinoNumber = StringsKt.trim(getBinding().editNumber.getText().toString()).toString();
        password = StringsKt.trim(getBinding().editPassword.getText().toString()).toString();
       String error = null;
        if (torvinoNumber.length()!=11) {
            error = Intrinsics.stringPlus("Enter ", "Your Torvino Number");
        } else {
            if (!TextUtils.isEmpty(password)) {
                return true;
            }
            error = Intrinsics.stringPlus("Enter ", "Password");
        }
        showMessage(error);
        return false;
    }

    /**
     * Runs the blocking HTTP call on a new thread so it does not run on the main thread; onResume
     * starts a new one on each resume.
     */
    private final void fetchPublicIp() {
        new Thread(() -> {
            fetchPublicIpInBackground(this);
        }).start();
    }
    private final void fetchPublicIpInBackground(SignInFragment fragment) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(ConstentKeys.INSTANCE.getPhoneIPURL()).build();
            // Synchronous OkHttp call; the whole response body text is used as the IP.
            ResponseBody body = client.newCall(request).execute().body();
            final String publicIP = (body != null) ? body.string() : "Unable to get IP address";
            // The result is posted to the UI thread to update publicIp. It is dropped if the
            // fragment is no longer attached to an activity.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    updatePublicIp(fragment,publicIP);
                });
            }
        } catch (IOException e) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    logIpError(e);
                });
            }
        }
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }


    public final void setAppContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.appContext = context;
    }

    private final SignInBinding getBinding() {
        SignInBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    /**
     * Returns the value fcmToken holds when the call is made. The new token is written later by
     * onFcmTokenReceived when the task completes, not within this call.
     */
    public final String fetchFcmToken() {
       FirebaseMessaging.getInstance().getToken().addOnCompleteListener((task) -> {
            onFcmTokenReceived(this, task);
       });
       return fcmToken;
    }

    private final void submitLogin() {
        showProgress();
        hideKeyboard();
        ChatUtils utils = ChatUtils.INSTANCE;
        String info = utils.getDeviceInfo();
        // The number, hyphen included, goes through ContactNameResolver's encode before it is
        // sent.
        String formattedNumber = ContactNameResolver.Companion.encode(torvinoNumber);
        // Built from the fields as they are at this moment: publicIp, location and fcmToken may
        // still be empty if their async sources have not finished. The two public keys are read
        // from SharedPrefs and default to empty strings.
        RequestLogin request = new RequestLogin(
                formattedNumber,
                password,
                utils.getAndroidId(getAppContext()),
                "android",
                fcmToken,
                new SharedPrefs(getAppContext()).getString("group_public_key", ""),
                new SharedPrefs(getAppContext()).getString("user_public_key", ""),
                publicIp,
                info,
                false,
                location
        );

        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Only a TRUE isSuccess is handled here. Failures reach the user through the error event
        // observed in observeViewModel, which also hides the progress.
        viewModel.doLogin(request).observe(requireActivity(), response -> {
            try {
                if (Objects.equals(response.isSuccess(), Boolean.TRUE)) {
                    hideKeyboard();
                    hideProgress();
                    String token = response.getToken();
                    LoginData id = response.getData();
                    String newId = id != null ? id.getId() : null;

                    // A different account id from the one stored clears all Room tables before the
                    // new values are saved.
                    if (!Objects.equals(newId,new SharedPrefs(requireActivity()).getString("user_id", ""))) {
                        AppDb.Companion companion = AppDb.Companion;
                        AppDb roomDatabase = companion.getDatabase(requireActivity());
                        Objects.requireNonNull(roomDatabase);
                        roomDatabase.clearAllTables();
                    }
                    if ((!Objects.equals(password,""))) {
                        Context context =getAppContext();
                        new SharedPrefs(context).putString("authcode", "Yes");
                    }
                    Context context =getAppContext();
                    new SharedPrefs(context).putString("acesstoken", token);
                    Context context2 =getAppContext();
                    SharedPrefs sharedPrefs = new SharedPrefs(context2);
                    LoginData id1 = response.getData();
                    String phoneNumber4 = id1 != null ? id1.getId() : null;
                    sharedPrefs.putString("user_id", phoneNumber4);

                    Context context4 =getAppContext();
                    SharedPrefs sharedPrefs1 = new SharedPrefs(context4);
                    LoginData full_name = response.getData();
                    String full_name2 = full_name != null ? full_name.getName() : null;
                    sharedPrefs1.putString("full_name", full_name2);

                    Context context5 =getAppContext();
                    SharedPrefs sharedPrefs2 = new SharedPrefs(context5);
                    LoginData profile_pic = response.getData();
                    String profile_pic2 = profile_pic != null ? profile_pic.getProfilePicture() : null;
                    sharedPrefs2.putString("profile_pic", profile_pic2);

                    Context context6 =getAppContext();
                    SharedPrefs sharedPrefs3 = new SharedPrefs(context6);
                    LoginData about = response.getData();
                    String about2 = about != null ? about.getAbout() : null;
                    sharedPrefs3.putString("about", about2);
                    Context context1 =getAppContext();
                    // The FCM token used in the request is also kept in prefs under
                    // "firebasetoken".
                    new SharedPrefs(context1).putString("firebasetoken", fcmToken);

                    Context context3 =getAppContext();
                    SharedPrefs sharedPrefs4 = new SharedPrefs(context3);
                    LoginData phoneNumber6 = response.getData();
                    String phoneNumber8 = phoneNumber6 != null ? phoneNumber6.getPhoneNumber() : null;
                    sharedPrefs4.putString("phone", phoneNumber8);

                    Context context31 =getAppContext();
                    SharedPrefs sharedPrefs5 = new SharedPrefs(context31);
                    LoginData status = response.getData();
                    String status2 = status != null ? status.getStatus() : null;
                    sharedPrefs5.putString("status", status2);

                    Context context62 =getAppContext();
                    SharedPrefs sharedPrefs12 = new SharedPrefs(context62);
                    LoginData isBlockedByAdmin = response.getData();
                    // A missing data object is stored as the text "null" through String.valueOf.
                    String isBlockedByAdmin2 =String.valueOf(isBlockedByAdmin != null ? isBlockedByAdmin.isBlockedByAdmin() : null);
                    sharedPrefs12.putString("isBlockedByAdmin", isBlockedByAdmin2);

                    Context context21 =getAppContext();
                    SharedPrefs sharedPrefs6 = new SharedPrefs(context21);
                    sharedPrefs6.putString("video_call_status", "Yes");


                    LoginData isClearDataBy = response.getData();
                    // Only an explicit true flag empties the user and message tables.
                    boolean clearData = isClearDataBy != null && Objects.equals(isClearDataBy.isDataClearedByAdmin(), true);
                    if (clearData) {
                        AppDb.Companion companion = AppDb.Companion;
                        AppDb db = companion.getDatabase(getAppContext());
                        Objects.requireNonNull(db);
                        db.getUserDao().deleteAll();
                        db = companion.getDatabase(getAppContext());
                        Objects.requireNonNull(db);
                        db.getMessageDao().deleteAll();
                    }

                    LoginData role1 = response.getData();
                    boolean role2 = role1 != null;
                    // True only when the data exists and its removed flag equals false. A true or
                    // null flag, or missing data, shows the you_removed_by_admin message instead.
                    boolean isRemovedByAdmin = false;
                    if (role2) {
                        isRemovedByAdmin = Objects.equals(role1.isRemovedByAdmin(), false);
                    }

                    // Check if user is removed by admin
                    if (isRemovedByAdmin) {
                        // Opens CreatePINActivity, then shows a fixed toast followed by the
                        // server's message.
                        launchActivity(requireActivity(), CreatePINActivity.class, (Bundle)null);
                        showToast("Logged In Successfully");
                        String message30 = response.getMessage();
                        showToast(message30);
                    } else {
                        String deleteMessage11 = getString(com.torvino.R.string.you_removed_by_admin);
                        Intrinsics.checkNotNullExpressionValue(deleteMessage11, "getString(R.string.you_removed_by_admin)");
                        showMessage(deleteMessage11);
                    }
                }
            } catch (Exception e) {
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Context context = inflater.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "inflater.context");
        this.setAppContext(context);
        this.binding = SignInBinding.inflate(inflater, container, false);
        return this.getBinding().getRoot();
    }

    /**
     * Runs on the UI thread through runOnUiThread, so publicIp is only written from that thread.
     */
    private static final void updatePublicIp(SignInFragment fragment, String publicIP) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(publicIP, "$publicIP");
        fragment.publicIp = publicIP;
    }

    private static final void logIpError(IOException e) {
        Intrinsics.checkNotNullParameter(e, "$e");
        MessageSender.log("Error fetching IP address: " + e.getMessage());
    }


    /**
     * On failure only a warning is logged and fcmToken keeps its previous value.
     */
    private static final void onFcmTokenReceived(SignInFragment fragment, Task task) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (!task.isSuccessful()) {
            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
        } else {
            Object result = task.getResult();
            Intrinsics.checkNotNullExpressionValue(result, "task.result");
            fragment.fcmToken = (String) result;
        }
    }

    @Override
    public void onResume() {
        // Starts a new IP lookup on every resume, so publicIp is refreshed whenever the screen
        // comes back to the foreground.
        fetchPublicIp();
        super.onResume();
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    private static final void onNavigationClick(SignInFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        NavHostFragment.findNavController(fragment).navigateUp();
    }
    private final void observeViewModel() {
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        (viewModel.getLoadingEvent()).observe(this.getViewLifecycleOwner(), (status) -> {
            onStatusChanged(status);
        });
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        (viewModel.getErrorEvent()).observe(this.getViewLifecycleOwner(), (res) -> {
            handleServerResponse(this, res);
        });
    }

    private static final void onStatusChanged(Event result) {
        Pair status = (Pair)result.getContentIfNotHandled();
    }
    /**
     * The event content is a Triple of status code, message and a Boolean. Codes 400 and 429 show
     * the server message, and any other code shows server_alert; null content is ignored.
     */
    private static final void handleServerResponse(SignInFragment fragment, Event result) {
        Triple status = (Triple)result.getContent();
        if (status != null) {
            int statusCode = ((Number)status.component1()).intValue();
            String message = (String)status.component2();
            ((Boolean)status.component3()).booleanValue();
            fragment.hideKeyboard();
            fragment.hideProgress();

            if (statusCode != 400 && statusCode != 429) {
                String serverAlert = fragment.getResources().getString(com.torvino.R.string.server_alert);
                Intrinsics.checkNotNullExpressionValue(serverAlert, "resources.getString(R.string.server_alert)");
                fragment.showMessage(serverAlert);
            } else {
                fragment.showMessage(message);
            }
        }
    }

    private final void setupLoginButton() {
        getBinding().fabLogin.setOnClickListener((view) -> {
            onLoginClicked( this, view);
        });
    }
    /**
     * A connectivity status of 0 shows the internet alert; otherwise the inputs are validated and
     * the login is sent.
     */
    private static final void onLoginClicked(SignInFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        if (networkUtils.getConnectivityStatus(activity) != 0) {
            if (fragment.validateInputs()) {
                // An empty token starts a new fetch, but submitLogin runs straight after it and
                // reads the value fcmToken holds then.
                if (Objects.equals(fragment.fcmToken, "")) {
                    fragment.fetchFcmToken();
                }

                fragment.submitLogin();
            }
        } else {
            String alert = fragment.getResources().getString(com.torvino.R.string.alert_internet);
            Intrinsics.checkNotNullExpressionValue(alert, "resources.getString(R.string.alert_internet)");
            fragment.showMessage(alert);
        }

    }

    private final void setupViewModel() {
        ViewModelProvider provider = new ViewModelProvider(this, new ViewModelFactory(new AuthRepository(ApiServices.class)));
        viewModel = provider.get(AuthViewModel.class);
    }


    public final Context getAppContext() {
        Context context = this.appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        return context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        Intrinsics.checkNotNullParameter(view, "view");

        super.onViewCreated(view, savedInstance);

        // The callback converts both numbers to doubles and stores them as "latitude,longitude",
        // for example 12.5 and -3.25 become "12.5,-3.25".
        LocationHelper.INSTANCE.requestLocation(requireActivity(), new Function2() {
            @Override
            public Object invoke(Object latitude, Object longitude) {
                this.onLocationChanged(((Number)latitude).doubleValue(),
                        ((Number)longitude).doubleValue());
                return Unit.INSTANCE;
            }

            public final void onLocationChanged(double latitude, double longitude) {
                Log.d("Location---", "Latitude: " + latitude + ", Longitude: " + longitude);
                setLocation(latitude+","+longitude);
            }

        });
        // Starts the token fetch early so that fcmToken is likely to be set before the first login
        // attempt.
        fetchFcmToken();
        ChatUtils.INSTANCE.generateAndStoreKeys(requireActivity());

        // setupViewModel must come before observeViewModel, which throws while viewModel is null.
        setupViewModel();
        setupLoginButton();
        observeViewModel();

        this.getBinding().toolbar.setNavigationOnClickListener((view1) -> {
            onNavigationClick(this, view1);
        });

        getBinding().editNumber.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry: setText inside afterTextChanged fires the watcher again,
            // and this flag makes that inner call do nothing.
            private boolean isFormatting;
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence editable, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(editable, "editable");
            }

            public void afterTextChanged(Editable editable) {
                if (!this.isFormatting) {
                    if (editable != null) {
                        SignInFragment fragment = SignInFragment.this;
                        String phone = editable.toString();
                        // Formats only text longer than 2 characters that has no hyphen yet. For
                        // example "123" becomes "12-3", and once a hyphen exists later input is
                        // left alone.
                        if (phone.length() > 2) {
                            if (!StringsKt.contains(phone, "-", false)) {
                                this.isFormatting = true;
                                String prefix = phone.substring(0, 2);
                                Intrinsics.checkNotNullExpressionValue(prefix, "this as java.lang.String…ing(startIndex, endIndex)");
                                prefix = prefix + '-';
                                String suffix = phone.substring(2);
                                Intrinsics.checkNotNullExpressionValue(suffix, "this as java.lang.String).substring(startIndex)");
                                String phone2 = prefix + suffix;

                                SignInBinding reminderBinding2 = fragment.getBinding();
                                // Replacing the text resets the cursor, so it is moved to the end
                                // of the new string before the flag is cleared.
                                reminderBinding2.editNumber.setText(phone2);
                                SignInBinding numberBinding = fragment.getBinding();
                                numberBinding.editNumber.setSelection(phone2.length());
                                this.isFormatting = false;
                            }
                        }
                    }
                }
            }
        });

    }

}
