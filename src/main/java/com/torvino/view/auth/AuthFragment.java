/*
 * Landing screen for authentication: it asks for missing permissions, shows consent text with
 * tappable links, and routes to sign-in or sign-up through the navigation graph. Before wiring the
 * buttons, onViewCreated reads stored session values from SharedPrefs and may open
 * CreatePINActivity or EnterPINActivity at once. Sign-up is gated on the terms check box, which
 * onResume unticks every time the fragment resumes. The two AuthListener link callbacks have empty
 * bodies.
 */
package com.torvino.view.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import api.AuthListener;

import base.BaseFragment;

import com.torvino.R;
import com.torvino.view.pin.CreatePINActivity;
import com.torvino.view.pin.EnterPINActivity;

import app.databinding.AuthBinding;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;

public final class AuthFragment extends BaseFragment implements AuthListener {
    public Context hostContext;
    private AuthBinding binding;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private AuthBinding getBinding() {
        return this.binding;
    }

    /**
     * Sign-in has no consent check; only the sign-up path looks at the check box.
     */
    private static final void onSignInClick(AuthFragment fragment, View it) {
        NavHostFragment.findNavController(fragment).navigate(R.id.action_authFragment_to_signInFragment);
    }

    private static final void onSignUpClick(AuthFragment fragment, View it) {
        // With the box unticked a toast is shown and no navigation happens; for example, coming
        // back from the sign-up screen resumes this fragment, unticks the box, and a second tap on
        // register shows the toast until it is ticked again.
        if (!fragment.getBinding().termsCheckBox.isChecked()) {
            fragment.showToast("Please Check T&C");
        } else {
            NavHostFragment.findNavController(fragment).navigate(R.id.action_authFragment_to_signupFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The box is cleared after the base onResume runs, so sign-up needs consent ticked again.
        this.getBinding().termsCheckBox.setChecked(false);
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        this.setHostContext(context);
        this.binding = AuthBinding.inflate(inflater, container, false);
        return this.getBinding().getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChatUtils chatUtils = ChatUtils.INSTANCE;
        FragmentActivity activity = this.requireActivity();
        chatUtils.requestMissingPermissions(activity);
        // makeConsentText receives this fragment, which implements AuthListener; the
        // LinkMovementMethod set next is what lets clickable spans in that text receive taps.
        this.getBinding().policyText.setText(chatUtils.makeConsentText(this));
        this.getBinding().policyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Back press on this screen closes the whole task.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                AuthFragment.this.requireActivity().finishAffinity();
            }
        });
        // A verified user skips this screen and goes on to create or enter the PIN.
        if (Objects.equals(new SharedPrefs(this.getHostContext()).getString("status", ""), "Verified")
                && Objects.equals(new SharedPrefs(this.getHostContext()).getString("newmpin", ""), "")
                && !Objects.equals(new SharedPrefs(this.getHostContext()).getString("acesstoken", ""), "")) {
            // Tested first: status "Verified", an empty "newmpin" and a non-empty "acesstoken"
            // open PIN creation, so a user matching both branches always lands here.
            this.openActivity(this.requireActivity(), CreatePINActivity.class, null);
        } else if (!Objects.equals(new SharedPrefs(this.getHostContext()).getString("full_name", ""), "")
                && Objects.equals(new SharedPrefs(this.getHostContext()).getString("status", ""), "Verified")
                && !Objects.equals(new SharedPrefs(this.getHostContext()).getString("acesstoken", ""), "")) {
            // Reached only when the first test fails, e.g. status "Verified", a token, a stored
            // "newmpin" and a non-empty "full_name". Missing keys read as "", so an empty store
            // matches neither branch. Neither branch returns, so the listeners below are still
            // set.
            this.openActivity(this.requireActivity(), EnterPINActivity.class, null);
        }

        AuthFragment fragment = this;
        this.getBinding().signInText.setOnClickListener(it -> onSignInClick(fragment, it));
        this.getBinding().registerButton.setOnClickListener(it -> onSignUpClick(fragment, it));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onPrivacyPolicyClick() {
    }

    @Override
    public void onTermsOfServiceClick() {
    }

    public final Context getHostContext() {
        return this.hostContext;
    }

    public final void setHostContext(Context context) {
        this.hostContext = context;
    }
}
