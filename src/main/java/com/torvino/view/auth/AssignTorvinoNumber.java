/*
 * Shows the phone number stored under the "phone" preference, passed through ContactNameResolver's
 * resolve, and offers two actions: continue to CreatePINActivity or share that same resolved value
 * through ChatUtils. onCreateView inflates the binding and records the inflater's context.
 * onViewCreated then registers the back handler, fills the number text and wires both buttons, so
 * the binding must exist before it runs. The number is read from SharedPrefs each time the view is
 * created and again on each share tap, so a change to "phone" in between is picked up.
 */
package com.torvino.view.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import base.BaseFragment;

import com.torvino.view.pin.CreatePINActivity;

import contacts.ContactNameResolver;

import app.databinding.AssignTorvinoNumberBinding;

import java.util.LinkedHashMap;
import java.util.Map;

import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;

public final class AssignTorvinoNumber extends BaseFragment {
    public Context hostContext;
    private AssignTorvinoNumberBinding binding;
    /**
     * Nothing in this class adds entries; clearViewCache empties it when the view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private AssignTorvinoNumberBinding getBinding() {
        return this.binding;
    }

    /**
     * Bound to the continue button in onViewCreated; passes null as the third argument to the
     * BaseFragment openActivity helper.
     */
    private static final void onCreatePinClick(AssignTorvinoNumber fragment, View it) {
        fragment.openActivity(fragment.requireActivity(), CreatePINActivity.class, null);
    }

    /**
     * Rereads "phone" at tap time instead of taking the text from the view, so a missing key
     * resolves and shares the default "".
     */
    private static final void onSendClick(AssignTorvinoNumber fragment, View it) {
        ChatUtils chatUtils = ChatUtils.INSTANCE;
        FragmentActivity activity = fragment.requireActivity();
        ContactNameResolver.Companion companion = ContactNameResolver.Companion;
        FragmentActivity prefsActivity = fragment.requireActivity();
        chatUtils.shareTorvinoNumber(activity, companion.resolve(new SharedPrefs(prefsActivity).getString("phone", "")));
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        this.setHostContext(context);
        this.binding = AssignTorvinoNumberBinding.inflate(inflater, container, false);
        return this.getBinding().getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back press on this screen closes the whole task.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                AssignTorvinoNumber.this.requireActivity().finishAffinity();
            }
        });
        TextView numberText = this.getBinding().torvinoNumber;
        ContactNameResolver.Companion companion = ContactNameResolver.Companion;
        FragmentActivity activity = this.requireActivity();
        // An absent "phone" key gives "", which is passed to resolve unchanged.
        numberText.setText(companion.resolve(new SharedPrefs(activity).getString("phone", "")));
        AssignTorvinoNumber fragment = this;
        this.getBinding().continueButton.setOnClickListener(it -> onCreatePinClick(fragment, it));
        this.getBinding().inviteButton.setOnClickListener(it -> onSendClick(fragment, it));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public final void setHostContext(Context context) {
        this.hostContext = context;
    }
}
