/*
 * Offers a single delete button. After a non-cancelable confirmation and a connectivity check, it
 * asks AuthViewModel to delete the account using the stored bearer token. A successful reply
 * closes the socket, clears prefs and the app database, stops SocketReconnectionService, opens
 * AuthActivity and toasts the server's message. Every error reported on the view model's error
 * event is logged and then shown as the generic server alert, whatever its code. The binding from
 * onCreateView must exist before the listeners are set, and the view model before setupObserver.
 */
package com.torvino.view.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import api.ApiServices;

import app.auth.AuthViewModel;

import base.BaseFragment;

import com.torvino.R;
import com.torvino.database.AppDb;
import com.torvino.services.SocketReconnectionService;
import com.torvino.view.auth.AuthActivity;

import databinding.FragmentDeleteMyAccountBinding;

import app.dialogs.MessageDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Triple;

import app.auth2.AuthRepository;

import app.socket2.SocketHandler;

import app.chat.util.NetworkUtils;
import app.chat.util.SharedPrefs;

import viewmodel.ViewModelFactory;

public final class DeleteMyAccountFragment extends BaseFragment {
    /**
     * Emptied by clearViewCache in onDestroyView; no code in this class adds entries to it.
     */
    public Map<Integer, View> viewCache;
    private final String tag = "DeleteFragment";
    /**
     * Set from the inflater in onCreateView; requestAccountDeletion reads the token through it, so
     * it is null before the view is created.
     */
    public Context mContext;
    private FragmentDeleteMyAccountBinding binding;
    /**
     * Assigned in createViewModel; requestAccountDeletion and setupObserver both dereference it.
     */
    private AuthViewModel viewModel;

    public DeleteMyAccountFragment() {
        this.viewCache = new LinkedHashMap<>();
    }


    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Reached only from the confirm dialog's Yes button, once the connectivity status is nonzero.
     * The token comes from "acesstoken"; for example, abc gives "Bearer abc". The reply observer
     * lives on the activity's lifecycle, and each call adds another one.
     */
    private final void requestAccountDeletion() {
        showProgress();
        hideProgress();

        AuthViewModel authViewModel = this.viewModel;

        String Authorization = "Bearer " + new SharedPrefs(
                this.getMContext()).getString("acesstoken", "");

        // The reply may come after the user has left this screen, so the tear-down uses the
        // activity it was asked from.
        Activity activity = requireActivity();
        authViewModel.doDeleteAccount(Authorization).observe(requireActivity(), result -> {
            try {
                // A null success flag is handled as failure.
                if (Boolean.TRUE.equals(result.getSuccess())) {
                    hideProgress();
                    hideProgress();

                    SocketHandler.Companion.getInstance().closeSocket();
                    // Clears prefs and the database, as AccountFragment does on a 401.
                    new SharedPrefs(activity).clear();
                    AppDb database = AppDb.Companion.getDatabase(activity);
                    database.clearAllTables();


                    activity.stopService(new Intent(activity, SocketReconnectionService.class));
                    openActivity(activity, AuthActivity.class, null);

                    // Unlike AccountFragment, the toast here shows the message from the server's
                    // reply.
                    showToast(result.getMessage());
                } else {
                    showErrorDialog(String.valueOf(result.getMessage()));
                }
            } catch (Exception e) {
                // Do nothing
            }
        });
    }


    private FragmentDeleteMyAccountBinding getBinding() {
        return this.binding;
    }

    /**
     * Both observers are bound to the activity's lifecycle, so they are registered again each time
     * a view is created.
     */
    private final void setupObserver() {
        AuthViewModel localViewModel = this.viewModel;

        localViewModel.getLoadingEvent().observe(requireActivity(), result -> {
            // The loading payload is a Pair, and only its first element is logged.
            Pair userData = (Pair) result.getContentIfNotHandled();
            if (userData != null) {
                Log.d(DeleteMyAccountFragment.this.tag, "setupObserver: " + userData.getFirst());
            }
        });
        DeleteMyAccountFragment deleteMyAccountFragment = DeleteMyAccountFragment.this;
        AuthViewModel accountViewModel = viewModel;
        accountViewModel.getErrorEvent().observe(requireActivity(), result -> {
            // The Triple's code and message go only to the log; any non-null error shows the
            // server_alert text, so a 401 and a 429 look the same to the user.
            Triple statusData = (Triple) result.getContentIfNotHandled();
            if (statusData != null) {
                Log.d(DeleteMyAccountFragment.this.tag, "setupObserver: " + statusData.getSecond());
                Log.d(DeleteMyAccountFragment.this.tag, "setupObserver: " + statusData.getFirst());
                hideProgress();
                deleteMyAccountFragment.hideProgress();

                String err = deleteMyAccountFragment.getResources().getString(R.string.server_alert);
                deleteMyAccountFragment.showErrorDialog(err);
            }
        });
    }

    private final void setupListeners() {
        getBinding().deleteButton.setOnClickListener(view -> showConfirmDialog());
    }

    private final void createViewModel() {
        viewModel = new ViewModelProvider(DeleteMyAccountFragment.this, new ViewModelFactory(new AuthRepository(ApiServices.class))).get(AuthViewModel.class);
    }

    private final void showErrorDialog(String str) {
        new MessageDialog(str).show(getParentFragmentManager(), MessageDialog.class.getSimpleName());
    }

    /**
     * The dialog cannot be closed by a back press or an outside tap. Yes sends the request unless
     * the connectivity status is 0, which shows the internet alert instead; No just dismisses the
     * dialog.
     */
    private final void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getResources().getString(R.string.alert_confirmation));
        builder.setMessage(getResources().getString(R.string.alert_confirmation_msg));
        builder.setIcon(android.R.drawable.ic_delete);

        builder.setPositiveButton(getResources().getString(R.string.alert_confirmation_yes), (dialog, which) -> {
            int status = NetworkUtils.INSTANCE.getConnectivityStatus(DeleteMyAccountFragment.this.requireContext());

            if (status != 0) {
                requestAccountDeletion();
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

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // The toolbar arrow is wired first, then the view model is created, which must happen
        // before setupObserver.
        getBinding().toolbar.setNavigationOnClickListener(view2 ->
                requireActivity().onBackPressed());

        createViewModel();

        setupListeners();

        setupObserver();
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Context context = inflater.getContext();
        setMContext(context);
        // The binding is inflated without attaching it to the container; the returned root is
        // attached by the fragment framework.
        FragmentDeleteMyAccountBinding inflate = FragmentDeleteMyAccountBinding.inflate(inflater, container, false);
        this.binding = inflate;
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearViewCache();
    }
}
