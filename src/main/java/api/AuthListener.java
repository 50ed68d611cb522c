package api;

/**
 * Outcome of an authentication step, for screens that react to it.
 */
public interface AuthListener {
    void onAuthSuccess();

    void onAuthFailure();
}
