/*
 * Help screen whose toolbar arrow goes back and whose two rows open the terms and privacy policy
 * pages outside the app. The static handlers take the fragment as a parameter, and the listeners
 * set in onViewCreated pass this to them. The binding is assigned in onCreateView, which must run
 * before onViewCreated.
 */
package com.torvino.view.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import databinding.FragmentHelpBinding;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HelpFragment extends BaseFragment{
    private FragmentHelpBinding binding;

    /**
     * Emptied in onDestroyView; no code in this class adds entries to it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    private static final void onBackClicked(HelpFragment helpFragment, View view) {
        helpFragment.requireActivity().onBackPressed();
    }

    /**
     * Calls requireContext, which throws IllegalStateException if the fragment is no longer
     * attached when the click arrives.
     */
    private static final void onTermsClicked(HelpFragment helpFragment, View view) {
        Context context = helpFragment.requireContext();
        helpFragment.openUrl(context, "https://app.example/tos.html");
    }

    private static final void onPrivacyPolicyClicked(HelpFragment helpFragment, View view) {
        Context context = helpFragment.requireContext();
        helpFragment.openUrl(context, "https://app.example/privacy.html");
    }

    /** Opens the page in the browser the user picks. */
    private void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Each new view gets fresh listeners on the freshly inflated binding; every listener hands
        // this fragment to its static handler.
        super.onViewCreated(view, bundle);

        FragmentHelpBinding fragmentHelpBinding = this.binding;
        fragmentHelpBinding.toolbar.setNavigationOnClickListener(view1 ->
                onBackClicked(this, view1));

        FragmentHelpBinding fragmentHelpBinding2 = this.binding;
        fragmentHelpBinding2.termsItem.setOnClickListener(view12 ->
                onTermsClicked(this, view12));

        FragmentHelpBinding fragmentHelpBinding3 = this.binding;
        fragmentHelpBinding3.privacyPolicyItem.setOnClickListener(view13 ->
                onPrivacyPolicyClicked(this, view13));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.binding = FragmentHelpBinding.inflate(inflater, container, false);

        FragmentHelpBinding fragmentHelpBinding = this.binding;

        return fragmentHelpBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
