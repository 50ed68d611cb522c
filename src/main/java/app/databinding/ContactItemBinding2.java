/*
 * Wraps an already inflated contact row, whose root must be a ConstraintLayout, in typed
 * references to its twelve child views. The static bind method looks up each child by resource id
 * in a fixed order. It stops at the first child it cannot find and throws an exception carrying
 * that id's resource name. Otherwise it passes every reference to the private constructor, so a
 * binding that is returned never holds a null view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, because the constructor is private; every field is final and is
 * set once there.
 */
public final class ContactItemBinding2 implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot; it is the same view object given to
   * bind, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final TextView contactNameText;

  public final ImageView counter;

  public final TextView displayNameTv;

  public final CircleImageView displayPicImg;

  public final View divider;

  public final AppCompatImageView firstIcIv;

  /**
   * A ConstraintLayout Group rather than a drawn view; it is looked up by id like the others, so
   * bind fails unless the row's tree contains it.
   */
  public final Group icIcTextGroup;

  public final AppCompatImageView icTextIcIv;

  /**
   * Despite its name this reference is typed as TextView, and bind finds it under the ivborder id.
   */
  public final TextView ivBorder;

  public final TextView secondMsgTv;

  public final Group textLineGroups;

  public final TextView time;

  /**
   * Stores the references without checking them; bind has already rejected every null before
   * calling it.
   */
  private ContactItemBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView contactNameText,
      @NonNull ImageView counter, @NonNull TextView displayNameTv,
      @NonNull CircleImageView displayPicImg, @NonNull View divider,
      @NonNull AppCompatImageView firstIcIv, @NonNull Group icIcTextGroup,
      @NonNull AppCompatImageView icTextIcIv, @NonNull TextView ivBorder,
      @NonNull TextView secondMsgTv, @NonNull Group textLineGroups, @NonNull TextView time) {
    this.rootView = rootView;
    this.contactNameText = contactNameText;
    this.counter = counter;
    this.displayNameTv = displayNameTv;
    this.displayPicImg = displayPicImg;
    this.divider = divider;
    this.firstIcIv = firstIcIv;
    this.icIcTextGroup = icIcTextGroup;
    this.icTextIcIv = icTextIcIv;
    this.ivBorder = ivBorder;
    this.secondMsgTv = secondMsgTv;
    this.textLineGroups = textLineGroups;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each step writes its resource id into id before searching, so after a break id still names the
   * view that was missing. Example: if contact_name_text and counter are found but display_name_tv
   * is not, the method throws with the resource name of display_name_tv and never tries the later
   * ids.
   */
  @NonNull
  public static ContactItemBinding2 bind(@NonNull View rootView) {
    // Look up every required child view; the first one missing ends the lookup with an error.
    int id;
    // A break out of this labeled block skips the return and falls through to the error path
    // below; the block can only end by returning or breaking.
    missingId: {
      id = R.id.contact_name_text;
      TextView contactNameText = ViewBindings.findChildViewById(rootView, id);
      if (contactNameText == null) {
        break missingId;
      }

      id = R.id.counter;
      ImageView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.display_name_tv;
      TextView displayNameTv = ViewBindings.findChildViewById(rootView, id);
      if (displayNameTv == null) {
        break missingId;
      }

      id = R.id.display_pic_img;
      CircleImageView displayPicImg = ViewBindings.findChildViewById(rootView, id);
      if (displayPicImg == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.first_ic_iv;
      AppCompatImageView firstIcIv = ViewBindings.findChildViewById(rootView, id);
      if (firstIcIv == null) {
        break missingId;
      }

      id = R.id.ic_ic_text_group;
      Group icIcTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (icIcTextGroup == null) {
        break missingId;
      }

      id = R.id.ic_text_ic_iv;
      AppCompatImageView icTextIcIv = ViewBindings.findChildViewById(rootView, id);
      if (icTextIcIv == null) {
        break missingId;
      }

      id = R.id.ivborder;
      TextView ivBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivBorder == null) {
        break missingId;
      }

      id = R.id.second_msg_tv;
      TextView secondMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (secondMsgTv == null) {
        break missingId;
      }

      id = R.id.text_line_groups;
      Group textLineGroups = ViewBindings.findChildViewById(rootView, id);
      if (textLineGroups == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type fails here with a
      // ClassCastException, after all twelve lookups have succeeded.
      return new ContactItemBinding2((ConstraintLayout) rootView, contactNameText, counter,
          displayNameTv, displayPicImg, divider, firstIcIv, icIcTextGroup, icTextIcIv, ivBorder,
          secondMsgTv, textLineGroups, time);
    }
    // getResourceName turns the numeric id into its package-qualified name, so the message names
    // the absent layout id instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing child is reported as a NullPointerException, so a caller can never receive a
    // binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
