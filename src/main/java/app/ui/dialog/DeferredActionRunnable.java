package app.ui.dialog;

// Runs a deferred update dialog task now.
public class DeferredActionRunnable implements Runnable {
    private final DownloadDialogTask task;

    public DeferredActionRunnable(DownloadDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new DownloadDialogTask(task.manager, true, task.activity, task.profile).run();
    }
}
