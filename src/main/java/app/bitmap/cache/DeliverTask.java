/*
 * Posted to the main handler by LoadTask, it hands the decoded bitmap to that task's listener and
 * prints anything the listener throws, so the exception stays inside run.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

// 回调任务：在主线程通知加载成功
public class DeliverTask implements Runnable {

    public final Bitmap bitmap;
    public final LoadTask loadTask;

    public DeliverTask(LoadTask task, Bitmap bitmap) {
        this.loadTask = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            loadTask.listener.onSuccess(loadTask.url, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
