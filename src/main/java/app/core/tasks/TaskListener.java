package app.core.tasks;

public interface TaskListener {
    void onTaskStart(TrackedTask task);
    void onTaskEnd(TrackedTask task);
}
