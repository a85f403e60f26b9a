package app.download;

import java.io.File;

// Progress of one download task, posted on EventBus by DownloadWorker.
public class DownloadEvent {
    public static final int RUNNING = 1, DONE = 2, FAILED = 3;
    private final long taskId;
    private final int status;
    private final int progress;
    private final File file;

    public DownloadEvent(long taskId, int status, int progress, File file) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
        this.file = file;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public File getFile() {
        return file;
    }
}
