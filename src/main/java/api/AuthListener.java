package api;

/**
 * Taps on the links of the sign-up consent text (ChatUtils.makeConsentText).
 */
public interface AuthListener {
    void onPrivacyPolicyClick();

    void onTermsOfServiceClick();
}
