/*
 * Restarts the login chain from loginWithHuawei, which posts a new silent sign-in to the UI
 * thread.
 */
package app.config;

class LoginRetryTask implements Runnable {
    final LoginFailureListener listener;

    LoginRetryTask(LoginFailureListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.loginWithHuawei(listener.activity);
    }
}
