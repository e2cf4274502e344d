/*
 * A one-method callback; SplashView calls onFinish once its splash activity ends.
 */
package app.config;

public interface AdListener2 {
    void onFinish();
}
