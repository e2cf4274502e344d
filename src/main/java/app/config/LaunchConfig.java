package app.config;

/**
 * The game's ad result callback: type 1 is a granted reward, the name is the ad kind.
 */
public interface LaunchConfig {
    void onAdResult(int type, String name);
}
