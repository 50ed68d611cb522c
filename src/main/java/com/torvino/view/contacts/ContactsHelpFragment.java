/*
 * Shows a static help screen whose only behaviour is the toolbar back arrow, which returns to the
 * previous navigation destination. onCreateView stores the inflater's context and creates the
 * binding, and onViewCreated then wires the arrow, so the binding must exist before onViewCreated
 * runs.
 */
package com.torvino.view.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import databinding.FragmentContactsHelpBinding;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.navigation.Navigation;

import base.BaseFragment;

public final class ContactsHelpFragment extends BaseFragment {
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private FragmentContactsHelpBinding binding;
    private Context context;

    /**
     * Throws through checkNotNull if called before onCreateView has assigned the binding.
     */
    private final FragmentContactsHelpBinding getBinding() {
        FragmentContactsHelpBinding fragmentContactsHelpBinding = this.binding;
        Intrinsics.checkNotNull(fragmentContactsHelpBinding);
        return fragmentContactsHelpBinding;
    }

    /**
     * Static click handler that receives the fragment explicitly. navigateUp moves back through
     * the NavController found from this fragment's root view, and requireView throws if that view
     * no longer exists.
     */
    private static final void onNavigationClick(ContactsHelpFragment activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        View requiredView = activity.requireView();
        Intrinsics.checkNotNullExpressionValue(requiredView, "requireView()");
        Navigation.findNavController(requiredView).navigateUp();
    }

    @Override // base.BaseFragment
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        getBinding().toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view2) {
                ContactsHelpFragment.onNavigationClick(ContactsHelpFragment.this, view2);
            }
        });
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Context context = inflater.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "inflater.context");
        this.context = context;
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        this.binding = FragmentContactsHelpBinding.inflate(inflater, viewGroup, false);
        return getBinding().getRoot();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Empties the view cache when the view is torn down, so cached views are not kept beyond
        // the view's lifetime.
        super.onDestroyView();
        clearViewCache();
    }
}
