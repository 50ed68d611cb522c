/*
 * Registers a new user and saves the returned session on the device. When the view is created it
 * requests the device location, starts an FCM token fetch and generates chat keys. Each resume
 * also fetches the public IP on a background thread. These results land in fields that
 * submitRegistration later packs into a RequestRegister, together with the trimmed form input, the
 * Android ID and two stored public keys, and sends through AuthViewModel. Every fetch is
 * asynchronous, so any of those fields can still be empty when the user taps sign up. A successful
 * response is written to SharedPrefs, may clear local Room tables, and then either navigates on or
 * shows a removal alert; errors arrive through the view model's error event.
 */
package com.torvino.view.auth;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomDatabase;

import api.ApiServices;

import base.BaseFragment;

import com.torvino.database.AppDb;
import com.torvino.network.response.LoginData;
import com.torvino.utils.ConstentKeys;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.gms.tasks.Task;

import viewmodel.Event;
import viewmodel.ViewModelFactory;

import app.databinding.SignUpBinding;

import app.dialogs.MessageDialog;

import app.auth2.AuthRepository;

import api.request.RequestRegister;

import response.ResponseLogin;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import androidx.navigation.fragment.NavHostFragment;

import app.chat.util.ChatUtils;
import utils.LocationHelper;
import app.chat.util.MessageSender;
import app.chat.util.NetworkUtils;
import app.chat.util.SharedPrefs;

import app.auth.AuthViewModel;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public final class SignupFragment extends BaseFragment {
    private SignUpBinding binding;
    public Context mContext;
    /**
     * Stays empty until onFcmTokenComplete stores a token. The sign-up click compares this field
     * with the empty string to decide whether to fetch again.
     */
    private String firebaseToken = "";
    private String fullName = "", authCode = "", email = "";
    /**
     * Written on the UI thread by fetchPublicIp and empty until the first fetch finishes. It may
     * hold the fallback text when the response has no body.
     */
    private String publicIp = "";
    private AuthViewModel viewModel;
    /**
     * Cleared in onDestroyView through clearViewCache.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private final String TAG = "LoginFragment";
    /**
     * Set by the location callback as "lat,lng", for example "12.5,77.25". It is sent empty if no
     * fix has arrived before submission.
     */
    private String location="";

    public SignupFragment() {
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to this screen refreshes publicIp.
        startIpFetch();
        super.onResume();
    }

    private void startIpFetch() {
        // OkHttp's execute() blocks until the response arrives, so the request runs on a separate
        // thread instead of the main thread.
        new Thread(() -> this.fetchPublicIp()).start();
    }

    private void fetchPublicIp() {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(ConstentKeys.Companion.getPhoneIPURL()).build();
            ResponseBody body = client.newCall(request).execute().body();
            // Fallback used when the response has no body. In that case this text is what goes
            // into the registration request as the IP.
            String result = "Unable to get IP address";
            if (body != null) {
                String text = body.string();
                if (text != null) {
                    result = text;
                }
            }
            String ip = result;
            // The fragment may be detached by the time the request returns. A null activity drops
            // the result without storing it.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The write is posted to the UI thread, so it is ordered with the click handler
                // that reads publicIp.
                activity.runOnUiThread(() -> publicIp = ip);
            }
        } catch (IOException e) {
            // On an IO failure publicIp keeps its previous value, which is empty on the first
            // fetch, and a message is sent instead.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    MessageSender.send("Error fetching IP address: " + e.getMessage());
                });
            }
        }
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    private SignUpBinding getBinding() {
        SignUpBinding value = this.binding;
        // Throws if called before onCreateView has inflated the binding.
        Objects.requireNonNull(value);
        return value;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The callback receives untyped values that are cast to Number. It returns Unit because
        // the helper expects a Kotlin function.
        LocationHelper.INSTANCE.requestLocation(requireActivity(), (latitude, longitude) -> {
            double lat = ((Number) latitude).doubleValue();
            double lng = ((Number) longitude).doubleValue();
            Log.d("Location---", "Latitude: " + lat + ", Longitude: " + lng);
            setLocation(lat + "," + lng);
            return Unit.INSTANCE;
        });
        // Started here so the token can arrive before the user taps sign up.
        fetchFcmToken();
        ChatUtils.INSTANCE.generateAndStoreKeys(requireActivity());
        // The view model must exist before observeViewModel runs and before any click reaches
        // submitRegistration, because both dereference it.
        setupViewModel();
        setupClickListeners();
        observeViewModel();
        getBinding().toolbar.setNavigationOnClickListener(view1 -> navigateBack(this, view1));
    }

    private final void setupClickListeners() {
        getBinding().fabSignUp.setOnClickListener(view -> {
            // All three fields are re-read on every click, so edits made between taps are picked
            // up.
            fullName = StringsKt.trim(getBinding().editFullName.getText().toString()).toString();
            authCode = StringsKt.trim(getBinding().editPassword.getText().toString()).toString();
            email = StringsKt.trim(getBinding().editConfirmPassword.getText().toString()).toString();
            // A status of 0 is treated as offline and shows the alert. Any other value lets
            // submission proceed.
            if (NetworkUtils.INSTANCE.getConnectivityStatus(requireActivity()) != 0) {
                if (firebaseToken.equals("")) {
                    // This fetch is asynchronous, so the submitRegistration call below still sends
                    // the empty token for this tap.
                    fetchFcmToken();
                }
                submitRegistration();
            } else {
                String alert_internet = getResources().getString(com.torvino.R.string.alert_internet);
                showAlert(alert_internet);
            }
        });
    }

    private void submitRegistration() {
        showProgress();
        hideKeyboard();
        ChatUtils instance = ChatUtils.INSTANCE;
        String deviceDetails = instance.getDeviceInfo();
        // The public keys come from SharedPrefs and default to empty strings. publicIp and
        // location hold whatever the async fetches have delivered so far. The email field does not
        // appear in this request.
        RequestRegister requestRegister = new RequestRegister(fullName, authCode, instance.getAndroidId(getMContext()), "android", firebaseToken, new SharedPrefs(getMContext()).getString("group_public_key", ""), new SharedPrefs(getMContext()).getString("user_public_key", ""), publicIp, deviceDetails, false,location);

        // Each tap adds a new observer tied to the activity's lifecycle, not to this fragment's
        // view.
        viewModel.doRegister(requestRegister).observe(requireActivity(), response -> onRegisterResult(this, response));
    }

    /**
     * On success it clears every Room table when the returned user id differs from the stored one,
     * saves the session fields to SharedPrefs, and then routes on isRemovedByAdmin. A response
     * that is not a success only hides the keyboard and progress. Any exception inside is caught
     * and ignored, so a failure midway leaves the earlier prefs written.
     */
    private static void onRegisterResult(SignupFragment fragment, ResponseLogin response) {
        try {
            fragment.hideKeyboard();
            fragment.hideProgress();
            if (Objects.equals(response.isSuccess(), Boolean.TRUE)) {
                String token = response.getToken();
                String userId = response.getData() == null ? null : response.getData().getId();

                // Example: a stored user_id of "" and a returned "42" differ, so all tables are
                // cleared. A returning user with the same id keeps the local data.
                if (!Objects.equals(userId, new SharedPrefs(fragment.requireActivity()).getString("user_id", ""))) {
                    AppDb.Companion companion = AppDb.Companion;
                    RoomDatabase database = companion.getInstance(fragment.requireActivity());
                    Objects.requireNonNull(database);
                    database.clearAllTables();
                }
                // authcode records only whether a non-empty password was entered, storing "Yes".
                if (!Objects.equals(fragment.authCode, "")) {
                    new SharedPrefs(fragment.getMContext()).putString("authcode", "Yes");
                }
                new SharedPrefs(fragment.getMContext()).putString("acesstoken", token);
                new SharedPrefs(fragment.getMContext()).putString("user_id", response.getData() == null ? null : response.getData().getId());
                new SharedPrefs(fragment.getMContext()).putString("firebasetoken", fragment.firebaseToken);
                new SharedPrefs(fragment.getMContext()).putString("phone", response.getData() == null ? null : response.getData().getPhoneNumber());
                new SharedPrefs(fragment.getMContext()).putString("status", response.getData() == null ? null : response.getData().getStatus());
                // If data is null, String.valueOf receives a null Boolean and stores the text
                // "null".
                new SharedPrefs(fragment.getMContext()).putString("isBlockedByAdmin", String.valueOf(response.getData() == null ? null : response.getData().isBlockedByAdmin()));
                new SharedPrefs(fragment.getMContext()).putString("video_call_status", "Yes");
                new SharedPrefs(fragment.getMContext()).putString("full_name", response.getData() == null ? null : response.getData().getName());
                new SharedPrefs(fragment.getMContext()).putString("profile_pic", response.getData() == null ? null : response.getData().getProfilePicture());
                new SharedPrefs(fragment.getMContext()).putString("about", response.getData() == null ? null : response.getData().getAbout());
                // Only an explicit TRUE deletes chats and message threads; a null flag counts as
                // not cleared.
                if (response.getData() != null && Objects.equals(response.getData().isDataClearedByAdmin(), Boolean.TRUE)) {
                    AppDb.Companion companion2 = AppDb.Companion;
                    AppDb appDb3 = companion2.getInstance(fragment.getMContext());
                    Objects.requireNonNull(appDb3);
                    appDb3.chatDao().deleteAll();
                    AppDb appDb4 = companion2.getInstance(fragment.getMContext());
                    Objects.requireNonNull(appDb4);
                    appDb4.messageDao().deleteAllThreads();
                }

                // Navigation needs an explicit FALSE. Null data or a null flag both lead to the
                // removal alert.
                if (response.getData() != null ? Objects.equals(response.getData().isRemovedByAdmin(), Boolean.FALSE) : false) {
                    NavHostFragment.findNavController(fragment).navigate(com.torvino.R.id.action_signupFragment_to_assignTorvinoNumber);
                    fragment.showToast(response.getMessage());
                } else {
                    String you_removed_by_admin = fragment.getString(com.torvino.R.string.you_removed_by_admin);
                    fragment.showAlert(you_removed_by_admin);
                }
            }
        } catch (Exception unused) {
        }
    }

    private final void setupViewModel() {
        viewModel = new ViewModelProvider(this, new ViewModelFactory(new AuthRepository(ApiServices.class))).get(AuthViewModel.class);
    }

    private final void observeViewModel() {
        // Loading events go to observeUserState, which takes their content but does nothing with
        // it.
        viewModel.getLoadingEvent().observe(requireActivity(), event -> observeUserState(event));
        viewModel.getErrorEvent().observe(requireActivity(), event -> onErrorResult(this, event));
    }

    private static void observeUserState(Event event) {
        Pair value = (Pair) event.getContentIfNotHandled();
    }

    private static void onErrorResult(SignupFragment fragment, Event event) {
        Triple triple = (Triple) event.getContentIfNotHandled();
        if (triple != null) {
            // The Triple carries the HTTP status code first and the message second.
            int intValue = ((Number) triple.getFirst()).intValue();
            String str = (String) triple.getSecond();
            ((Boolean) triple.getThird()).booleanValue();
            fragment.hideKeyboard();
            fragment.hideProgress();
            // Codes 400 and 429 show the server's own message. Any other code, such as 500, shows
            // the generic server_alert string.
            if (intValue == 400 || intValue == 429) {
                fragment.showAlert(str);
                return;
            }
            String server_alert = fragment.getResources().getString(com.torvino.R.string.server_alert);
            fragment.showAlert(server_alert);
        }
    }

    private final void showAlert(String message) {
        MessageDialog dialog = new MessageDialog(message);
        // The dialog is shown on the parent fragment manager, tagged with its simple class name.
        FragmentManager fragmentManager = getParentFragmentManager();
        String simpleName = MessageDialog.class.getSimpleName();
        dialog.show(fragmentManager, simpleName);
    }

    public final String fetchFcmToken() {
        // The token arrives later, in onFcmTokenComplete. The value returned here is whatever
        // firebaseToken held when the call was made.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFcmTokenComplete(this, task));
        return firebaseToken;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context value) {
        mContext = value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context2 = inflater.getContext();
        // mContext is only set here, so getMContext returns null before onCreateView runs.
        setMContext(context2);
        binding = SignUpBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    private static void onFcmTokenComplete(SignupFragment fragment, Task<String> task) {
        if (!task.isSuccessful()) {
            // On failure firebaseToken keeps its previous value, which is empty on the first run.
            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
            return;
        }
        String token = task.getResult();
        fragment.firebaseToken = token;
    }

    private static void navigateBack(SignupFragment fragment, View view) {
        NavHostFragment.findNavController(fragment).navigateUp();
    }

    public final void setLocation(String value) {
        location = value;
    }
}
