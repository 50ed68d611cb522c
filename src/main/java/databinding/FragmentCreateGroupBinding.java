/*
 * Binds R.layout.fragment_create_group to its FrameLayout root and nine required views: an icon
 * and a circular group image, a text field with an emoji button, a participants count and
 * RecyclerView, a progress bar, a toolbar and a floating create button. inflate produces the tree
 * and passes it to bind, which checks each id in turn and only then builds the binding through the
 * private constructor. A missing id throws a NullPointerException naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torvino.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the FrameLayout root of R.layout.fragment_create_group and the new group's icon, subject
 * and participants.
 */
public final class FragmentCreateGroupBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView addGroupIcon;

    @NonNull
    public final FloatingActionButton createGroupButton;

    /**
     * The field name matches its id entry, R.id.editgrouptext. Renaming the id in the layout
     * requires the lookup in bind to change with it.
     */
    @NonNull
    public final AppCompatEditText editgrouptext;

    @NonNull
    public final ImageView emojiButton;

    /**
     * bind's typed assignment requires the view under R.id.groupImage to be a CircleImageView or a
     * subclass of it.
     */
    @NonNull
    public final CircleImageView groupImage;

    @NonNull
    public final TextView participantsCount;

    @NonNull
    public final RecyclerView participantsRecycler;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MaterialToolbar toolbar;

    private FragmentCreateGroupBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView addGroupIcon, @NonNull FloatingActionButton createGroupButton,
            @NonNull AppCompatEditText editgrouptext, @NonNull ImageView emojiButton,
            @NonNull CircleImageView groupImage, @NonNull TextView participantsCount,
            @NonNull RecyclerView participantsRecycler, @NonNull ProgressBar progressBar,
            @NonNull MaterialToolbar toolbar) {
        // addGroupIcon and emojiButton are both ImageView, so a swap between them here or in
        // bind's call would compile and point each field at the other's view.
        this.rootView = rootView;
        this.addGroupIcon = addGroupIcon;
        this.createGroupButton = createGroupButton;
        this.editgrouptext = editgrouptext;
        this.emojiButton = emojiButton;
        this.groupImage = groupImage;
        this.participantsCount = participantsCount;
        this.participantsRecycler = participantsRecycler;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_create_group, parent, false);
        // attachToParent true needs a non-null parent. The root joins the parent before bind, so
        // it stays attached if bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCreateGroupBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // Lookups run from addGroupIcon through toolbar in that order, and the first null breaks
        // out with id naming it. In a layout missing both emojiButton and progressBar, the message
        // names emojiButton.
        missingId: {
            id = R.id.addGroupIcon;
            ImageView addGroupIcon = ViewBindings.findChildViewById(rootView, id);
            if (addGroupIcon == null) {
                break missingId;
            }

            id = R.id.createGroupButton;
            // A view found under the id but of another class fails the typed assignment with
            // ClassCastException instead of reaching the throw below.
            FloatingActionButton createGroupButton = ViewBindings.findChildViewById(rootView, id);
            if (createGroupButton == null) {
                break missingId;
            }

            id = R.id.editgrouptext;
            AppCompatEditText editgrouptext = ViewBindings.findChildViewById(rootView, id);
            if (editgrouptext == null) {
                break missingId;
            }

            id = R.id.emojiButton;
            ImageView emojiButton = ViewBindings.findChildViewById(rootView, id);
            if (emojiButton == null) {
                break missingId;
            }

            id = R.id.groupImage;
            CircleImageView groupImage = ViewBindings.findChildViewById(rootView, id);
            if (groupImage == null) {
                break missingId;
            }

            id = R.id.participantsCount;
            TextView participantsCount = ViewBindings.findChildViewById(rootView, id);
            if (participantsCount == null) {
                break missingId;
            }

            id = R.id.participantsRecycler;
            RecyclerView participantsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (participantsRecycler == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new FragmentCreateGroupBinding((FrameLayout) rootView, addGroupIcon,
                    createGroupButton, editgrouptext, emojiButton, groupImage, participantsCount,
                    participantsRecycler, progressBar, toolbar);
        }
        // Reached only through a break; getResourceName gives the id's package:type/entry form for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
