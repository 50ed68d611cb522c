/*
 * Decides which screen follows the launch splash. It installs the system splash, resets lock
 * flags, checks the package signature, then routes by connectivity, stored user id and the
 * server's user-status reply. Control runs from routeNextScreen to checkLogin and
 * handleCheckLoginResponse. On the main path fetchProfileWithLocation then posts the push token
 * and location, and handleProfileResponse or its inline copy stores the returned profile. Shared
 * preferences such as user_id, acesstoken, newmpin and dbbackupstatus carry state between steps.
 * Every navigation is posted to the main looper with a 2000 ms delay and hides the progress loader
 * before opening AuthActivity, RestoreBackupActivity or EnterPINActivity.
 */
package com.torvino.view;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.ViewModelProvider;

import api.ApiServices;
import api.request.RequestUpdateFirebaseToken;

import app.auth.AuthViewModel;
import app.auth2.AuthRepository;
import app.databinding.SplashBinding;

import base.BaseActivity;

import com.torvino.database.AppDb;
import com.torvino.network.response.UserData;
import com.torvino.utils.ConstentKeys;
import com.torvino.view.auth.AuthActivity;
import com.torvino.view.auth.RestoreBackupActivity;
import com.torvino.view.pin.EnterPINActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import viewmodel.ViewModelFactory;
import viewmodel.Event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Triple;
import kotlin.Unit;

import response.ResponseUpdateProfile;
import response.ResponseUserStatus;

import app.chat.util.AppConfig;
import app.chat.util.ChatUtils;
import utils.LocationHelper;
import app.chat.util.NetworkUtils;
import app.chat.util.SharedPrefs;
import app.chat.util.SignatureChecker;

/**
 * Holds the view binding and view model used by the callbacks; any state that must outlive the
 * activity goes through SharedPrefs rather than these fields.
 */
public final class SplashActivity extends BaseActivity {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private SplashBinding binding;
    private AuthViewModel viewModel;
    private int splashDelayMs = 190;

    /**
     * Set only by the Firebase token listener on success; while it is still empty,
     * fetchProfileWithLocation publishes the stored firebasetoken instead.
     */
    private String fcmToken = "";
    /**
     * Sent as the location field when fine-location permission is not granted.
     */
    private String lastLocation = "";

    private final String apiLabel = "CheckLogin API";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installSplashScreen is called before super.onCreate so the system splash theme can hand
        // over to the app theme.
        SplashScreen splashScreen = SplashScreen.Companion.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        binding = SplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Returning false lets the system splash dismiss at once; the layout's own progress loader
        // then covers the wait.
        splashScreen.setKeepOnScreenCondition(() -> {return false; });
        new SharedPrefs(this).putString("appState", "outOfTheApp");

        // Started early so the token may arrive before fetchProfileWithLocation reads fcmToken;
        // the returned value is not used here.
        fetchFcmToken();
        clearSecurityState();
        // The view model must exist and be observed before routeNextScreen runs, because
        // checkLogin and the profile update both call into it.
        viewModel = new ViewModelProvider(this, new ViewModelFactory(new AuthRepository(ApiServices.class))).get(AuthViewModel.class);
        observeViewModel();
        // The signature computed for the app domain must equal the expected value for routing to
        // start; on any mismatch the app exits instead.
        if(Objects.equals(new SignatureChecker(SplashActivity.this).getSignature(ConstentKeys.Companion.getAppDomain()), ConstentKeys.Companion.getAppSigned())){
            hideProgress();
            routeNextScreen();
        }else{
            ChatUtils.INSTANCE.exitApp(SplashActivity.this);
        }
    }

    /**
     * Runs on every launch, so the PIN, biometric and lock flags in AppConfig always start as No.
     * deselectsecuritypin is written only when securitypin is empty or missing.
     */
    private void clearSecurityState() {
        if (new SharedPrefs(this).getString("securitypin", "").equals("")) {
            new SharedPrefs(this).putString("deselectsecuritypin", "No");
        }
        AppConfig appConfig = AppConfig.INSTANCE;
        appConfig.setPinEnabled("No");
        appConfig.setBiometricEnabled("No");
        appConfig.setAppLocked("No");
    }

    /**
     * Starts an asynchronous token request whose listener stores the token in fcmToken on success
     * and logs a warning on failure. The method returns whatever fcmToken held at call time, so on
     * a first launch it returns the empty string.
     */
    public String fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                return;
            }
            fcmToken = task.getResult();
        });
        return fcmToken;
    }

    private void observeViewModel() {
        // Loading events are only consumed, so they are not replayed; error events drive the
        // fallback routing in handleStartupResult.
        viewModel.getLoadingEvent().observe(this, SplashActivity::ignoreResult);
        viewModel.getErrorEvent().observe(this, this::handleStartupResult);
    }

    /**
     * getContentIfNotHandled returns null once an event has been consumed, so each error triple is
     * acted on at most once.
     */
    private void handleStartupResult(Event<Triple<Integer, String, Boolean>> resource) {
        Triple<Integer, String, Boolean> data = resource.getContentIfNotHandled();
        if (data != null) {
            int code = data.getFirst();
            String message = data.getSecond();
            boolean shouldKeepLoader = data.getThird();
            hideProgress();
            // Code 0 goes to restore-or-PIN only when a user_id is stored; code 0 with an empty
            // user_id falls through to the clearing branch below.
            if (code == 0 && !new SharedPrefs(this).getString("user_id", "").equals("")) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> navigateRestoreOrPinDelayed(SplashActivity.this), 2000);
                return;
            }
            // A 429 keeps all stored state and still opens restore-or-PIN. Any other code, for
            // example 500, clears every preference, including user_id and acesstoken, before
            // AuthActivity opens.
            if (code == 429) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> navigateRestoreOrPinRetry(SplashActivity.this), 2000);
            } else {
                new SharedPrefs(this).clear();
                new Handler(Looper.getMainLooper()).postDelayed(() -> navigateAuthFromStartup(SplashActivity.this), 2000);
            }
        }
    }

    // The result is read but not acted upon.
    private static void ignoreResult(Event<?> resource) {
        resource.getContentIfNotHandled();
    }

    /**
     * Publishes the push token together with profile_pic and about from preferences. Without
     * fine-location permission the request goes out at once with lastLocation; with permission it
     * waits for a fix and sends lat and lng joined by a comma, for example 41.9,12.5.
     */
    private void fetchProfileWithLocation() {
        // Held in a one-element array so the location lambda below can read it even though it is
        // assigned after its declaration.
        final String[] tokenToPublish = new String[]{""};
        // A fresh fcmToken wins; while it is still empty, the token saved earlier under
        // firebasetoken is sent.
        tokenToPublish[0] = fcmToken.equals("") ? new SharedPrefs(this).getString("firebasetoken", "") : fcmToken;
        if (ContextCompat.checkSelfPermission(SplashActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            RequestUpdateFirebaseToken request = new RequestUpdateFirebaseToken(new SharedPrefs(this).getString("profile_pic",""),
                    new SharedPrefs(this).getString("about",""),tokenToPublish[0],"android",lastLocation);
            viewModel.doUpdateFirebaseToken("Bearer " + new SharedPrefs(this).getString("acesstoken",""), request).observe(this, response -> handleProfileResponse(SplashActivity.this, response));
        }else{
            // The callback must return Unit.INSTANCE because the helper takes a Kotlin function.
            LocationHelper.INSTANCE.requestLocation(this, (lat, lng) -> {
                String locationString = lat + "," + lng;
                RequestUpdateFirebaseToken request = new RequestUpdateFirebaseToken(
                        new SharedPrefs(SplashActivity.this).getString("profile_pic", ""),
                        new SharedPrefs(SplashActivity.this).getString("about", ""),
                        tokenToPublish[0],
                        "android",
                        locationString
                );
                // This observer repeats handleProfileResponse inline, including the account check,
                // the profile writes and the 2000 ms restore-or-PIN navigation.
                viewModel.doUpdateFirebaseToken("Bearer " + new SharedPrefs(SplashActivity.this).getString("acesstoken", ""), request)
                        .observe(SplashActivity.this, response -> {
                            try {
                                if (response.getStatus()) {
                                    if (!Objects.equals(response.getData() == null ? null : response.getData().getId(), new SharedPrefs(SplashActivity.this).getString("user_id", ""))) {
                                        AppDb db = AppDb.Companion.getDatabase(SplashActivity.this);
                                        assert db != null;
                                        db.clearAllTables();
                                    }

                                    new SharedPrefs(SplashActivity.this).putString("user_id", response.getData() == null ? null : response.getData().getId());
                                    new SharedPrefs(SplashActivity.this).putString("full_name", response.getData() == null ? null : response.getData().getName());
                                    new SharedPrefs(SplashActivity.this).putString("profile_pic", response.getData() == null ? null : response.getData().getProfilePicture());
                                    new SharedPrefs(SplashActivity.this).putString("about", response.getData() == null ? null : response.getData().getAbout());
                                    new SharedPrefs(SplashActivity.this).putString("last_seen", response.getData() == null ? null : response.getData().getLastSeen());
                                    new SharedPrefs(SplashActivity.this).putString("phone", response.getData() == null ? null : response.getData().getPhoneNumber());
                                    new SharedPrefs(SplashActivity.this).putString("status", response.getData() == null ? null : response.getData().getStatus());
                                    new SharedPrefs(SplashActivity.this).putString("video_call_status", "Yes");
                                    new SharedPrefs(SplashActivity.this).putString("isDeleted", String.valueOf(response.getData() == null ? null : response.getData().isDeleted()));

                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        binding.progressLoader.setVisibility(View.GONE);
                                        openActivity(
                                                SplashActivity.this,
                                                Objects.equals(new SharedPrefs(SplashActivity.this).getString("dbbackupstatus", ""), "No")
                                                        ? RestoreBackupActivity.class
                                                        : EnterPINActivity.class,
                                                null
                                        );
                                    }, 2000);
                                }
                            } catch (Exception ignored) {
                            }
                        });
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Acts only when the status is true; a false status or any exception posts no navigation. A
     * returned id that differs from the stored user_id, including an empty stored id, clears all
     * tables first, so rows from another account are not kept. The profile keys are then
     * overwritten, video_call_status is forced to Yes and isDeleted is stored as text. A null data
     * object stores null values, and the text null for isDeleted.
     */
    private static void handleProfileResponse(SplashActivity activity, ResponseUpdateProfile response) {
        try {
            if (response.getStatus()) {
                if (!Objects.equals(response.getData() == null ? null : response.getData().getId(), new SharedPrefs(activity).getString("user_id", ""))) {
                    AppDb db = AppDb.Companion.getDatabase(activity);
                    assert db != null;
                    db.clearAllTables();
                }

                new SharedPrefs(activity).putString("user_id", response.getData() == null ? null : response.getData().getId());
                new SharedPrefs(activity).putString("full_name", response.getData() == null ? null : response.getData().getName());
                new SharedPrefs(activity).putString("profile_pic", response.getData() == null ? null : response.getData().getProfilePicture());
                new SharedPrefs(activity).putString("about", response.getData() == null ? null : response.getData().getAbout());
                new SharedPrefs(activity).putString("last_seen", response.getData() == null ? null : response.getData().getLastSeen());
                new SharedPrefs(activity).putString("phone", response.getData() == null ? null : response.getData().getPhoneNumber());
                new SharedPrefs(activity).putString("status", response.getData() == null ? null : response.getData().getStatus());
                new SharedPrefs(activity).putString("video_call_status", "Yes");
                new SharedPrefs(activity).putString("isDeleted", String.valueOf(response.getData() == null ? null : response.getData().isDeleted()));

                new Handler(Looper.getMainLooper()).postDelayed(() -> navigateRestoreOrPinAfterProfile(activity), 2000);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only the exact value No in dbbackupstatus selects RestoreBackupActivity; any other value,
     * including a missing key, selects EnterPINActivity.
     */
    private static void navigateRestoreOrPinAfterProfile(SplashActivity activity) {
        activity.binding.progressLoader.setVisibility(View.GONE);
        activity.openActivity(
                activity,
                Objects.equals(new SharedPrefs(activity).getString("dbbackupstatus", ""), "No")
                        ? RestoreBackupActivity.class
                        : EnterPINActivity.class,
                null
        );
    }

    /**
     * Sends the stored user id to the status endpoint with the stored access token as a Bearer
     * header; the reply is handled in handleCheckLoginResponse.
     */
    @SuppressLint("NewApi")
    private void checkLogin() {
        hideProgress();
        String userId = new SharedPrefs(this).getString("user_id", "");
        viewModel.doUserStatus("Bearer " + new SharedPrefs(this).getString("acesstoken", ""), userId).observe(this, response -> handleCheckLoginResponse(SplashActivity.this, response));
    }



    /**
     * A successful reply must carry this device's Android id and the status Verified. If either
     * differs, or data is null, preferences are cleared and AuthActivity follows. An unsuccessful
     * reply only shows its message and navigates nowhere.
     */
    private static void handleCheckLoginResponse(SplashActivity activity, ResponseUserStatus response) {
        try {
            if (Objects.equals(response.getSuccess(), true)) {
                activity.hideProgress();
                // Records whether a delayed navigation was already posted. The profile update runs
                // only when none was, so one reply starts only one route.
                boolean routeLater = false;
                if (!Objects.equals(response.getData() == null ? null : response.getData().getDeviceId(), ChatUtils.INSTANCE.getAndroidId(activity))
                        || !Objects.equals(response.getData() == null ? null : response.getData().getStatus(), "Verified")) {
                    new SharedPrefs(activity).clear();
                    routeLater = true;
                    new Handler(Looper.getMainLooper()).postDelayed(() -> navigateAuthAfterError(activity), 2000);
                } else {
                    UserData userDetails = response.getData();
                    Boolean isDataClearedByAdmin = userDetails == null ? null : userDetails.isDataClearedByAdmin();
                    // Only an explicit false counts as not cleared by the admin; true or null take
                    // the else branch.
                    if (Objects.equals(isDataClearedByAdmin, false)) {
                        // With the data not cleared and no newmpin stored, AuthActivity follows;
                        // with newmpin stored, the profile update runs.
                        if (Objects.equals(new SharedPrefs(activity).getString("newmpin", ""), "")) {
                            routeLater = true;
                            new Handler(Looper.getMainLooper()).postDelayed(() -> navigateAuthAfterCheck(activity), 2000);
                        }
                    } else {
                        // Cleared data without a stored newmpin also sends the user to
                        // AuthActivity.
                        if (Objects.equals(new SharedPrefs(activity).getString("newmpin", ""), "")) {
                            routeLater = true;
                            new Handler(Looper.getMainLooper()).postDelayed(() -> navigateAuthAfterNewPin(activity), 2000);
                        } else {
                            // With a newmpin stored, only the user and contact tables are emptied
                            // before the profile update runs; the other tables are left as they
                            // are.
                            AppDb usersDb = AppDb.Companion.getDatabase(activity);
                            assert usersDb != null;
                            usersDb.getUserDao().deleteAll();
                            AppDb contactDb = AppDb.Companion.getDatabase(activity);
                            assert contactDb != null;
                            contactDb.contactDao().deleteAll();
                        }
                    }
                }
                if (!routeLater) {
                    activity.fetchProfileWithLocation();
                }
            } else {
                activity.showMessage(String.valueOf(response.getMessage()));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * This and the other AuthActivity helpers below hide the loader and open AuthActivity with no
     * extras; they differ only in which branch posts them.
     */
    private static void navigateAuthAfterCheck(SplashActivity activity) {
        activity.binding.progressLoader.setVisibility(View.GONE);
        activity.openActivity(activity, AuthActivity.class, null);
    }

    private static void navigateAuthAfterNewPin(SplashActivity activity) {
        activity.binding.progressLoader.setVisibility(View.GONE);
        activity.openActivity(activity, AuthActivity.class, null);
    }

    private static void navigateAuthAfterError(SplashActivity activity) {
        activity.binding.progressLoader.setVisibility(View.GONE);
        activity.openActivity(activity, AuthActivity.class, null);
    }

    /**
     * Shows the loader, then routes in order. No connectivity (status 0) decides from local state
     * alone. A missing user_id goes straight to AuthActivity, and a stored user id is checked
     * online through checkLogin.
     */
    public void routeNextScreen() {
        binding.progressLoader.setVisibility(View.VISIBLE);
        if (NetworkUtils.INSTANCE.getConnectivityStatus(this) == 0) {
            // Offline, a non-empty newmpin selects restore-or-PIN and an empty one selects
            // AuthActivity, since the server cannot be asked.
            if (!Objects.equals(new SharedPrefs(this).getString("newmpin", ""), "")) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> navigateRestoreOrPinAfterHide(SplashActivity.this), 2000);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(() -> navigateAuthFallback(SplashActivity.this), 2000);
            }
            // Returning here keeps the offline path from also running the user-id check below.
            return;
        }
        if (Objects.equals(new SharedPrefs(this).getString("user_id", ""), "")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> navigateAuthAfterHide(SplashActivity.this), 2000);
        } else {
            checkLogin();
        }
    }

    private static void navigateAuthAfterHide(SplashActivity activity) {
        activity.binding.progressLoader.setVisibility(View.GONE);
        activity.openActivity(activity, AuthActivity.class, null);
    }

    /**
     * Uses the same dbbackupstatus rule as navigateRestoreOrPinAfterProfile and is posted from the
     * offline branch when newmpin is set.
     */
    private static void navigateRestoreOrPinAfterHide(SplashActivity activity) {
        activity.binding.progressLoader.setVisibility(View.GONE);
        activity.openActivity(
                activity,
                Objects.equals(new SharedPrefs(activity).getString("dbbackupstatus", ""), "No")
                        ? RestoreBackupActivity.class
                        : EnterPINActivity.class,
                null
        );
    }

    private static void navigateAuthFallback(SplashActivity activity) {
        activity.binding.progressLoader.setVisibility(View.GONE);
        activity.openActivity(activity, AuthActivity.class, null);
    }

    /**
     * Posted from handleStartupResult when the error code is 0 and a user_id is stored; it chooses
     * the screen with the same dbbackupstatus rule.
     */
    private static void navigateRestoreOrPinDelayed(SplashActivity activity) {
        activity.binding.progressLoader.setVisibility(View.GONE);
        activity.openActivity(
                activity,
                Objects.equals(new SharedPrefs(activity).getString("dbbackupstatus", ""), "No")
                        ? RestoreBackupActivity.class
                        : EnterPINActivity.class,
                null
        );
    }

    /**
     * Posted for a 429 error; stored preferences are kept, so the dbbackupstatus choice still sees
     * its earlier value.
     */
    private static void navigateRestoreOrPinRetry(SplashActivity activity) {
        activity.binding.progressLoader.setVisibility(View.GONE);
        activity.openActivity(
                activity,
                Objects.equals(new SharedPrefs(activity).getString("dbbackupstatus", ""), "No")
                        ? RestoreBackupActivity.class
                        : EnterPINActivity.class,
                null
        );
    }

    /**
     * Posted after handleStartupResult has cleared all preferences, so the user starts again from
     * AuthActivity.
     */
    private static void navigateAuthFromStartup(SplashActivity activity) {
        activity.binding.progressLoader.setVisibility(View.GONE);
        activity.openActivity(activity, AuthActivity.class, null);
    }
}
