/*
 * Shows a thread's media in four tabs, Image, Video, Document and Audio, on a ViewPager whose
 * adapter builds one list fragment per tab. onViewCreated stores the threadId argument in
 * SharedPrefs under doc_threadid. It then installs a back handler that returns to the first tab
 * before leaving. Last, it calls setupTabs to attach the adapter and label the tabs. The
 * page-change listener only logs scroll activity under the Doc tag.
 */
package com.torvino.view.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.BaseFragment;

import com.google.android.material.tabs.TabLayout;

import databinding.DocListBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import media.AudioListFragment;
import media.DocumentListFragment;
import media.ImageListFragment;
import media.VideoListFragment;

import androidx.navigation.fragment.NavHostFragment;

import app.chat.util.SharedPrefs;

public final class DocListFragment extends BaseFragment {
    private DocListBinding binding;
    public Context mContext;
    /**
     * Read from the threadId argument, and set only when the fragment has arguments.
     */
    private String threadId;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private final String tag = "Doc";
    /**
     * Built in the constructor and added to the pager in onViewCreated. Its onPageSelected is
     * empty.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener;

    public DocListFragment() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                android.util.Log.d(getLogTag(), "onPageScrolled: Position: " + position + ". Position Offset: " + positionOffset + ". Position Offset Pixels: " + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                android.util.Log.d(getLogTag(), "onPageScrollStateChanged: State: " + state);
            }
        };
    }

    /**
     * Static accessor that the back-press callback uses to reach the binding.
     */
    public static final DocListBinding bindingOf(DocListFragment docListFragment) {
        return docListFragment.getBinding();
    }

    /**
     * Throws if used before onCreateView has inflated the binding.
     */
    private final DocListBinding getBinding() {
        DocListBinding value = this.binding;
        Objects.requireNonNull(value);
        return value;
    }

    private static void navigateBack(DocListFragment fragment, View view) {
        NavHostFragment.findNavController(fragment).navigateUp();
    }

    private final void setupTabs() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child fragment manager makes the tab fragments children of this fragment. The flag 1
        // is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible tab
        // is resumed.
        MediaPagerAdapter mediaChatList = new MediaPagerAdapter(fragmentManager, 1);
        // The farthest two of the four pages are 3 apart, so a limit of 4 keeps every tab page
        // alive once it has been created.
        getBinding().viewPager.setOffscreenPageLimit(4);
        getBinding().viewPager.setAdapter(mediaChatList);
        getBinding().viewPager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter, which supplies no page titles.
        // The tab texts must therefore be set after this call.
        getBinding().tabLayout.setupWithViewPager(getBinding().viewPager);
        // Tabs 0 to 3 exist because getCount returns 4. A missing tab would throw here.
        TabLayout.Tab imageTab = getBinding().tabLayout.getTabAt(0);
        Objects.requireNonNull(imageTab);
        imageTab.setText("Image");
        TabLayout.Tab videoTab = getBinding().tabLayout.getTabAt(1);
        Objects.requireNonNull(videoTab);
        videoTab.setText("Video");
        TabLayout.Tab documentTab = getBinding().tabLayout.getTabAt(2);
        Objects.requireNonNull(documentTab);
        documentTab.setText("Document");
        TabLayout.Tab audioTab = getBinding().tabLayout.getTabAt(3);
        Objects.requireNonNull(audioTab);
        audioTab.setText("Audio");
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        getBinding().toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DocListFragment.navigateBack(DocListFragment.this, view);
            }
        });
        if (getArguments() != null) {
            Bundle arguments = requireArguments();
            Objects.requireNonNull(arguments);
            this.threadId = arguments.getString("threadId");
            // The thread id goes into SharedPrefs instead of being passed to the tab fragments.
            new SharedPrefs(requireActivity()).putString("doc_threadid", this.threadId);
        }
        getBinding().toolbar.setTitle("Media Info");
        getBinding().viewPager.addOnPageChangeListener(this.pageChangeListener);
        // Tied to the view lifecycle owner, so the callback is removed when the view is destroyed.
        // Example: on the Audio tab (3), the first back press jumps to Image (0) and the second
        // navigates up.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (bindingOf(DocListFragment.this).viewPager.getCurrentItem() == 0) {
                    NavHostFragment.findNavController(DocListFragment.this).navigateUp();
                } else {
                    bindingOf(DocListFragment.this).viewPager.setCurrentItem(0);
                }
            }
        });
        // Runs last, after the toolbar, the listener and the back handler are set up.
        setupTabs();
    }

    public final String getLogTag() {
        return this.tag;
    }

    public final void setMContext(Context value) {
        this.mContext = value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Context context2 = inflater.getContext();
        setMContext(context2);
        this.binding = DocListBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * The four tab fragments are created once per adapter. getCount() must return the size of fragments,
     * and getItem(i) accepts only 0 to 3.
     */
    public static final class MediaPagerAdapter extends FragmentPagerAdapter {
        public static final Companion Companion = new Companion(null);
        private ArrayList<Fragment> fragments = new ArrayList<>();

        public MediaPagerAdapter(FragmentManager fm, int i) {
            super(fm, i);
            this.fragments.add(new ImageListFragment());
            this.fragments.add(new VideoListFragment());
            this.fragments.add(new DocumentListFragment());
            this.fragments.add(new AudioListFragment());
        }

        @Override
        public int getCount() {
            // Fixed at 4 to match the four fragments added in the constructor.
            return 4;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the same instance for an index on every call.
            Object obj = this.fragments.get(i);
            return (Fragment) obj;
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
                this();
            }
        }
    }
}
