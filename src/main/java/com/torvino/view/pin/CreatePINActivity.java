/*
 * Lets the user choose a new four-character PIN or skip that step. An entry equal to the first
 * four characters of the app security PIN from ConstentKeys is rejected with an alert. Any other
 * entry has its encoded form saved as "oldmpin", the raw PIN is passed to ConfirmPINActivity in
 * the "matchpin" extra, and this screen finishes. Skipping goes straight to contact loading
 * without saving a PIN.
 */
package com.torvino.view.pin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.torvino.utils.ConstentKeys;
import com.torvino.view.contacts.ContactLoadingActivity;

import databinding.ActivityCreatePinBinding;

import java.util.LinkedHashMap;
import java.util.Map;

import app.chat.util.ChatUtils;
import app.chat.util.SharedPrefs;

import contacts.ContactNameResolver;

import base.BaseActivity;

public final class CreatePINActivity extends BaseActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private String pendingPin = "";
    private ActivityCreatePinBinding binding;



    /**
     * Runs on every text change, and entries of any length other than four are ignored.
     */
    private static final void onNewPinEntered(CreatePINActivity activity, String pin) {
        Intrinsics.checkNotNullParameter(activity, "this$0");

        if (pin.length() == 4) {
            // Relies on getAppSecurityPIN returning at least four characters, or substring throws.
            String str = ConstentKeys.INSTANCE.getAppSecurityPIN().substring(0, 4);
            Intrinsics.checkNotNullExpressionValue(str, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            if (!Intrinsics.areEqual(str, pin)) {
                SharedPrefs sharedPrefs = new SharedPrefs(activity);
                ContactNameResolver.Companion companion = ContactNameResolver.Companion;
                Intrinsics.checkNotNullExpressionValue(pin, "text");
                sharedPrefs.putString("oldmpin", companion.encode(pin));
                Bundle bundle = new Bundle();
                // The raw PIN goes to the confirm screen for comparison, while only the encoded
                // form is stored in preferences.
                bundle.putString("matchpin", pin);
                Intent intent = new Intent(activity, ConfirmPINActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                // finish removes this screen, so the confirm screen does not return here.
                activity.finish();
                return;
            }
            ActivityCreatePinBinding activityCreatePinBinding = activity.binding;
            Intrinsics.checkNotNull(activityCreatePinBinding);
            // A blocked PIN clears the field and shows an alert, leaving the user on this screen
            // to try another.
            activityCreatePinBinding.pinView.clearText();
            ChatUtils.AppSessionAccess.showMessageDialog(activity, "Alert", "You can't set this PIN.");
        }
    }

    private static final void onSkipClick(CreatePINActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.launchActivity(activity, ContactLoadingActivity.class, null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_SECURE: keeps the PIN screen out of screenshots and recents
        getWindow().setFlags(8192, 8192);
        ActivityCreatePinBinding activityCreatePinBinding = ActivityCreatePinBinding.inflate(getLayoutInflater());
        this.binding = activityCreatePinBinding;
        Intrinsics.checkNotNull(activityCreatePinBinding);
        setContentView(activityCreatePinBinding.getRoot());
        ActivityCreatePinBinding activityCreatePinBinding2 = this.binding;
        Intrinsics.checkNotNull(activityCreatePinBinding2);
        activityCreatePinBinding2.pinView.setKeyTextColor(getResources().getColor(com.torvino.R.color.white));
        ActivityCreatePinBinding activityCreatePinBinding3 = this.binding;
        Intrinsics.checkNotNull(activityCreatePinBinding3);
        // The listener is attached only after the binding is inflated and set as the content view.
        activityCreatePinBinding3.pinView.setOnTextChangeListener(pin -> onNewPinEntered(this, (String) pin));
        ActivityCreatePinBinding activityCreatePinBinding4 = this.binding;
        Intrinsics.checkNotNull(activityCreatePinBinding4);
        activityCreatePinBinding4.skipButton.setOnClickListener((View.OnClickListener) view -> onSkipClick(this, (View) view));
    }
}
