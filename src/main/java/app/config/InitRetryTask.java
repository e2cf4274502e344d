package app.config;

/**
 * Reruns Huawei init on the owner; posted 500 ms after a message dialog.
 */
class InitRetryTask implements Runnable {
    final ExitDialogListener listener;

    InitRetryTask(ExitDialogListener exitDialogListener) {

        this.listener = exitDialogListener;
    }

    @Override
    public void run() {
        ExitDialogListener listener = this.listener;
        listener.owner.initHuaweiSdk(listener.activity);
    }
}
