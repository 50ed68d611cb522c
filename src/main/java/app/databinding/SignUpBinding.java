/*
 * Binds the sign-up screen under a FrameLayout root. The screen has an app bar and toolbar, name
 * and password fields, a profile layout, a profile picture and an add-picture image, a progress
 * bar and a sign-up action button. inflate creates fragment_signup, optionally adds it to parent,
 * and passes the root to bind. bind resolves the twelve children in a fixed order and hands them
 * to the private constructor. The first missing id stops binding with a NullPointerException
 * naming it, so a returned binding always has every field non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class SignUpBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageView addProfilePicture;

    public final AppBarLayout appBar;

    public final EditText editConfirmPassword;

    public final EditText editFullName;

    public final EditText editPassword;

    /**
     * Looked up by the id fabSingUp, whose spelling differs from the field name; the lookup in
     * bind must use the layout's actual id.
     */
    public final FloatingActionButton fabSignUp;

    /**
     * layoutProfile, profilePicture and addProfilePicture are each searched for below the root on
     * their own, so finding one does not depend on where the others sit in the hierarchy.
     */
    public final ConstraintLayout layoutProfile;

    public final LinearLayout nameTextinputLayout;

    public final ImageView profilePicture;

    public final ProgressBar progressBar;

    public final TextView textView5;

    public final MaterialToolbar toolbar;

    private SignUpBinding(FrameLayout rootView, ImageView addProfilePicture, AppBarLayout appBar,
                          EditText editConfirmPassword, EditText editFullName, EditText editPassword,
                          FloatingActionButton fabSignUp, ConstraintLayout layoutProfile,
                          LinearLayout nameTextinputLayout, ImageView profilePicture, ProgressBar progressBar,
                          TextView textView5, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.addProfilePicture = addProfilePicture;
        this.appBar = appBar;
        this.editConfirmPassword = editConfirmPassword;
        this.editFullName = editFullName;
        this.editPassword = editPassword;
        this.fabSignUp = fabSignUp;
        this.layoutProfile = layoutProfile;
        this.nameTextinputLayout = nameTextinputLayout;
        this.profilePicture = profilePicture;
        this.progressBar = progressBar;
        this.textView5 = textView5;
        this.toolbar = toolbar;
    }

    /**
     * Inflates with attach false so bind receives the inflated FrameLayout rather than parent.
     * When attachToParent is true, parent must be non-null for addView.
     */
    public static SignUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_signup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a root from inflate or from elsewhere. The root must be a FrameLayout, and all
     * twelve ids are checked before the cast is reached.
     */
    public static SignUpBinding bind(View view) {
        int id;
        // Each null lookup breaks out here, so later ids are never checked once one is missing.
        missingId: {
            id = R.id.add_profile_picture;
            ImageView addProfilePicture = ViewBindings.findChildViewById(view, id);
            if (addProfilePicture == null) {
                break missingId;
            }

            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.editConfirmPassword;
            EditText editConfirmPassword = ViewBindings.findChildViewById(view, id);
            if (editConfirmPassword == null) {
                break missingId;
            }

            id = R.id.editFullName;
            EditText editFullName = ViewBindings.findChildViewById(view, id);
            if (editFullName == null) {
                break missingId;
            }

            id = R.id.editPassword;
            EditText editPassword = ViewBindings.findChildViewById(view, id);
            if (editPassword == null) {
                break missingId;
            }

            // id is set to fabSingUp before the lookup, so a missing button is reported under that
            // spelling.
            id = R.id.fabSingUp;
            FloatingActionButton fabSignUp = ViewBindings.findChildViewById(view, id);
            if (fabSignUp == null) {
                break missingId;
            }

            id = R.id.layout_profile;
            ConstraintLayout layoutProfile = ViewBindings.findChildViewById(view, id);
            if (layoutProfile == null) {
                break missingId;
            }

            id = R.id.name_textinput_layout;
            LinearLayout nameTextinputLayout = ViewBindings.findChildViewById(view, id);
            if (nameTextinputLayout == null) {
                break missingId;
            }

            id = R.id.profile_picture;
            ImageView profilePicture = ViewBindings.findChildViewById(view, id);
            if (profilePicture == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(view, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            // The FrameLayout cast throws ClassCastException for any other root type, but only
            // after all twelve lookups have succeeded.
            return new SignUpBinding((FrameLayout) view, addProfilePicture, appBar, editConfirmPassword,
                    editFullName, editPassword, fabSignUp, layoutProfile, nameTextinputLayout,
                    profilePicture, progressBar, textView5, toolbar);
        }
        // Example: with profile_picture missing, the first eight lookups succeed, id becomes
        // profile_picture, and the message reports its full resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
