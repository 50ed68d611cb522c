/*
 * Privacy screen that shows how many users are blocked and opens the blocked-user list through the
 * navigation graph. onViewCreated reads the count from the blocked-user DAO, so the number changes
 * only when the view is rebuilt. The toolbar arrow goes back.
 */
package com.torvino.view.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;

import base.BaseFragment;

import com.torvino.R;
import com.torvino.database.AppDb;

import databinding.FragmentPrivacyBinding;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PrivacyFragment extends BaseFragment {
    private FragmentPrivacyBinding binding;

    /**
     * Emptied in onDestroyView; no code in this class adds entries to it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    private static final void onBackClicked(PrivacyFragment privacyFragment, View view) {
        privacyFragment.requireActivity().onBackPressed();
    }

    /**
     * Uses the controller of this fragment's current view, so the click must arrive while the view
     * exists, or requireView throws.
     */
    private static final void onBlockedUsersClicked(PrivacyFragment privacyFragment, View view) {
        View v = privacyFragment.requireView();
        Navigation.findNavController(v).navigate(R.id.action_privacyFragment_to_blockedUserFragment);
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        FragmentPrivacyBinding fragmentPrivacyBinding = this.binding;
        fragmentPrivacyBinding.toolbar.setNavigationOnClickListener(view1 ->
                onBackClicked(this, view1));

        AppDb database = AppDb.Companion.getDatabase(requireActivity());
        // The list is fetched once for the check and again for the count. For example, 3 blocked
        // users make the label read "3", and an empty list leaves it at "0".
        if (database.blockedUserDao().getBlockedUsers().size() > 0) {
            FragmentPrivacyBinding fragmentPrivacyBinding2 = this.binding;
            TextView textView = fragmentPrivacyBinding2.blockedCountText;
            AppDb database2 = AppDb.Companion.getDatabase(requireActivity());
            textView.setText(String.valueOf(database2.blockedUserDao().getBlockedUsers().size()));
        } else {
            FragmentPrivacyBinding fragmentPrivacyBinding3 = this.binding;
            TextView textView2 = fragmentPrivacyBinding3.blockedCountText;
            textView2.setText("0");
        }

        FragmentPrivacyBinding fragmentPrivacyBinding4 = this.binding;
        fragmentPrivacyBinding4.blockedUsersItem.setOnClickListener(view12 ->
                onBlockedUsersClicked(this, view12));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.binding = FragmentPrivacyBinding.inflate(inflater, container, false);

        FragmentPrivacyBinding fragmentPrivacyBinding = this.binding;

        return fragmentPrivacyBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
