/*
 * Reruns initHuaweiSdk with the owner and activity captured by the ExitDialogListener that posted
 * it.
 */
package app.config;

class InitRetryTask implements Runnable {
    final ExitDialogListener listener;

    InitRetryTask(ExitDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.initHuaweiSdk(listener.activity);
    }
}
