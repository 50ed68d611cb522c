/*
 * Binds the fragment_settings screen, a RelativeLayout with an app bar, a toolbar, a profile
 * header, a recycler list, a share icon and version text. inflate builds the tree and hands it to
 * bind, which resolves fifteen ids in a fixed order and throws on the first missing one. Several
 * lookups use local names that differ from the fields they fill: ivborder becomes border,
 * textView15 becomes firstLabel and textView17 becomes secondLabel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class SettingsBinding2 implements ViewBinding {
    private final RelativeLayout rootView;

    public final AppBarLayout appBar;

    public final View divider;

    /**
     * Filled from the divider1 id, not from a divider2 id.
     */
    public final View divider2;

    public final TextView firstLabel;

    /**
     * Filled from the rllyaout id.
     */
    public final RelativeLayout headerLayout;

    public final ImageView icon;

    /**
     * Declared as a TextView although it is filled from the ivborder id.
     */
    public final TextView border;

    public final TextView profileName;

    public final CircleImageView profilePicture;

    public final TextView profileStatus;

    public final RecyclerView recyclerView;

    public final TextView secondLabel;

    public final ImageView shareButton;

    public final MaterialToolbar toolbar;

    /**
     * Required; it is the last lookup, so a missing version text is reported only once every other
     * view was found.
     */
    public final TextView versionText;

    /**
     * Parameter order differs from field order: icon and border come before the profile views, and
     * headerLayout comes after recyclerView. bind passes sixteen positional arguments that must
     * line up with this list, and swapping two of the same type still compiles.
     */
    private SettingsBinding2(RelativeLayout rootView, AppBarLayout appBar, View divider,
            View divider2, ImageView icon, TextView border, TextView profileName,
            CircleImageView profilePicture, TextView profileStatus, RecyclerView recyclerView,
            RelativeLayout headerLayout, ImageView shareButton, TextView firstLabel,
            TextView secondLabel, MaterialToolbar toolbar, TextView versionText) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.divider = divider;
        this.divider2 = divider2;
        this.icon = icon;
        this.border = border;
        this.profileName = profileName;
        this.profilePicture = profilePicture;
        this.profileStatus = profileStatus;
        this.recyclerView = recyclerView;
        this.headerLayout = headerLayout;
        this.shareButton = shareButton;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.toolbar = toolbar;
        this.versionText = versionText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SettingsBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so parent can supply layout parameters, then attached through addView
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsBinding2 bind(View rootView) {
        int id;
        // Each id is stored before its search, so a break exits with the first missing one; a
        // layout without tvVersion runs all fourteen earlier lookups and then throws for
        // R.id.tvVersion.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.divider1;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.ivborder;
            TextView ivborder = ViewBindings.findChildViewById(rootView, id);
            if (ivborder == null) {
                break missingId;
            }
            id = R.id.profile_name;
            TextView profileName = ViewBindings.findChildViewById(rootView, id);
            if (profileName == null) {
                break missingId;
            }
            id = R.id.profile_picture;
            CircleImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
            if (profilePicture == null) {
                break missingId;
            }
            id = R.id.profile_status;
            TextView profileStatus = ViewBindings.findChildViewById(rootView, id);
            if (profileStatus == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.rllyaout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            id = R.id.share;
            ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }
            // The numbered ids textView15 and textView17 are passed as firstLabel and secondLabel,
            // in that order.
            id = R.id.textView15;
            TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 == null) {
                break missingId;
            }
            id = R.id.textView17;
            TextView textView17 = ViewBindings.findChildViewById(rootView, id);
            if (textView17 == null) {
                break missingId;
            }
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.tvVersion;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }
            // The root is cast to RelativeLayout only here, after every lookup; any other root
            // type throws ClassCastException.
            return new SettingsBinding2((RelativeLayout) rootView, appBar, divider, divider2, icon, ivborder, profileName, profilePicture, profileStatus, recyclerView, headerLayout, shareButton, textView15, textView17, toolbar, versionText);
        }
        // getResourceName turns the recorded id into package:id/name text so the message
        // identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
