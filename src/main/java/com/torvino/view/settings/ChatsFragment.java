/*
 * Shows a theme toggle that switches the app between forced light and forced dark mode, keeping
 * the choice in the private AppSettingsPrefs store under NightMode and FirstStart. onViewCreated
 * reads both flags once, applies the matching AppCompatDelegate mode and label, and passes the
 * NightMode value it read to onThemeToggled. Each toggle writes the opposite mode and recreates
 * the activity, so the rebuilt view reads the new flag. The lifecycle overrides only log.
 */
package com.torvino.view.settings;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;

import base.BaseFragment;

import databinding.FragmentChatsBinding;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ChatsFragment extends BaseFragment {
    public static final Companion Companion = new Companion();

    private FragmentChatsBinding binding;

    public Map<Integer, View> viewCache = new LinkedHashMap();


    private final FragmentChatsBinding getBinding() {
        return this.binding;
    }

    /**
     * Flips the mode that was read when the view was created: mode 1 forces light and mode 2
     * forces dark. It also sets FirstStart to false, so later runs skip the follow-system branch.
     * The label names the mode a further tap would switch to, and the recreated screen sets it
     * again.
     */
    private static final void onThemeToggled(boolean isNightModeOn, SharedPreferences.Editor editor, ChatsFragment chatsFragment, View view) {
        if (isNightModeOn) {
            AppCompatDelegate.setDefaultNightMode(1);

            editor.putBoolean("FirstStart", false);
            editor.putBoolean("NightMode", false);
            editor.apply();
            ActivityCompat.recreate(chatsFragment.requireActivity());
            TextView textView = chatsFragment.getBinding().themeText;
            textView.setText("Light Mode");
            return;
        }
        AppCompatDelegate.setDefaultNightMode(2);

        editor.putBoolean("FirstStart", false);
        editor.putBoolean("NightMode", true);
        editor.apply();
        ActivityCompat.recreate(chatsFragment.requireActivity());
        TextView textView2 = chatsFragment.getBinding().themeText;
        textView2.setText("Dark Mode");
    }

    @Override
    public void onPause() {
        Log.i("MainActivity", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("MainActivity", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("MainActivity", "onStart");
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public void onStop() {
        Log.i("MainActivity", "onStop");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SharedPreferences appSettingsPrefs = requireActivity().getSharedPreferences("AppSettingsPrefs", 0);
        // With nothing stored, NightMode reads true and FirstStart reads false, so a fresh install
        // gets forced dark mode with the label "Light Mode".
        boolean isNightModeOn = appSettingsPrefs.getBoolean("NightMode", true);
        boolean isFirstTimeLaunch = appSettingsPrefs.getBoolean("FirstStart", false);
        final SharedPreferences.Editor editor = appSettingsPrefs.edit();
        FragmentChatsBinding fragmentChatsBinding = this.binding;
        fragmentChatsBinding.themeText.setText("Dark Mode");
        // Mode -1 follows the system setting. It is used only on API 28 and up while FirstStart is
        // true, and then the label stays at "Dark Mode".
        if (Build.VERSION.SDK_INT >= 28 && isFirstTimeLaunch) {
            AppCompatDelegate.setDefaultNightMode(-1);
        } else if (isNightModeOn) {
            TextView textView = getBinding().themeText;
            textView.setText("Light Mode");
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            TextView textView2 = getBinding().themeText;
            textView2.setText("Dark Mode");
            AppCompatDelegate.setDefaultNightMode(1);
        }

        FragmentChatsBinding fragmentChatsBinding2 = this.binding;
        // The lambda captures isNightModeOn as read above; because each toggle recreates the
        // activity, the next view reads the updated flag.
        fragmentChatsBinding2.themeToggle.setOnClickListener(view2 ->
                onThemeToggled(isNightModeOn, editor, this, view2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.binding = FragmentChatsBinding.inflate(inflater, container, false);

        FragmentChatsBinding fragmentChatsBinding = this.binding;

        return fragmentChatsBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        Log.i("MainActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Holds no members, and its constructor is private, so the static field is its only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
