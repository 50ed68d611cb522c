/*
 * Inflates the fragment_viewprofile layout, whose root must be a LinearLayout, and wraps it in
 * typed references to thirty-three of its child views. inflate builds the view tree, optionally
 * attaches it to a parent, and then hands it to bind; bind can also be called directly on a tree
 * inflated elsewhere. bind looks up each child by id in a fixed order and throws with the resource
 * name of the first one that is absent. Otherwise it passes every reference to the private
 * constructor, so each field of a returned binding is set. Callers then use getRoot for the root
 * view and the public fields to read or change the children.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Built only by bind, called directly or through inflate, since the constructor is private; all
 * fields are final and are never reassigned.
 */
public final class ViewProfileBinding implements ViewBinding {
  /**
   * The root is kept private and returned by getRoot; it is the view passed to bind, cast to
   * LinearLayout.
   */
  private final LinearLayout rootView;

  public final LinearLayout aboutView;

  public final ImageView addProfilePicture;

  public final AppBarLayout appBar;

  /**
   * A nested ConstraintLayout found under the id constraintLayout; it is separate from the root,
   * which is typed as a LinearLayout.
   */
  public final ConstraintLayout constraintLayout;

  public final View divider;

  public final View divider9;

  public final View dividerLogout;

  public final View dividerPassword;

  public final ImageView imageView10;

  public final ImageView imageView11;

  public final ImageView imageView12;

  public final ImageView imageView13;

  public final ImageView imageView9;

  public final ImageView imageViewLogout;

  public final ImageView imageViewPassword;

  /**
   * Typed as TextView despite its name; bind finds it under the ivborder id.
   */
  public final TextView ivBorder;

  /**
   * Also a TextView, found under the ivbordercall id.
   */
  public final TextView ivBorderCall;

  public final LinearLayout logoutView;

  public final LinearLayout nameView;

  public final LinearLayout passwordView;

  public final LinearLayout phoneView;

  public final TextView profileName;

  public final TextView profilePhoneNo;

  public final CircleImageView profilePicture;

  public final TextView profileStatus;

  /**
   * Found like the other children; neither inflate nor bind changes its visibility or progress.
   */
  public final ProgressBar progressBar;

  public final TextView textView25;

  public final TextView textView27;

  public final TextView textView28;

  public final TextView textView30;

  public final TextView textViewLogout;

  public final TextView textViewPassword;

  public final MaterialToolbar toolbar;

  /**
   * Takes the references in the same order that bind passes them. Eleven parameters are TextView
   * and eight are ImageView, so swapping two arguments of the same type would still compile and
   * would silently bind the wrong views.
   */
  private ViewProfileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutView,
      @NonNull ImageView addProfilePicture, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout constraintLayout, @NonNull View divider,
      @NonNull View divider9, @NonNull View dividerLogout, @NonNull View dividerPassword,
      @NonNull ImageView imageView10, @NonNull ImageView imageView11,
      @NonNull ImageView imageView12, @NonNull ImageView imageView13,
      @NonNull ImageView imageView9, @NonNull ImageView imageViewLogout,
      @NonNull ImageView imageViewPassword, @NonNull TextView ivBorder,
      @NonNull TextView ivBorderCall, @NonNull LinearLayout logoutView,
      @NonNull LinearLayout nameView, @NonNull LinearLayout passwordView,
      @NonNull LinearLayout phoneView, @NonNull TextView profileName,
      @NonNull TextView profilePhoneNo, @NonNull CircleImageView profilePicture,
      @NonNull TextView profileStatus, @NonNull ProgressBar progressBar,
      @NonNull TextView textView25, @NonNull TextView textView27, @NonNull TextView textView28,
      @NonNull TextView textView30, @NonNull TextView textViewLogout,
      @NonNull TextView textViewPassword, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.aboutView = aboutView;
    this.addProfilePicture = addProfilePicture;
    this.appBar = appBar;
    this.constraintLayout = constraintLayout;
    this.divider = divider;
    this.divider9 = divider9;
    this.dividerLogout = dividerLogout;
    this.dividerPassword = dividerPassword;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView9 = imageView9;
    this.imageViewLogout = imageViewLogout;
    this.imageViewPassword = imageViewPassword;
    this.ivBorder = ivBorder;
    this.ivBorderCall = ivBorderCall;
    this.logoutView = logoutView;
    this.nameView = nameView;
    this.passwordView = passwordView;
    this.phoneView = phoneView;
    this.profileName = profileName;
    this.profilePhoneNo = profilePhoneNo;
    this.profilePicture = profilePicture;
    this.profileStatus = profileStatus;
    this.progressBar = progressBar;
    this.textView25 = textView25;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView30 = textView30;
    this.textViewLogout = textViewLogout;
    this.textViewPassword = textViewPassword;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root object that inflate attached or that the caller passed to bind, typed as
   * LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout parameters for the root. The
   * method then adds the root to parent itself when attachToParent is true. parent must therefore
   * be non-null in that case; passing null together with false inflates the tree without parent
   * layout parameters.
   */
  @NonNull
  public static ViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_viewprofile, parent, false);
    if (attachToParent) {
      // addView runs before bind. If a required child is missing, the root is already attached to
      // parent when bind throws.
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so a layout lacking any of the thirty-three ids
    // fails here rather than later during use.
    return bind(root);
  }

  /**
   * Each step stores its resource id in id before searching, so after a break id still names the
   * view that was missing. Example: if about_view, add_profile_picture and app_bar are found but
   * constraintLayout is not, the method throws with the resource name of constraintLayout and
   * never tries divider or any later id.
   */
  @NonNull
  public static ViewProfileBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first one missing ends the lookup with an error.
    int id;
    // A break out of this labeled block skips the return and goes straight to the error path
    // below.
    missingId: {
      id = R.id.about_view;
      LinearLayout aboutView = ViewBindings.findChildViewById(rootView, id);
      if (aboutView == null) {
        break missingId;
      }

      id = R.id.add_profile_picture;
      ImageView addProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (addProfilePicture == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The same divider id constant is also used for the contact row; each lookup searches only
      // the tree under the rootView it is given, so sharing the id does not cross layouts.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider9;
      View divider9 = ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }

      // The id is spelled dividerlogout while the field is dividerLogout; the field name does not
      // have to match the id's spelling, only the R.id constant used here matters.
      id = R.id.dividerlogout;
      View dividerLogout = ViewBindings.findChildViewById(rootView, id);
      if (dividerLogout == null) {
        break missingId;
      }

      id = R.id.dividerpassword;
      View dividerPassword = ViewBindings.findChildViewById(rootView, id);
      if (dividerPassword == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.imageViewLogout;
      ImageView imageViewLogout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogout == null) {
        break missingId;
      }

      id = R.id.imageViewPassword;
      ImageView imageViewPassword = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPassword == null) {
        break missingId;
      }

      // As with the divider ids, ivborder is the same constant the contact row uses, looked up
      // here only inside this profile tree.
      id = R.id.ivborder;
      TextView ivBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivBorder == null) {
        break missingId;
      }

      id = R.id.ivbordercall;
      TextView ivBorderCall = ViewBindings.findChildViewById(rootView, id);
      if (ivBorderCall == null) {
        break missingId;
      }

      id = R.id.logout_view;
      LinearLayout logoutView = ViewBindings.findChildViewById(rootView, id);
      if (logoutView == null) {
        break missingId;
      }

      id = R.id.name_view;
      LinearLayout nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.password_view;
      LinearLayout passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.phone_view;
      LinearLayout phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_phone_no;
      TextView profilePhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (profilePhoneNo == null) {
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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.textViewLogout;
      TextView textViewLogout = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogout == null) {
        break missingId;
      }

      id = R.id.textViewPassword;
      TextView textViewPassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type fails here with a
      // ClassCastException, after all thirty-three lookups have succeeded.
      return new ViewProfileBinding((LinearLayout) rootView, aboutView, addProfilePicture, appBar,
          constraintLayout, divider, divider9, dividerLogout, dividerPassword, imageView10,
          imageView11, imageView12, imageView13, imageView9, imageViewLogout, imageViewPassword,
          ivBorder, ivBorderCall, logoutView, nameView, passwordView, phoneView, profileName,
          profilePhoneNo, profilePicture, profileStatus, progressBar, textView25, textView27,
          textView28, textView30, textViewLogout, textViewPassword, toolbar);
    }
    // getResourceName converts the id stored by the last lookup into its package-qualified name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports the missing child, so no caller ever receives a binding with
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
