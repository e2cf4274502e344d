/*
 * Reruns initHuaweiSdk for the activity captured by the failure listener, one second after the
 * failed player lookup.
 */
package app.config;

class GamePlayerRetryTask implements Runnable {
    final GamePlayerFailureListener listener;

    GamePlayerRetryTask(GamePlayerFailureListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.initHuaweiSdk(listener.activity);
    }
}
