package app.config;

/**
 * Consent result: 0 accepted, anything else refused.
 */
public interface ConsentCallback {
    void onComplete(int result);
}
