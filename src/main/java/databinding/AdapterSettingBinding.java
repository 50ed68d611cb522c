/*
 * Builds or wraps one settings row with descriptionText, iconImage and titleText. inflate accepts
 * an optional parent, inflates against it for layout params and attaches the row only when asked.
 * It then passes the root to bind, which finds the three children in that order or throws naming
 * the first absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvino.R;

/**
 * Holds the LinearLayout root of R.layout.adapter_setting and one settings row.
 */
public final class AdapterSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    private AdapterSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionText,
            @NonNull ImageView iconImage, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, which bind casts; the
        // parent only supplies the root's layout params.
        View root = inflater.inflate(R.layout.adapter_setting, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        // With false, parent may be null, and the row then gets no layout params from it.
        if (attachToParent) {
            // The row is attached before bind runs, so if bind then throws, it stays in the
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSettingBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and names its id.
        int id;
        // id is reassigned before each lookup, so a break reports the view that failed. For
        // example, descriptionText present and iconImage absent names iconImage, and titleText is
        // never searched.
        missingId: {
            id = R.id.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new AdapterSettingBinding((LinearLayout) rootView, descriptionText, iconImage,
                    titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
