package app.config;

/**
 * Reruns the full Huawei init, not only the player query.
 */
class GamePlayerRetryTask implements Runnable {
    final GamePlayerFailureListener listener;

    GamePlayerRetryTask(GamePlayerFailureListener gamePlayerFailureListener) {

        this.listener = gamePlayerFailureListener;
    }

    @Override
    public void run() {
        GamePlayerFailureListener listener = this.listener;
        listener.owner.initHuaweiSdk(listener.activity);
    }
}
