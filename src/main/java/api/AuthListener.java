/*
 * A screen implements both methods to learn which consent link was tapped.
 */
package api;

/**
 * Taps on the links of the consent text (ChatUtils.makeConsentText): the privacy policy and the
 * terms of service.
 */
public interface AuthListener {
    void onPrivacyPolicyClick();

    void onTermsOfServiceClick();
}
