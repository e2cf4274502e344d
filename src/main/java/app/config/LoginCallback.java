package app.config;

/**
 * The game's login callback; called once the game player is known.
 */
public interface LoginCallback {
    void onLoginStarted();
}
