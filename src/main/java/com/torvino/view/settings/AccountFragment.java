/*
 * Shows account settings rows. Privacy and security move to other screens through the navigation
 * graph. Delete account runs a confirmation dialog, then a connectivity check, then a delete call
 * on AuthViewModel. The delete reply comes back on the LiveData returned by doDeleteAccount, while
 * failures arrive on the view model's error event: a 401 logs the user out and other codes show a
 * message dialog. Both the logout path and a successful delete close the socket, clear prefs, stop
 * SocketReconnectionService and open AuthActivity.
 */
package com.torvino.view.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import api.ApiServices;

import app.auth.AuthViewModel;

import base.BaseFragment;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.services.SocketReconnectionService;
import com.torvino.view.auth.AuthActivity;

import databinding.FragmentAccountBinding;

import app.dialogs.MessageDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Triple;

import app.auth2.AuthRepository;

import app.socket2.SocketHandler;

import app.chat.util.NetworkUtils;
import app.chat.util.SharedPrefs;

import viewmodel.ViewModelFactory;

/**
 * Settings screen for account actions: it opens privacy settings and deletes the account after a
 * confirmation dialog.
 * Its security row opens the security PIN screen.
 */
public final class AccountFragment extends BaseFragment {
    private final String tag = "DeleteFragment";
    /**
     * Set in onCreateView and read through getBinding; the click listeners are attached in
     * onViewCreated, after it has been assigned.
     */
    private FragmentAccountBinding binding;
    /**
     * Null until setupViewModel runs; deleteRequest and setupObserver both dereference it, so they
     * must only run after it.
     */
    private AuthViewModel viewModel;

    public AccountFragment() {
        this.viewCache = new LinkedHashMap<>();
    }
    /**
     * Context taken from the inflater in onCreateView; deleteRequest reads the stored access token
     * through it.
     */
    private Context mContext;
    /**
     * Emptied by clearViewCache in onDestroyView; no code in this class puts entries into it.
     */
    public Map<Integer, View> viewCache;

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Sends the delete call and reacts to its reply; it is reached only from the confirm dialog,
     * after a nonzero connectivity status. The observer is tied to the activity's lifecycle, so it
     * can still fire after this view is gone, and each call adds another observer.
     */
    private final void deleteRequest() {
        showProgress();
        hideProgress();

        AuthViewModel authViewModel = this.viewModel;

        // The header is the prefix plus the value stored under "acesstoken"; for example, a stored
        // token abc gives "Bearer abc". A missing token falls back to the empty default, leaving
        // only the prefix.
        String Authorization = "Bearer " + new SharedPrefs(this.mContext).getString("acesstoken", "");

        // The reply may come after the user has left this screen, so the tear-down uses the
        // activity it was asked from.
        Activity activity = requireActivity();
        authViewModel.doDeleteAccount(Authorization).observe(requireActivity(), res -> {
            try {
                // A null success flag counts as failure, because Boolean.TRUE.equals returns false
                // for null.
                if (Boolean.TRUE.equals(res.getSuccess())) {
                    hideProgress();
                    hideProgress();

                    SocketHandler.Companion.getInstance().closeSocket();
                    // Wipes the whole prefs store.
                    new SharedPrefs(activity).clear();


                    activity.stopService(new Intent(activity, SocketReconnectionService.class));
                    openActivity(activity, AuthActivity.class, null);

                    // The toast shows the local logout string, not the server's message.
                    showToast(getResources().getString(R.string.logoutmsg));
                } else {
                    // String.valueOf turns a null message into the text "null" instead of
                    // throwing.
                    showErrorDialog(String.valueOf(res.getMessage()));
                }
            } catch (Exception e) {
                // Do nothing
            }
        });
    }

    private FragmentAccountBinding getBinding() {
        return this.binding;
    }

    /**
     * Reads the binding, so it must run after onCreateView; the navigation handlers call
     * requireView, which needs the view to still exist when the click arrives.
     */
    private final void setupClickListeners() {
        getBinding().toolbar.setNavigationOnClickListener(view ->
                requireActivity().onBackPressed());

        getBinding().privacyItem.setOnClickListener(view -> {
            View v = AccountFragment.this.requireView();
            Navigation.findNavController(v).navigate(R.id.action_recycleViewFragment_to_privacyFragment);
        });

        getBinding().securityItem.setOnClickListener(view ->
                Navigation.findNavController(requireView()).navigate(R.id.action_recycleViewFragment_to_securityEnterPINFragment));

        getBinding().deleteAccountItem.setOnClickListener(view -> showConfirmDialog());
    }

    /**
     * Both observers are bound to the activity's lifecycle, so every new view of this fragment
     * adds another pair on the same view model events.
     */
    private final void setupObserver() {
        AuthViewModel viewModel_ = this.viewModel;

        viewModel_.getLoadingEvent().observe(requireActivity(), result -> {
            // The loading event is only marked handled here; nothing is shown for it.
            result.getContentIfNotHandled();
        });
        AccountFragment accountFragment = AccountFragment.this;
        AuthViewModel viewModel = this.viewModel;
        viewModel.getErrorEvent().observe(requireActivity(), result -> {
            // The error payload is a Triple of numeric status code, message and success flag; a
            // null result is skipped.
            Triple status = (Triple) result.getContentIfNotHandled();

            if (status != null) {
                int code = ((Number) status.getFirst()).intValue();
                String message = (String) status.getSecond();
                boolean success = (Boolean) status.getThird();
                hideProgress();
                accountFragment.hideProgress();
                // For example, a payload of (429, message, false) shows that message in a dialog,
                // while (500, message, false) falls to default and shows the generic server alert.
                switch (code) {
                    case 401:
                        // Unauthorized: log out
                        SocketHandler.Companion.getInstance().closeSocket();
                        // Unlike a successful delete, the database is also cleared here.
                        new SharedPrefs(requireActivity()).clear();
                        AppDb database = AppDb.Companion.getDatabase(requireActivity());
                        database.clearAllTables();

                        requireActivity().stopService(new Intent(requireActivity(), SocketReconnectionService.class));
                        openActivity(requireActivity(), AuthActivity.class, null);
                        showToast(getResources().getString(R.string.logoutmsg));
                        break;

                    case 400:
                    case 429:
                        // Show the server's message
                        accountFragment.showErrorDialog(message);
                        break;

                    default:
                        // Server error
                        String err = getResources().getString(R.string.server_alert);
                        accountFragment.showErrorDialog(err);
                        break;
                }
            }
        });
    }

    /**
     * Scopes AuthViewModel to this fragment, so one instance serves both the observers and the
     * delete call and survives configuration changes.
     */
    private final void setupViewModel() {
        this.viewModel = new ViewModelProvider(AccountFragment.this, new ViewModelFactory(new AuthRepository(ApiServices.class))).get(AuthViewModel.class);
    }

    private final void showErrorDialog(String errorMsg) {
        new MessageDialog(errorMsg).show(getParentFragmentManager(), MessageDialog.class.getSimpleName());
    }

    /**
     * The dialog ignores back presses and outside taps, so the user must choose. Yes shows the
     * internet alert when the connectivity status is 0 and sends the request for any other value;
     * No only closes the dialog.
     */
    private final void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getResources().getString(R.string.alert_confirmation));
        builder.setMessage(getResources().getString(R.string.alert_confirmation_msg));

        builder.setPositiveButton(getResources().getString(R.string.alert_confirmation_yes), (dialog, which) -> {
            int status = NetworkUtils.INSTANCE.getConnectivityStatus(AccountFragment.this.requireContext());

            if (status != 0) {
                deleteRequest();
            } else {
                showErrorDialog(getResources().getString(R.string.alert_internet));
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.alert_confirmation_no), (dialog, which) -> {
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Order matters: the view model must exist before setupObserver, and the binding from
     * onCreateView before setupClickListeners.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        this.setupViewModel();

        this.setupObserver();

        this.setupClickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Context context = inflater.getContext();
        mContext = context;
        binding = FragmentAccountBinding.inflate(inflater, container, false);

        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearViewCache();
    }
}
